// Stand-in for the Firebase Realtime Database (no registry serves it): a path into the JSON tree that
// FirebaseDatabase serves. A listener is answered on the main looper; like the real client it stays silent
// while the device has no network.
package com.google.firebase.database;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.google.firebase.FirebaseApp;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

public class DatabaseReference {
    private final String[] path;

    DatabaseReference(String[] path) {
        this.path = path;
    }

    public DatabaseReference child(String key) {
        // A key holding '/' stays one segment here, while the real child() splits it into nested
        // keys.
        String[] child = Arrays.copyOf(path, path.length + 1);
        child[path.length] = key;
        return new DatabaseReference(child);
    }

    /** Reads this node once and tells the listener. */
    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        Context context = FirebaseApp.getInstance().getApplicationContext();
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        if (network == null || !network.isConnected()) {
            return;
        }
        Handler main = new Handler(Looper.getMainLooper());
        try {
            String file = System.getProperty("firebase.database", "stubs/firebase-database.json");
            Object node = new JSONObject(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8));
            for (String key : path) {
                node = node instanceof JSONObject ? ((JSONObject) node).opt(key) : null;
            }
            DataSnapshot snapshot = new DataSnapshot(node);
            main.post(() -> listener.onDataChange(snapshot));
        } catch (Exception e) {
            main.post(() -> listener.onCancelled(new DatabaseError(e.toString())));
        }
    }
}
