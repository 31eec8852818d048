/*
 * Stand-in for Firebase Realtime Database (com.google.firebase:firebase-database), which the package
 * registry does not serve. A small working replacement of the server, in memory: one tree of maps,
 * strings, booleans and numbers, seeded on first use from firebase-seed.json (stubs/resources), with
 * value listeners called on the main thread as the real client does, until they are removed. A
 * ServerValue.increment is added to the stored number when it is written, as the server does.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.TreeMap;

public class FirebaseDatabase {

    private static FirebaseDatabase instance;

    private final Map<String, Object> root = new TreeMap<>();
    private final List<Registration> registrations = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
            instance.loadSeed();
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, new ArrayList<>());
    }

    public DatabaseReference getReference(String path) {
        return getReference().child(path);
    }

    private void loadSeed() {
        try (InputStream in = FirebaseDatabase.class.getResourceAsStream("/firebase-seed.json");
             Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            root.putAll((Map<String, Object>) normalize(new JSONObject(scanner.next())));
        } catch (Exception e) {
            throw new IllegalStateException("firebase-seed.json could not be read", e);
        }
    }

    /** Turns a written value into the tree's form: maps become sorted children, numbers Long or Double. */
    static Object normalize(Object value) throws Exception {
        if (value == null || value == JSONObject.NULL) {
            return null;
        }
        if (value instanceof JSONObject) {
            Map<String, Object> map = new TreeMap<>();
            for (Iterator<String> keys = ((JSONObject) value).keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, ((JSONObject) value).get(key));
            }
            value = map;
        }
        if (value instanceof Map) {
            Map<String, Object> children = new TreeMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                Object child = normalize(entry.getValue());
                if (child != null) {
                    children.put(String.valueOf(entry.getKey()), child);
                }
            }
            return children.isEmpty() ? null : children;
        }
        if (value instanceof Number) {
            double d = ((Number) value).doubleValue();
            if (d == Math.rint(d)) {
                return ((Number) value).longValue();
            }
            return d;
        }
        if (value instanceof String || value instanceof Boolean) {
            return value;
        }
        throw new IllegalArgumentException("Value type not stored here: " + value.getClass().getName());
    }

    /** A deep copy of the value at path, so a snapshot does not change with later writes. */
    synchronized Object read(List<String> path) {
        Object node = root;
        for (String key : path) {
            if (!(node instanceof Map)) {
                return null;
            }
            node = ((Map<?, ?>) node).get(key);
        }
        return copy(node);
    }

    private static Object copy(Object node) {
        if (!(node instanceof Map)) {
            return node;
        }
        Map<String, Object> map = new TreeMap<>();
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) node).entrySet()) {
            map.put((String) entry.getKey(), copy(entry.getValue()));
        }
        return map;
    }

    /** Writes each value at its path under base (null removes), then tells the listeners. */
    synchronized void write(List<String> base, Map<String, Object> values) throws Exception {
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            List<String> path = new ArrayList<>(base);
            path.addAll(DatabaseReference.split(entry.getKey()));
            Object value = entry.getValue();
            if (value instanceof ServerValue) {
                value = ((ServerValue) value).addTo(read(path));
            }
            put(root, path, 0, normalize(value));
        }
        for (Registration registration : new ArrayList<>(registrations)) {
            Object now = registration.query.currentValue();
            boolean changed = now == null ? registration.last != null : !now.equals(registration.last);
            if (changed) {
                registration.last = now;
                post(registration.listener, registration.query, now);
            }
        }
    }

    /** Puts value at path below node, creating parents; removes the node and any parent left empty. */
    private static void put(Map<String, Object> node, List<String> path, int i, Object value) {
        String key = path.get(i);
        if (i == path.size() - 1) {
            if (value == null) {
                node.remove(key);
            } else {
                node.put(key, value);
            }
            return;
        }
        Object child = node.get(key);
        if (!(child instanceof Map)) {
            if (value == null) {
                return;
            }
            child = new TreeMap<String, Object>();
            node.put(key, child);
        }
        put((Map<String, Object>) child, path, i + 1, value);
        if (((Map<?, ?>) child).isEmpty()) {
            node.remove(key);
        }
    }

    synchronized void listen(Query query, ValueEventListener listener, boolean keep) {
        Object now = query.currentValue();
        if (keep) {
            Registration registration = new Registration();
            registration.query = query;
            registration.listener = listener;
            registration.last = now;
            registrations.add(registration);
        }
        post(listener, query, now);
    }

    synchronized void unlisten(List<String> path, ValueEventListener listener) {
        registrations.removeIf(registration -> registration.listener == listener && registration.query.path.equals(path));
    }

    private void post(ValueEventListener listener, Query query, Object value) {
        DataSnapshot snapshot = new DataSnapshot(query.key(), value);
        mainHandler.post(() -> listener.onDataChange(snapshot));
    }

    private static class Registration {
        Query query;
        ValueEventListener listener;
        Object last;
    }
}
