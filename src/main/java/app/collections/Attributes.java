/*
 * Wraps a LinkedHashMap keyed by Key objects, so hashing and equality follow the table's rules
 * rather than the raw keys' own. Every keyed operation goes through keyOf, which rejects null, and
 * then works on the map. The alias methods (assign, set, getItem, getAttr and the like) only call
 * put, get, containsKey, remove or cursor. Key and value views are copies that do not follow later
 * changes, while cursor walks the live map.
 */
package app.collections;

import a.a.a.x5.b.a.array.SystemArray;
import app.convert.ArgumentException;
import app.convert.ArgumentOutOfRangeException;
import app.convert.NullArgumentException;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A hash table of key/value pairs (keys non-null, unique). An optional hash code provider and
 * comparer replace the keys' own hashCode and equals, e.g. for case-blind string keys. Entries
 * keep the order they were added in.
 */
public class Attributes implements KeyedCollection, Traversable {
    /**
     * Raw keys are never stored directly, so every lookup must wrap its key too, as keyOf does.
     */
    private final Map<Key, Object> map;
    private final Hasher hasher;
    private final Comparator comparer;
    /**
     * Takes priority over hasher and comparer inside Key; the public constructors never set it
     * together with them.
     */
    private final a.a.a.x5.collections.Comparer keyComparer;

    /** A key under the table's hashing and comparison rules. */
    private final class Key {
        /**
         * Never null, because keyOf rejects null before a Key is made.
         */
        final Object key;

        Key(Object key) {
            this.key = key;
        }

        @Override
        public int hashCode() {
            // keyComparer decides alone when present; otherwise hasher is used, and failing that
            // the key's own hashCode. The hash must agree with the equality in equals, since the
            // map only compares entries whose hashes match. For example, case-blind equality with
            // case-sensitive hashing would miss 'A' when 'a' is stored.
            if (keyComparer != null) {
                return keyComparer.hashKey(key);
            }
            return hasher != null ? hasher.hashOf(key) : key.hashCode();
        }

        @Override
        public boolean equals(Object o) {
            // Only another Key can match; a raw key never equals a Key.
            if (!(o instanceof Attributes.Key)) {
                return false;
            }
            Object other = ((Attributes.Key) o).key;
            if (keyComparer != null) {
                return keyComparer.equalKeys(key, other);
            }
            // Only a comparer result of 0 counts as equal; the ordering itself is not used.
            if (comparer != null) {
                return comparer.compare(key, other) == 0;
            }
            return key.equals(other);
        }
    }

    public Attributes() {
        this(0, null, null);
    }

    public Attributes(int capacity) {
        this(capacity, null, null);
    }

    public Attributes(int capacity, Hasher hasher) {
        this(capacity, hasher, null);
    }

    public Attributes(int capacity, Hasher hasher, Comparator comparer) {
        this(capacity, hasher, comparer, null);
    }

    public Attributes(Hasher hasher, Comparator comparer) {
        this(0, hasher, comparer, null);
    }

    /** A table whose keys are hashed and matched by the given key comparer (e.g. a StringComparer). */
    public Attributes(a.a.a.x5.collections.Comparer keyComparer) {
        this(0, null, null, keyComparer);
    }

    public Attributes(int capacity, a.a.a.x5.collections.Comparer keyComparer) {
        this(capacity, null, null, keyComparer);
    }

    private Attributes(int capacity, Hasher hasher, Comparator comparer, a.a.a.x5.collections.Comparer keyComparer) {
        // A negative capacity fails before any field is set.
        if (capacity < 0) {
            throw new ArgumentOutOfRangeException("capacity", "Non-negative number required.");
        }
        // Capacities under 16, including 0, become 16. The value only sizes the map at the start
        // and does not limit it.
        this.map = new LinkedHashMap<Key, Object>(Math.max(capacity, 16));
        this.hasher = hasher;
        this.comparer = comparer;
        this.keyComparer = keyComparer;
    }

    /** A table holding the entries of the given collection. */
    public Attributes(KeyedCollection source, Hasher hasher, Comparator comparer) {
        // The source's size is read only when source is non-null, so a null source reaches the
        // NullArgumentException below instead of a NullPointerException.
        this(source == null ? 0 : source.size(), hasher, comparer);
        if (source == null) {
            throw new NullArgumentException("d");
        }
        // Entries go through add, so a source whose keys collide under this table's rules fails
        // with ArgumentException. For example, 'a' and 'A' collide under a case-blind comparer.
        EntryCursor c = source.cursor();
        while (c.hasNext()) {
            c.next();
            add(c.getKey(), c.getValue());
        }
    }

    private Key keyOf(Object key) {
        if (key == null) {
            throw new NullArgumentException("key", "Key cannot be null.");
        }
        // A fresh wrapper on every call; it equals the stored wrapper only by the table's rules.
        return new Key(key);
    }

    /** Adds an entry; a key already present is an error. */
    public void add(Object key, Object value) {
        Key k = keyOf(key);
        // Duplicates are judged under the table's rules; put would replace the value instead of
        // failing.
        if (map.containsKey(k)) {
            throw new ArgumentException("Item has already been added. Key in dictionary: '" + key + "'  Key being added: '" + key + "'");
        }
        map.put(k, value);
    }

    /** Sets the value for the key, adding the entry or replacing its value. */
    @Override
    public void put(Object key, Object value) {
        // When the key is already present, LinkedHashMap keeps the stored Key and its place in the
        // order. The first spelling of a key and its insertion position therefore survive a
        // replace.
        map.put(keyOf(key), value);
    }

