// Stand-in for Firebase Realtime Database (firebase-database is not served by the registry).
// Keeps a tree of values by path on this machine: maps for inner nodes, String/Long/Double/Boolean leaves.
// Paths are split on '/' with empty segments dropped; writing null or an empty map removes a node.
// Value listeners get the current value when added and again whenever the value at their path changes;
// callbacks run on the main thread. With persistence enabled the tree is kept in a JSON file in the
// app's files folder, so it outlives the process.
package com.google.firebase.database;

import android.app.ActivityThread;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class FirebaseDatabase {
    private static final Map<String, FirebaseDatabase> instances = new HashMap<>();

    private final String url;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Registration> registrations = new ArrayList<>();
    private Map<String, Object> root = new LinkedHashMap<>();
    private File store;

    private static final class Registration {
        final List<String> path;
        final ValueEventListener listener;
        Object lastValue;
        boolean active = true;

        Registration(List<String> path, ValueEventListener listener) {
            this.path = path;
            this.listener = listener;
        }
    }

    private FirebaseDatabase(String url) {
        this.url = url;
    }

    public static synchronized FirebaseDatabase getInstance(String url) {
        String key = url == null ? "" : url;
        FirebaseDatabase database = instances.get(key);
        if (database == null) {
            database = new FirebaseDatabase(key);
            instances.put(key, database);
        }
        return database;
    }

    /**
     * Here this can be called at any time and replaces the in-memory tree with the file's
     * contents, whereas Firebase throws if persistence is set after the instance is first used.
     */
    public synchronized void setPersistenceEnabled(boolean enabled) {
        if (!enabled) {
            store = null;
            return;
        }
        Application app = ActivityThread.currentApplication();
        if (app == null) {
            return;
        }
        store = new File(app.getFilesDir(), "firebase-database-" + Integer.toHexString(url.hashCode()) + ".json");
        if (store.exists()) {
            try {
                root = fromJson(new JSONObject(new String(Files.readAllBytes(store.toPath()), StandardCharsets.UTF_8)));
            } catch (Exception e) {
                root = new LinkedHashMap<>();
            }
        }
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, Collections.emptyList());
    }

    static List<String> segments(String path) {
        List<String> result = new ArrayList<>();
        // Keys are not checked here for the characters . # $ [ ], which Firebase rejects in paths.
        for (String segment : path.split("/")) {
            if (!segment.isEmpty()) {
                result.add(segment);
            }
        }
        return result;
    }

    synchronized Object read(List<String> path) {
        Object node = root;
        for (String key : path) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        }
        return copy(node);
    }

    @SuppressWarnings("unchecked")
    synchronized void write(List<String> path, Object value) {
        Object normalized = normalize(value);
        if (path.isEmpty()) {
            // A leaf written at the root clears the tree here instead of being stored, unlike
            // Firebase, which keeps a leaf value at the root.
            root = normalized instanceof Map ? (Map<String, Object>) normalized : new LinkedHashMap<>();
        } else {
            Map<String, Object> parent = root;
            List<Map<String, Object>> parents = new ArrayList<>();
            for (String key : path.subList(0, path.size() - 1)) {
                parents.add(parent);
                Object next = parent.get(key);
                if (!(next instanceof Map)) {
                    if (normalized == null) {
                        parents = null;
                        break;
                    }
                    next = new LinkedHashMap<String, Object>();
                    parent.put(key, next);
                }
                parent = (Map<String, Object>) next;
            }
            if (parents != null) {
                String last = path.get(path.size() - 1);
                if (normalized == null) {
                    parent.remove(last);
                    // drop the parents this removal left empty
                    for (int i = parents.size() - 1; i >= 0 && parent.isEmpty(); i--) {
                        parents.get(i).remove(path.get(i));
                        parent = parents.get(i);
                    }
                } else {
                    parent.put(last, normalized);
                }
            }
        }
        save();
        for (Registration registration : registrations) {
            fireIfChanged(registration);
        }
    }

    synchronized void addListener(List<String> path, ValueEventListener listener) {
        Registration registration = new Registration(path, listener);
        registration.lastValue = read(path);
        registrations.add(registration);
        Object value = registration.lastValue;
        post(() -> deliver(registration, value));
    }

    synchronized void removeListener(List<String> path, ValueEventListener listener) {
        for (Iterator<Registration> it = registrations.iterator(); it.hasNext(); ) {
            Registration registration = it.next();
            if (registration.listener == listener && registration.path.equals(path)) {
                registration.active = false;
                it.remove();
            }
        }
    }

    void post(Runnable runnable) {
        mainHandler.post(runnable);
    }

    private void fireIfChanged(Registration registration) {
        Object value = read(registration.path);
        if (!Objects.equals(value, registration.lastValue)) {
            registration.lastValue = value;
            post(() -> deliver(registration, value));
        }
    }

    private static void deliver(Registration registration, Object value) {
        if (registration.active) {
            registration.listener.onDataChange(new DataSnapshot(value));
        }
    }

    /** A node as stored: a map of children, or a leaf; null for no value. */
    private static Object normalize(Object value) {
        if (value == null) {
            return null;
        }
        if (value instanceof Map) {
            Map<String, Object> node = new LinkedHashMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                Object child = normalize(entry.getValue());
                List<String> keys = segments(String.valueOf(entry.getKey()));
                if (keys.isEmpty()) {
                    // an empty key names the node itself
                    return child;
                }
                if (child != null) {
                    putPath(node, keys, child);
                }
            }
            return node.isEmpty() ? null : node;
        }
        if (value instanceof Integer || value instanceof Long || value instanceof Short || value instanceof Byte) {
            return ((Number) value).longValue();
        }
        if (value instanceof Float || value instanceof Double) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof String || value instanceof Boolean) {
            return value;
        }
        // Lists, arrays and custom objects are rejected here, whereas Firebase stores lists as
        // index-keyed children and objects by their properties.
        throw new IllegalArgumentException("Unsupported value type " + value.getClass().getName());
    }

    @SuppressWarnings("unchecked")
    private static void putPath(Map<String, Object> node, List<String> keys, Object value) {
        for (String key : keys.subList(0, keys.size() - 1)) {
            Object next = node.get(key);
            if (!(next instanceof Map)) {
                next = new LinkedHashMap<String, Object>();
                node.put(key, next);
            }
            node = (Map<String, Object>) next;
        }
        node.put(keys.get(keys.size() - 1), value);
    }

    @SuppressWarnings("unchecked")
    static Object copy(Object value) {
        if (value instanceof Map) {
            Map<String, Object> result = new LinkedHashMap<>();
            for (Map.Entry<String, Object> entry : ((Map<String, Object>) value).entrySet()) {
                result.put(entry.getKey(), copy(entry.getValue()));
            }
            return result;
        }
        return value;
    }

    private void save() {
        if (store == null) {
            return;
        }
        try {
            Files.write(store.toPath(), new JSONObject(root).toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            // the tree stays in memory
        }
    }

    private static Map<String, Object> fromJson(JSONObject json) throws JSONException {
        Map<String, Object> node = new LinkedHashMap<>();
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Object value = json.get(key);
            if (value instanceof JSONObject) {
                node.put(key, fromJson((JSONObject) value));
            } else if (value instanceof Number) {
                node.put(key, normalize(value));
            } else {
                node.put(key, value);
            }
        }
        return node;
    }
}
