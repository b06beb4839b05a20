// Stand-in for the Firebase Realtime Database's snapshot of one node (see FirebaseDatabase).
package com.google.firebase.database;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DataSnapshot {
    private final String key;
    private final Object node;
    private final boolean byKey;

    DataSnapshot(String key, Object node, boolean byKey) {
        this.key = key;
        this.node = node == JSONObject.NULL ? null : node;
        this.byKey = byKey;
    }

    /** The children in the file's order, or by key for an orderByKey query. */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (node instanceof JSONObject) {
            JSONObject object = (JSONObject) node;
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String name = keys.next();
                children.add(new DataSnapshot(name, object.opt(name), false));
            }
        } else if (node instanceof JSONArray) {
            JSONArray array = (JSONArray) node;
            for (int i = 0; i < array.length(); i++) {
                children.add(new DataSnapshot(String.valueOf(i), array.opt(i), false));
            }
        }
        if (byKey) children.sort(DataSnapshot::compareKeys);
        return children;
    }

    private static int compareKeys(DataSnapshot a, DataSnapshot b) {
        // Any key Long.parseLong takes counts as an integer, so "007" sorts as 7; Firebase limits
        // this to keys that parse as 32-bit integers.
        Long x = asInteger(a.key), y = asInteger(b.key);
        if (x != null && y != null) return x.compareTo(y);
        if (x != null || y != null) return x != null ? -1 : 1;
        return a.key.compareTo(b.key);
    }

    private static Long asInteger(String key) {
        try {
            return Long.parseLong(key);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Fills a new object's public fields from the node's values of the same names; a node that
     * is not an object gives null.
     */
    public <T> T getValue(Class<T> type) {
        if (!(node instanceof JSONObject)) return null;
        JSONObject object = (JSONObject) node;
        try {
            // Only public fields are filled; Firebase's mapper uses setters too.
            T value = type.getDeclaredConstructor().newInstance();
            for (Field field : type.getFields()) {
                if (Modifier.isStatic(field.getModifiers()) || !object.has(field.getName())) continue;
                Object stored = object.opt(field.getName());
                if (field.getType() == String.class) {
                    // Any stored value becomes text here, so 42 fills a String field as "42";
                    // Firebase rejects a number there.
                    field.set(value, stored == JSONObject.NULL ? null : String.valueOf(stored));
                } else if (stored != JSONObject.NULL) {
                    field.set(value, stored);
                }
            }
            return value;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot fill " + type.getName(), e);
        }
    }
}
