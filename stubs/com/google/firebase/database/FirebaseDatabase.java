/*
 * Stand-in for the Firebase Realtime Database client (stubs/, see README): the server's content is
 * the JSON file named by the system property "hellovpn.database", read afresh by each getReference.
 */
package com.google.firebase.database;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class FirebaseDatabase {
    public static final String FILE_PROPERTY = "hellovpn.database";
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    /** The content is a file already, so there is nothing more to persist. */
    public void setPersistenceEnabled(boolean enabled) {
    }

    /** The node at the slash-separated path; a missing node holds null. */
    public DatabaseReference getReference(String path) {
        DataSnapshot node = new DataSnapshot(read());
        // Empty segments from doubled slashes name a child "" here, where Firebase skips them.
        for (String name : path.split("/")) {
            node = node.child(name);
        }
        return new DatabaseReference(node);
    }

    /** The whole database file; Remote Config reads its values from it too. */
    public static JSONObject read() {
        try {
            String file = System.getProperty(FILE_PROPERTY);
            return new JSONObject(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("No database file in " + FILE_PROPERTY, e);
        }
    }
}
