/*
 * Stand-in for Firebase Remote Config (stubs/, see README): the remote values are the object
 * "remote_config" of the database file (see FirebaseDatabase); a fetch without it fails.
 */
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.database.FirebaseDatabase;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {
    private final Map<String, Object> defaults = new HashMap<>();
    private JSONObject fetched;
    private JSONObject active = new JSONObject();

    /** A new client each time: its fetched and active values live as long as its caller keeps it. */
    public static FirebaseRemoteConfig getInstance() {
        return new FirebaseRemoteConfig();
    }

    public Task<Void> setDefaultsAsync(Map<String, Object> values) {
        defaults.putAll(values);
        return Tasks.forResult(null);
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        return Tasks.forResult(null);
    }

    /**
     * The file is read before this returns, so the task is already complete, unlike Firebase's
     * network fetch.
     */
    public Task<Void> fetch() {
        try {
            fetched = FirebaseDatabase.read().getJSONObject("remote_config");
            return Tasks.forResult(null);
        } catch (Exception e) {
            return Tasks.forException(e);
        }
    }

    public Task<Boolean> activate() {
        boolean changed = fetched != null && fetched != active;
        if (changed) {
            active = fetched;
        }
        return Tasks.forResult(changed);
    }

    /** The active remote value, else the default, else "". */
    public String getString(String key) {
        Object value = active.has(key) ? active.opt(key) : defaults.get(key);
        return value == null ? "" : String.valueOf(value);
    }

    /** As getString, read as a number; 0 when it is none. */
    public double getDouble(String key) {
        try {
            return Double.parseDouble(getString(key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
