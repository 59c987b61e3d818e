package com.Nornera.Gardenpicture;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Starts the app the way the launcher does: through the manifest's MAIN/LAUNCHER activity. */
final class Launcher {
    private Launcher() {
    }

    static ActivityController<? extends Activity> start() throws ClassNotFoundException {
        // The gallery's background decodes run at once, so that settling needs no waiting.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        Class<? extends Activity> activity = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
        intent.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(activity, intent).setup();
        settle();
        return controller;
    }

    static uniprotkb gallery() throws ClassNotFoundException {
        return (uniprotkb) start().get();
    }

    /** Builds the activity that the app started last, which must be of the given class. */
    static <T extends Activity> ActivityController<T> follow(Class<T> activity) {
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (!activity.getName().equals(started.getComponent().getClassName())) {
            throw new AssertionError("started " + started);
        }
        ActivityController<T> controller = Robolectric.buildActivity(activity, started).setup();
        settle();
        return controller;
    }

    static void settle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
