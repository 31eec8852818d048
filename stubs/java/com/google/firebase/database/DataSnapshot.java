/*
 * Stand-in for Firebase Realtime Database's DataSnapshot (the registry does not serve the library): an
 * unchanging copy of the value at a location. getValue(Class) fills a model the way the real library
 * does: its public no-argument constructor, then each child into the setter or public field of its name.
 */
package com.google.firebase.database;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {

    private final String key;
    private final Object value;

    DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public boolean exists() {
        return value != null;
    }

    public DataSnapshot child(String path) {
        Object node = value;
        String last = key;
        for (String childKey : DatabaseReference.split(path)) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(childKey) : null;
            last = childKey;
        }
        return new DataSnapshot(last, node);
    }

    public Object getValue() {
        return value;
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                // Children come in the map's own order, not in key order as in Firebase.
                children.add(new DataSnapshot((String) entry.getKey(), entry.getValue()));
            }
        }
        return children;
    }

    public <T> T getValue(Class<T> type) {
        if (value == null || !(value instanceof Map)) {
            // A non-map value is cast as stored, so a Long read as Integer throws here, where
            // Firebase converts the number.
            return type.cast(value);
        }
        try {
            T model = type.getConstructor().newInstance();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                String name = (String) entry.getKey();
                String setter = "set" + Character.toUpperCase(name.charAt(0)) + name.substring(1);
                Method method = findSetter(type, setter);
                if (method != null) {
                    // Values go into setters and fields unconverted, unlike Firebase, which
                    // converts them to the declared type.
                    method.invoke(model, entry.getValue());
                } else {
                    for (Field field : type.getFields()) {
                        if (field.getName().equals(name)) {
                            field.set(model, entry.getValue());
                        }
                    }
                }
            }
            return model;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Could not convert to " + type.getName() + ": " + e.getMessage());
        }
    }

    private static Method findSetter(Class<?> type, String name) {
        for (Method method : type.getMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == 1) {
                return method;
            }
        }
        return null;
    }
}
