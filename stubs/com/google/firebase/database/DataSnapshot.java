/*
 * Stand-in for the Firebase Realtime Database client (stubs/, see README): the value of one node of
 * the database file, a JSON object, string, number or boolean, or null when the node is missing.
 */
package com.google.firebase.database;

import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.Iterator;

public class DataSnapshot {
    private final Object value;

    DataSnapshot(Object value) {
        this.value = value == JSONObject.NULL ? null : value;
    }

    public DataSnapshot child(String name) {
        return new DataSnapshot(value instanceof JSONObject ? ((JSONObject) value).opt(name) : null);
    }

    Iterator<String> childNames() {
        return value instanceof JSONObject ? ((JSONObject) value).keys() : Collections.emptyIterator();
    }

    /**
     * A plain value as it is, or an object as a new bean of the type whose setters take its keys:
     * "setSC" takes the key "sc", the case of the name being ignored.
     */
    public <T> T getValue(Class<T> type) {
        if (!(value instanceof JSONObject)) {
            return type.cast(value);
        }
        try {
            T bean = type.getConstructor().newInstance();
            for (Iterator<String> names = childNames(); names.hasNext(); ) {
                String name = names.next();
                for (Method setter : type.getMethods()) {
                    // Only setters are filled here; Firebase also fills public fields.
                    if (setter.getParameterCount() == 1 && setter.getName().equalsIgnoreCase("set" + name)) {
                        setter.invoke(bean, child(name).getValue(setter.getParameterTypes()[0]));
                    }
                }
            }
            return bean;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot make a " + type.getName(), e);
        }
    }
}
