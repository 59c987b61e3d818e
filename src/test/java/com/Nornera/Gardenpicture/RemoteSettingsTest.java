/*
 * Checks the version check that runs against the Firebase Realtime Database node
 * settings/wallpapers when the gallery starts. A test either clears the node or writes a backbone
 * object to it, starts the gallery, and then reads the node back with read or checks the
 * preferences and muhamad.adsEnabled. The node is cleared after each test so that one test's
 * settings do not carry into the next.
 */
package com.Nornera.Gardenpicture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 7: the settings' version check against the remote database at start. */
@RunWith(RobolectricTestRunner.class)
public class RemoteSettingsTest {
    private final DatabaseReference remote = FirebaseDatabase.getInstance().getReference("settings/wallpapers");

    @After
    public void clearRemote() {
        remote.setValue(null);
    }

    private static <T> T read(DatabaseReference reference, Class<T> type) {
        // The one-element array lets the anonymous listener hand back the value; it stays null if
        // the listener is cancelled or never fires.
        Object[] value = new Object[1];
        reference.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                value[0] = snapshot.getValue(type);
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        // Settling runs the listener's callback before the value is taken out.
        Launcher.settle();
        return type.cast(value[0]);
    }

    @Test
    public void theFirstStartPushesTheLocalSettings() throws Exception {
        // With an empty node there is nothing to compare, so the start is expected to push the
        // local settings, version 80 with its genre11 record.
        remote.setValue(null);
        Launcher.gallery();
        assertEquals(Long.valueOf(80), read(remote.child("promise"), Long.class));
        assertEquals("10,3,1,0,1,100,admob,ca-app-pub-0000000000000000/1000000011",
                read(remote.child("reagan").child("genre11"), String.class));
    }

    @Test
    public void aNewerRemoteVersionReplacesAndAppliesTheSettings() throws Exception {
        backbone newer = new backbone();
        // Version 90 is above the local 80, so the start should apply these settings: tort becomes
        // 90, and protesters carries the new unit. With altitude 0 the test also expects ads to be
        // off.
        newer.promise = 90;
        newer.reagan = new entropy();
        newer.reagan.altitude = 0;
        newer.reagan.kaplan = "quiet";
        newer.reagan.genre11 = "5,1,1,0,1,100,admob,ca-app-pub-0000000000000000/1000000090";
        remote.setValue(newer);

        SharedPreferences prefs = Launcher.gallery().getSharedPreferences("samplingobsolete", 0);
        assertEquals(90, prefs.getLong("tort", 0));
        assertTrue(prefs.getString("protesters", "").contains("1000000090"));
        assertFalse(muhamad.adsEnabled);
    }
}
