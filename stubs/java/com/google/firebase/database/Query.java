/*
 * Stand-in for Firebase Realtime Database's Query (the registry does not serve the library): a location,
 * optionally filtered with orderByChild(key).equalTo(value), read from the in-memory FirebaseDatabase.
 */
package com.google.firebase.database;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class Query {

    final FirebaseDatabase database;
    final List<String> path;
    private final String orderKey;
    private final String equalValue;

    Query(FirebaseDatabase database, List<String> path, String orderKey, String equalValue) {
        this.database = database;
        this.path = path;
        this.orderKey = orderKey;
        this.equalValue = equalValue;
    }

    public Query equalTo(String value) {
        return new Query(database, path, orderKey, value);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.listen(this, listener, true);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        database.unlisten(path, listener);
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        database.listen(this, listener, false);
    }

    String key() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    /** The value at this location, keeping only the children whose child orderKey equals the filter. */
    Object currentValue() {
        Object value = database.read(path);
        if (orderKey == null || equalValue == null) {
            return value;
        }
        if (!(value instanceof Map)) {
            return null;
        }
        Map<String, Object> matching = new TreeMap<>();
        for (Map.Entry<String, Object> child : ((Map<String, Object>) value).entrySet()) {
            if (child.getValue() instanceof Map
                    && equalValue.equals(((Map<?, ?>) child.getValue()).get(orderKey))) {
                matching.put(child.getKey(), child.getValue());
            }
        }
        return matching.isEmpty() ? null : matching;
    }
}
