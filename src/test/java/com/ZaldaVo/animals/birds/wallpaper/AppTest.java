/*
 * Base for the app tests. Before each test it names a fresh, absent JSON file as the database. It
 * launches wednesday as the launcher would, then idles the main looper so posted reads and delayed
 * shows run. Helpers read and write the app's config node through the database client, and read
 * the local config copy and the "obscene" preferences the app uses. launch stores its controller,
 * so a test can pause and resume the latest launch.
 */
package com.ZaldaVo.animals.birds.wallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.Consumer;

/** Launches the app as the launcher does, on a database file of each test's own under target/. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    File database;
    ActivityController<wednesday> controller;

    @Before
    public void emptyDatabase() throws IOException {
        // createTempFile gives each test a unique name in target, a folder that must already
        // exist. Deleting the file then leaves the test with no database until something writes
        // one.
        database = File.createTempFile("database", ".json", new File("target"));
        database.delete();
        // Sets FirebaseDatabase.FILE_PROPERTY to that path before any launch, so the client uses
        // this test's file.
        System.setProperty(FirebaseDatabase.FILE_PROPERTY, database.getPath());
    }

    void database(String json) throws IOException {
        // Writes raw text, so a test can store something that is not JSON, as ConfigTest does.
        Files.write(database.toPath(), json.getBytes(StandardCharsets.UTF_8));
    }

    /** The config node of the app's database path, read through the database client. */
    ConfigNode remote(wednesday app) {
        // A one-element array lets the listener, an anonymous class, hand back its result.
        final ConfigNode[] node = new ConfigNode[1];
        node(app).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                node[0] = snapshot.getValue(ConfigNode.class);
            }

            @Override
            public void onCancelled(DatabaseError error) {
                // A failed read fails the test; the error is thrown out of the idle below.
                throw new AssertionError(error.getMessage());
            }
        });
        // The listener is posted to the main looper, so node[0] is set only once this idle runs
        // it. If there is no node at the path, it stays null.
        shadowOf(Looper.getMainLooper()).idle();
        return node[0];
    }

    /** Puts a config of the given version in the database, with the changes made to the local copy. */
    void remote(wednesday app, long version, Consumer<Config> changes) {
        ConfigNode node = new ConfigNode();
        node.abnormal = version;
        // Starts from the local copy, so fields the changes leave alone keep the values the app
        // already has.
        node.axis = local();
        changes.accept(node.axis);
        node(app).setValue(node);
    }

    static Config local() {
        // Gson gives null for the empty string, so this returns null until a launch has stored a
        // copy.
        return new Gson().fromJson(prefs().getString("pitcairn", ""), Config.class);
    }

    private static DatabaseReference node(wednesday app) {
        // The node's path is the app's databasePath followed by the string stored under "wayne".
        return FirebaseDatabase.getInstance().getReference(app.databasePath + prefs().getString("wayne", ""));
    }

    wednesday launch() {
        controller = Robolectric.buildActivity(wednesday.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        // setup runs create, start and resume; the idle then runs the work they posted.
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("obscene", Context.MODE_PRIVATE);
    }
}
