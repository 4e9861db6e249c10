// Stand-in for Firebase Realtime Database's DataSnapshot (firebase-database is not served by the registry).
// An immutable copy of the value at one location of the local tree.
package com.google.firebase.database;

import java.util.Map;

public class DataSnapshot {
    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    public DataSnapshot child(String path) {
        Object node = value;
        for (String key : FirebaseDatabase.segments(path)) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        }
        return new DataSnapshot(node);
    }

    public Object getValue() {
        return FirebaseDatabase.copy(value);
    }

    /** Converts the value as the database's class mapper does for the types the app reads. */
    @SuppressWarnings("unchecked")
    public <T> T getValue(Class<T> valueType) {
        if (value == null) {
            return null;
        }
        if (valueType == String.class) {
            if (value instanceof String) {
                return (T) value;
            }
        } else if (valueType == int.class || valueType == Integer.class) {
            if (value instanceof Number && ((Number) value).doubleValue() >= Integer.MIN_VALUE
                    && ((Number) value).doubleValue() <= Integer.MAX_VALUE) {
                return (T) Integer.valueOf(((Number) value).intValue());
            }
        } else if (valueType == long.class || valueType == Long.class) {
            if (value instanceof Number) {
                return (T) Long.valueOf(((Number) value).longValue());
            }
        } else if (valueType == double.class || valueType == Double.class) {
            if (value instanceof Number) {
                return (T) Double.valueOf(((Number) value).doubleValue());
            }
        } else if (valueType == boolean.class || valueType == Boolean.class) {
            if (value instanceof Boolean) {
                return (T) value;
            }
        } else if (valueType == Object.class || valueType == Map.class && value instanceof Map) {
            return (T) getValue();
        }
        // Any other class, including custom classes with properties, fails here, whereas
        // Firebase's class mapper fills such objects from the map.
        throw new IllegalStateException("Failed to convert value of type "
                + value.getClass().getName() + " to " + valueType.getName());
    }
}