    /** Sets the value for the key, as put does. */
    public void assign(Object key, Object value) {
        put(key, value);
    }

    /** The value for the key, or null, as get gives it. */
    public Object lookup(Object key) {
        return get(key);
    }

    public void set(Object key, Object value) {
        put(key, value);
    }

    public void setItem(Object key, Object value) {
        put(key, value);
    }

    @Override
    public void replace(Object key, Object value) {
        put(key, value);
    }

    /** The value for the key, or null when the key is absent. */
    public Object get(Object key) {
        // Null both for an absent key and for a key stored with a null value; containsKey tells
        // the two apart.
        return map.get(keyOf(key));
    }

    public Object getItem(Object key) {
        return get(key);
    }

    public Object getValue(Object key) {
        return get(key);
    }

    public Object getAttr(Object key) {
        return get(key);
    }

    @Override
    public boolean containsKey(Object key) {
        return map.containsKey(keyOf(key));
    }

    public boolean contains(Object key) {
        return containsKey(key);
    }

    public boolean containsValue(Object value) {
        // A linear scan over all values using equals, not the table's key rules; a null value
        // matches a stored null.
        for (Object v : map.values()) {
            if (value == null ? v == null : value.equals(v)) {
                return true;
            }
        }
        return false;
    }

    public void remove(Object key) {
        // An absent key is ignored.
        map.remove(keyOf(key));
    }

    @Override
    public void removeKey(Object key) {
        remove(key);
    }

    /** Removes the entry and returns its value (null when absent). */
    @Override
    public Object removeAt(Object key) {
        return map.remove(keyOf(key));
    }

    public void clear() {
        map.clear();
    }

    @Override
    public int size() {
        return map.size();
    }

    public int getCount() {
        return map.size();
    }

    public boolean isEmpty() {
        return map.isEmpty();
    }

    /** The keys, in entry order. */
    @Override
    public Buffer2 keySet() {
        // A snapshot copy of the raw keys, not their wrappers, so later adds and removes do not
        // show in the returned view.
        List<Object> keys = new ArrayList<Object>(map.size());
        for (Key k : map.keySet()) {
            keys.add(k.key);
        }
        return new ListView(keys);
    }

    public Buffer2 keys() {
        return keySet();
    }

    public Buffer2 getKeys() {
        return keySet();
    }

    /** The values, in entry order. */
    public Buffer2 values() {
        // Also a snapshot, taken at call time.
        return new ListView(new ArrayList<Object>(map.values()));
    }

    public Buffer2 getValues() {
        return values();
    }

    @Override
    public EntryCursor cursor() {
        // Unlike keySet, this walks the live map. Changing the table by any means other than this
        // cursor's remove makes the next step throw ConcurrentModificationException.
        final Iterator<Map.Entry<Key, Object>> it = map.entrySet().iterator();
        return new EntryCursor() {
            private MapEntry current;

            @Override
            public boolean hasNext() {
                return it.hasNext();
            }

            @Override
            public Object next() {
                Map.Entry<Key, Object> e = it.next();
                // A new MapEntry per step holds the raw key. getKey, getValue and current read it,
                // so next must be called before them.
                current = new MapEntry(e.getKey().key, e.getValue());
                return current;
            }

            @Override
            public void remove() {
                // Removes the entry last returned by next from the table itself.
                it.remove();
            }

            @Override
            public Object getKey() {
                return current.getKey();
            }

            @Override
            public Object getValue() {
                return current.getValue();
            }

            @Override
            public MapEntry current() {
                return current;
            }
        };
    }

    @Override
    public Iterator iterator() {
        // Yields MapEntry items, not bare keys.
        return cursor();
    }

    /** Walks the entries (MapEntry) in entry order. */
    public EntryCursor getEnumerator() {
        return cursor();
    }

    public EntryCursor enumerator() {
        return cursor();
    }

    /** Writes the entries (as MapEntry) into the array from index on. */
    @Override
    public void copyTo(SystemArray array, int index) {
        if (array == null) {
            throw new NullArgumentException("array");
        }
        if (index < 0) {
            throw new ArgumentOutOfRangeException("arrayIndex", "Non-negative number required.");
        }
        // Checks room first. For example, a 10-slot array from index 8 holds only 2 entries, so a
        // table of 3 is refused before anything is written.
        if (array.getTotalLength() - index < size()) {
            throw new ArgumentException("Destination array is not long enough to copy all the items in the collection. Check array index and length.");
        }
        EntryCursor c = cursor();
        while (c.hasNext()) {
            // Each slot gets one MapEntry, in entry order.
            array.set(index++, c.next());
        }
    }

    @Override
    public Object self() {
        return this;
    }

    /** A read-only view over a list of keys or values. */
    private static final class ListView implements Buffer2, Traversable {
        private final List<Object> items;

        ListView(List<Object> items) {
            this.items = items;
        }

        @Override
        public void copyTo(SystemArray array, int index) {
            // Copies the items in list order into consecutive slots, starting at index.
            for (Object o : items) {
                array.set(index++, o);
            }
        }

        @Override
        public Object self() {
            return this;
        }

        @Override
        public int size() {
            return items.size();
        }

        @Override
        public Cursor2 cursor() {
            final Iterator<Object> it = items.iterator();
            return new Cursor2() {
                @Override
                public boolean hasNext() {
                    return it.hasNext();
                }

                @Override
                public Object next() {
                    return it.next();
                }
            };
        }

        @Override
        public Iterator iterator() {
            // Hands out the copied list's own iterator, so its remove would change only the copy,
            // never the table.
            return items.iterator();
        }
    }
}
