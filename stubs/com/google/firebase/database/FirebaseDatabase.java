// Stand-in for the Firebase Realtime Database, which no registry here serves. It replaces the
// server with a JSON tree read from a file on this machine: the system property
// "photoframe.database" names the file, by default database.json in the app's files folder.
package com.google.firebase.database;

import com.google.firebase.FirebaseApp;

import java.io.File;

public class FirebaseDatabase {
    public static final String FILE_PROPERTY = "photoframe.database";
    private static FirebaseDatabase instance;

    public static synchronized FirebaseDatabase getInstance() {
        FirebaseApp.getInstance();
        if (instance == null) instance = new FirebaseDatabase();
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    File file() {
        String path = System.getProperty(FILE_PROPERTY);
        if (path != null) return new File(path);
        return new File(FirebaseApp.getInstance().getApplicationContext().getFilesDir(), "database.json");
    }
}
