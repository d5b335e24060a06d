/*
 * Implements a sorted dictionary over a TreeMap using the keys' natural order, so keys must be
 * mutually Comparable and not null. add rejects a duplicate key while set overwrites it. keys,
 * values and iterator each copy the current contents, so later changes do not show in a collection
 * already handed out.
 */
package app.collections3;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.TreeMap;

/**
 * A map kept sorted by its keys (natural order); {@link #keys()} and {@link #values()} run in key order.
 */
public class OrderedMap implements ICollection<DictionaryEntry> {
    private final TreeMap<Object, Object> map = new TreeMap<Object, Object>();

    public void add(Object key, Object value) {
        if (map.containsKey(key)) {
            throw new app.convert.ArgumentException("An entry with the same key already exists.");
        }
        map.put(key, value);
    }

    public void addItem(Object key, Object value) {
        add(key, value);
    }

    public boolean containsKey(Object key) {
        return map.containsKey(key);
    }

    public Object get(Object key) {
        // Returns null both for an absent key and for a key stored with null.
        return map.get(key);
    }

    public Object getItem(Object key) {
        return get(key);
    }

    public void set(Object key, Object value) {
        map.put(key, value);
    }

    public void remove(Object key) {
        map.remove(key);
    }

    @Override
    public int size() {
        return map.size();
    }

    public void clear() {
        map.clear();
    }

    public ElementCollection<Object> keys() {
        final ArrayList<Object> keys = new ArrayList<Object>(map.keySet());
        // ElementCollection has iterator as its only abstract method, so the copied list's
        // iterator method serves as the whole collection.
        return keys::iterator;
    }

    public ElementCollection<Object> values() {
        final ArrayList<Object> values = new ArrayList<Object>(map.values());
        return values::iterator;
    }

    @Override
    public Iterator<DictionaryEntry> iterator() {
        ArrayList<DictionaryEntry> entries = new ArrayList<DictionaryEntry>();
        for (java.util.Map.Entry<Object, Object> e : map.entrySet()) {
            // The entries are new objects, so setting their value does not change the map.
            entries.add(new DictionaryEntry(e.getKey(), e.getValue()));
        }
        return entries.iterator();
    }
}
