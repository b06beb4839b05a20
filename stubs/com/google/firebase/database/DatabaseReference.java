// Stand-in for the Firebase Realtime Database's reference to a path (see FirebaseDatabase).
package com.google.firebase.database;

public class DatabaseReference extends Query {
    DatabaseReference(FirebaseDatabase database, String path) {
        super(database, path, false);
    }

    public DatabaseReference child(String path) {
        String joined = this.path.isEmpty() ? path : this.path + "/" + path;
        // Unlike Firebase, keys holding . # $ [ ] are not rejected.
        return new DatabaseReference(database, joined.replaceAll("/+", "/").replaceAll("^/|/$", ""));
    }
}
