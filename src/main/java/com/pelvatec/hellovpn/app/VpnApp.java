/*
 * Turns on Firebase Realtime Database disk persistence at app start, before any database reference
 * exists.
 */
package com.pelvatec.hellovpn.app;

import android.app.Application;

import com.google.firebase.database.FirebaseDatabase;

public class VpnApp extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        FirebaseDatabase.getInstance().setPersistenceEnabled(true);
    }
}
