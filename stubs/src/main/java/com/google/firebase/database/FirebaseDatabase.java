// Stand-in for the Firebase Realtime Database client: no registry serves it and no database server
// can be had here. The database is one JSON tree kept in the file that the system property
// "firebase.database.file" names; a file that isn't there yet is an empty database.
package com.google.firebase.database;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class FirebaseDatabase {
    public static final String FILE_PROPERTY = "firebase.database.file";
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(path);
    }

    static synchronized JsonObject read() throws IOException {
        File file = file();
        if (!file.exists()) {
            return new JsonObject();
        }
        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        JsonElement root = text.trim().isEmpty() ? new JsonObject() : JsonParser.parseString(text);
        if (!root.isJsonObject()) {
            throw new IOException("the database file " + file + " holds no JSON object");
        }
        return root.getAsJsonObject();
    }

    static synchronized void write(JsonObject root) throws IOException {
        File file = file();
        file.getAbsoluteFile().getParentFile().mkdirs();
        Files.write(file.toPath(), root.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static File file() throws IOException {
        String name = System.getProperty(FILE_PROPERTY);
        if (name == null || name.isEmpty()) {
            throw new IOException("no database file: the system property " + FILE_PROPERTY + " is not set");
        }
        return new File(name);
    }
}
