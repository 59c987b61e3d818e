// Replacement for Firebase Realtime Database (not served here): a path into the in-memory tree.
// setValue stores an object's fields as JSON (null removes the value), and a single-value listener
// gets what is stored there on the main thread.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class DatabaseReference {
    private final FirebaseDatabase database;
    private final String[] segments;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.segments = path.replaceAll("^/+|/+$", "").split("/+");
    }

    public DatabaseReference child(String pathString) {
        return new DatabaseReference(database, String.join("/", segments) + "/" + pathString);
    }

    /**
     * Writes at once and returns nothing, unlike Firebase, whose setValue returns a Task; Gson
     * also stores every non-transient field, private ones too, where Firebase maps only public
     * fields and getters.
     */
    public void setValue(Object value) {
        synchronized (database) {
            JsonObject parent = database.root;
            for (int i = 0; i < segments.length - 1; i++) {
                JsonElement next = parent.get(segments[i]);
                if (!(next instanceof JsonObject)) {
                    next = new JsonObject();
                    parent.add(segments[i], next);
                }
                parent = (JsonObject) next;
            }
            String last = segments[segments.length - 1];
            if (value == null) {
                parent.remove(last);
            } else {
                parent.add(last, new Gson().toJsonTree(value));
            }
        }
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onDataChange(new DataSnapshot(read())));
    }

    private JsonElement read() {
        synchronized (database) {
            JsonElement node = database.root;
            for (String segment : segments) {
                if (!(node instanceof JsonObject)) {
                    return null;
                }
                node = ((JsonObject) node).get(segment);
            }
            return node == null ? null : node.deepCopy();
        }
    }
}
