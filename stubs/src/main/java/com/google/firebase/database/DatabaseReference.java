// Stand-in for the Firebase Realtime Database client (see FirebaseDatabase): a path in the JSON tree.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DatabaseReference {
    private final List<String> path = new ArrayList<String>();

    DatabaseReference(String path) {
        for (String part : path.split("/")) {
            if (!part.isEmpty()) {
                this.path.add(part);
            }
        }
    }

    public DatabaseReference child(String name) {
        DatabaseReference child = new DatabaseReference(name);
        child.path.addAll(0, path);
        return child;
    }

    /**
     * The real client's setValue returns a Task that completes once the write is done. This stub
     * returns nothing, writes the file at once and only logs a failure.
     */
    public void setValue(Object value) {
        try {
            JsonObject root = FirebaseDatabase.read();
            JsonObject parent = root;
            for (String part : path.subList(0, path.size() - 1)) {
                JsonElement next = parent.get(part);
                if (next == null || !next.isJsonObject()) {
                    next = new JsonObject();
                    parent.add(part, next);
                }
                parent = next.getAsJsonObject();
            }
            parent.add(path.get(path.size() - 1), new Gson().toJsonTree(value));
            FirebaseDatabase.write(root);
        } catch (IOException | JsonParseException e) {
            Log.e("FirebaseDatabase", "setValue at " + path + " failed: " + e.getMessage());
        }
    }

    /** Calls the listener later on the main looper, once, with the node at this path. */
    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                JsonElement node;
                try {
                    node = FirebaseDatabase.read();
                } catch (IOException | JsonParseException e) {
                    listener.onCancelled(new DatabaseError("cannot read the database: " + e.getMessage()));
                    return;
                }
                for (String part : path) {
                    node = node != null && node.isJsonObject() ? node.getAsJsonObject().get(part) : null;
                }
                listener.onDataChange(new DataSnapshot(node));
            }
        });
    }
}
