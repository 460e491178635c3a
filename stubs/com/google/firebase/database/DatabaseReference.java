/*
 * Stand-in for the Firebase Realtime Database client (stubs/, see README): one node of the database
 * file. Listeners are called on the main thread after the add call returns, unless removed by then.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.Iterator;
import java.util.Set;
import java.util.WeakHashMap;

public class DatabaseReference {
    private final DataSnapshot node;
    private static final Set<Object> LISTENERS = Collections.newSetFromMap(new WeakHashMap<>());
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    DatabaseReference(DataSnapshot node) {
        this.node = node;
    }

    /** The file is always at hand, so there is nothing to keep in sync. */
    public void keepSynced(boolean keep) {
    }

    /**
     * Called once only here; Firebase calls again on every later change to the node.
     */
    public void addValueEventListener(ValueEventListener listener) {
        LISTENERS.add(listener);
        mainHandler.post(() -> {
            if (LISTENERS.contains(listener)) listener.onDataChange(node);
        });
    }

    /** onChildAdded once per child, in file order, with the key of the child before it. */
    public void addChildEventListener(ChildEventListener listener) {
        LISTENERS.add(listener);
        String previous = null;
        for (Iterator<String> names = node.childNames(); names.hasNext(); ) {
            String name = names.next();
            String before = previous;
            mainHandler.post(() -> {
                if (LISTENERS.contains(listener)) listener.onChildAdded(node.child(name), before);
            });
            previous = name;
        }
    }

    public void removeEventListener(ValueEventListener listener) {
        LISTENERS.remove(listener);
    }

    public void removeEventListener(ChildEventListener listener) {
        LISTENERS.remove(listener);
    }
}
