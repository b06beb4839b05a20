// Stand-in for the Firebase Realtime Database's query (see FirebaseDatabase). The tree is read
// from the file at each request; the listener is called on the main thread.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.json.JSONObject;
import org.json.JSONTokener;

public class Query {
    final FirebaseDatabase database;
    final String path;
    private final boolean byKey;

    Query(FirebaseDatabase database, String path, boolean byKey) {
        this.database = database;
        this.path = path;
        this.byKey = byKey;
    }

    /** Children come ordered by key: integer keys first, by value, then the others by name. */
    public Query orderByKey() {
        return new Query(database, path, true);
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        Handler main = new Handler(Looper.getMainLooper());
        Object node;
        try {
            // Read on the calling thread; Firebase fetches in the background.
            String text = new String(Files.readAllBytes(database.file().toPath()), StandardCharsets.UTF_8);
            node = new JSONTokener(text).nextValue();
            for (String part : path.isEmpty() ? new String[0] : path.split("/")) {
                // Arrays are not entered, so "a/0" gives null here; Firebase stores arrays keyed
                // "0", "1" and finds it.
                node = node instanceof JSONObject ? ((JSONObject) node).opt(part) : null;
            }
        } catch (Exception e) {
            DatabaseError error = new DatabaseError();
            main.post(() -> listener.onCancelled(error));
            return;
        }
        DataSnapshot snapshot = new DataSnapshot(lastPart(), node, byKey);
        main.post(() -> listener.onDataChange(snapshot));
    }

    private String lastPart() {
        return path.substring(path.lastIndexOf('/') + 1);
    }
}
