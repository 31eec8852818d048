/*
 * Stand-in for Firebase Realtime Database's DatabaseReference (the registry does not serve the library):
 * a path in the in-memory FirebaseDatabase. Writes complete a real play-services Task once done.
 */
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class DatabaseReference extends Query {

    DatabaseReference(FirebaseDatabase database, List<String> path) {
        super(database, path, null, null);
    }

    static List<String> split(String path) {
        List<String> keys = new ArrayList<>();
        for (String key : path.split("/")) {
            if (!key.isEmpty()) {
                keys.add(key);
            }
        }
        return keys;
    }

    /**
     * Unlike Firebase, characters such as '.', '#' or '$' in the path are not rejected here.
     */
    public DatabaseReference child(String path) {
        List<String> childPath = new ArrayList<>(this.path);
        childPath.addAll(split(path));
        return new DatabaseReference(database, childPath);
    }

    public Query orderByChild(String key) {
        return new Query(database, path, key, null);
    }

    public Task<Void> setValue(Object value) {
        List<String> parent = new ArrayList<>(path.subList(0, path.size() - 1));
        return write(parent, Collections.singletonMap(key(), value));
    }

    public Task<Void> updateChildren(Map<String, Object> values) {
        return write(path, values);
    }

    private Task<Void> write(List<String> base, Map<String, Object> values) {
        try {
            database.write(base, values);
            // Returns an already completed task, unlike Firebase, which completes it once the
            // server commits the write.
            return Tasks.forResult(null);
        } catch (Exception e) {
            return Tasks.forException(e);
        }
    }
}
