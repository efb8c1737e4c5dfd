// Stand-in for the Firebase Realtime Database (no registry serves it): a database that serves the JSON tree
// of a file, named by the system property firebase.database (default stubs/firebase-database.json).
package com.google.firebase.database;

public class FirebaseDatabase {
    private static final FirebaseDatabase instance = new FirebaseDatabase();

    public static FirebaseDatabase getInstance() {
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(new String[0]);
    }
}
