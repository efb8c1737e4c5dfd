// Stand-in for the Firebase Realtime Database (no registry serves it): a node of the JSON tree. getValue maps
// a JSON object onto a class through its setters (key k -> setK).
package com.google.firebase.database;

import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DataSnapshot {
    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    /** Whether the node exists; a JSON null is none. */
    public boolean exists() {
        return value != null && value != JSONObject.NULL;
    }

    /** The children, in the order of the file. */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof JSONObject) {
            for (Iterator<String> keys = ((JSONObject) value).keys(); keys.hasNext(); ) {
                children.add(new DataSnapshot(((JSONObject) value).opt(keys.next())));
            }
        }
        return children;
    }

    public <T> T getValue(Class<T> type) {
        try {
            T object = type.getDeclaredConstructor().newInstance();
            // A missing node throws here, since null or JSONObject.NULL fails, while the real
            // getValue returns null.
            JSONObject json = (JSONObject) value;
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                String setter = "set" + Character.toUpperCase(key.charAt(0)) + key.substring(1);
                for (Method method : type.getMethods()) {
                    if (method.getName().equals(setter) && method.getParameterTypes().length == 1) {
                        method.invoke(object, convert(json.get(key), method.getParameterTypes()[0]));
                    }
                }
            }
            return object;
        } catch (ReflectiveOperationException | org.json.JSONException e) {
            throw new IllegalArgumentException("Can't map " + value + " onto " + type.getName(), e);
        }
    }

    /**
     * Only String and int are converted, while the real mapper also converts long, double, boolean
     * and nested classes.
     */
    private static Object convert(Object value, Class<?> type) {
        if (type == String.class) {
            return String.valueOf(value);
        } else if (type == int.class) {
            return ((Number) value).intValue();
        }
        return value;
    }
}
