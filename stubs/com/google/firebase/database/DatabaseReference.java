/*
 * Stand-in for the Firebase Realtime Database client (stubs/, see README): one node of the database
 * file. Listeners are called on the main thread after the add call returns.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.Iterator;

public class DatabaseReference {
    private final DataSnapshot node;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    DatabaseReference(DataSnapshot node) {
        this.node = node;
    }

    /** The file is always at hand, so there is nothing to keep in sync. */
    public void keepSynced(boolean keep) {
    }

    public void addValueEventListener(ValueEventListener listener) {
        mainHandler.post(() -> listener.onDataChange(node));
    }

    /** onChildAdded once per child, in file order, with the key of the child before it. */
    public void addChildEventListener(ChildEventListener listener) {
        String previous = null;
        for (Iterator<String> names = node.childNames(); names.hasNext(); ) {
            String name = names.next();
            String before = previous;
            mainHandler.post(() -> listener.onChildAdded(node.child(name), before));
            previous = name;
        }
    }
}
