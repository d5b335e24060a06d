/*
 * Keeps key/value entries in two parallel arrays ordered by key, finding keys by binary search
 * over the first count slots with the comparator from Ordering.getInstance. Adding and setting
 * both run that search. A hit overwrites the value or rejects the add. On a miss, the complement
 * of the result gives the insertion point, and insertAt grows both arrays if full and shifts the
 * tail right. Every change bumps a version counter, which each enumerator captures at creation and
 * checks on every hasNext, so changing the map during a walk makes the next step throw. The key
 * and value views are created lazily, read the same live arrays, and report "Operation not
 * supported" for every mutator. Removing a single entry from the map throws
 * UnsupportedOperationException.
 */
package a.a.a.x5.collections;

import app.pdf.graph.SignatureUtil;
import app.fax.tasks.TypeMarker;
import a.a.a.x5.b.a.array.ArrayUtil;
import app.convert.Disposable;
import a.a.a.x5.b.a.array.SystemArray;
import app.collections.EntryCursor;
import app.collections.MapEntry;
import app.collect.util.Ordering;
import a.a.a.x5.b.a.convert.BaseHolder;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.collections4.KeyNotFoundException;

import java.util.Comparator;
import java.util.Iterator;

public final class SortedMap<TKey, TValue> implements MutableCollection<KeyValuePair<TKey, TValue>>, MutableDictionary<TKey, TValue>, Enumerable<KeyValuePair<TKey, TValue>> {
    /**
     * These shared zero-length arrays back an empty map, so no storage is allocated until the
     * first insert.
     */
    private static Object[] EMPTY_KEYS = new Object[0];
    private static Object[] EMPTY_VALUES = new Object[0];
    /**
     * Bumped by set, clear and insertAt, which covers both add overloads. Enumerators compare it
     * with their captured copy to detect changes.
     */
    private int version;
    /**
     * Created on the first keysView call and reused afterwards.
     */
    private KeyCollection<TKey, TValue> keyView;
    private ValueCollection<TKey, TValue> valueView;
    /**
     * Sorted keys occupy slots 0..count-1; slots past count are spare capacity.
     */
    private Object[] keys = EMPTY_KEYS;
    /**
     * values[i] belongs to keys[i]. Both arrays are always replaced together and have the same
     * length.
     */
    private Object[] values = EMPTY_VALUES;
    private int count = 0;
    private Comparator<TKey> comparer = Ordering.getInstance();

    public SortedMap() {
    }

    /**
     * Returns the key's slot, or -1 when it is absent. A null key is reported through
     * throwNotSupported before any search.
     */
    private int indexOfKey(Object key) {
        if (key == null) {
            SignatureUtil.throwNotSupported("key");
        }
        // On a miss, binarySearch gives a negative result, which is collapsed to -1 here. This
        // drops the insertion point, so callers that insert run their own search instead.
        int idx = SystemArray.binarySearch(SystemArray.wrapVector(this.keys), 0, this.count, key, this.comparer);
        if (idx >= 0) {
            return idx;
        }
        return -1;
    }

    /**
     * Places the key and value at index, which must be the sorted insertion point within 0..count.
     */
    private void insertAt(int index, Object key, Object value) {
        Object[] newKeys;
        Object[] newValues;
        // Growth happens only when every slot is in use.
        if (this.count == this.keys.length) {
            // grow to twice the length (4 when empty), at least one more than the count
            int cap;
            // Lengths 0, 4 and 8 grow to 4, 8 and 16.
            if (this.keys.length == 0) {
                cap = 4;
            } else {
                cap = this.keys.length << 1;
            }
            // Ensures at least count+1 slots, even if the shift produced too small a number.
            if (cap < this.count + 1) {
                cap = this.count + 1;
            }
            if (cap != this.keys.length) {
                if (cap < this.count) {
                    SignatureUtil.throwCryptoError("value", "Capacity is set to a value that is less than Count");
                }
                if (cap > 0) {
                    newKeys = new Object[cap];
                    newValues = new Object[cap];
                    // Only the live prefix is copied; the remaining new slots stay null, as Java
                    // arrays start.
                    if (this.count > 0) {
                        SystemArray.copyRange(ValueConverter.castTo(this.keys, SystemArray.class), 0, ValueConverter.castTo(newKeys, SystemArray.class), 0, this.count);
                        SystemArray.copyRange(ValueConverter.castTo(this.values, SystemArray.class), 0, ValueConverter.castTo(newValues, SystemArray.class), 0, this.count);
                    }
                    this.keys = newKeys;
                    this.values = newValues;
                } else {
                    this.keys = EMPTY_KEYS;
                    this.values = EMPTY_VALUES;
                }
            }
        }
        // Inserting before the end shifts entries index..count-1 one slot right in both arrays.
        // For example, with count 3 and index 1, slots 1 and 2 move to 2 and 3.
        if (index < this.count) {
            SystemArray.copyRange(ValueConverter.castTo(this.keys, SystemArray.class), index, ValueConverter.castTo(this.keys, SystemArray.class), index + 1, this.count - index);
            SystemArray.copyRange(ValueConverter.castTo(this.values, SystemArray.class), index, ValueConverter.castTo(this.values, SystemArray.class), index + 1, this.count - index);
        }
        this.keys[index] = key;
        this.values[index] = value;
        // Incrementing version here means every new entry invalidates the open enumerators.
        this.count++;
        this.version++;
    }

    /**
     * Made once and then returned unchanged. It reads the map's arrays directly, so it reflects
     * every later change.
     */
    public final IndexedList<TKey> keysView() {
        if (this.keyView == null) {
            this.keyView = new KeyCollection<>(this);
        }
        return this.keyView;
    }

    public final IndexedList<TValue> valuesView() {
        if (this.valueView == null) {
            this.valueView = new ValueCollection<>(this);
        }
        return this.valueView;
    }

    @Override
    public final void set(Object key, Object value) {
        if (key == null) {
            SignatureUtil.throwNotSupported("key");
        }
        int i = SystemArray.binarySearch(SystemArray.wrapVector(this.keys), 0, this.count, key, this.comparer);
        // Replacing a value also bumps version, so even an in-place update makes active
        // enumerators throw on their next hasNext.
        if (i >= 0) {
            this.values[i] = value;
            this.version++;
            return;
        }
        // A miss returns the complement of the insertion point. For example, -3 becomes ~(-3) = 2.
        insertAt(~i, key, value);
    }

    @Override
    public final void clear() {
        this.version++;
        SystemArray.resetRange(ValueConverter.castTo(this.keys, SystemArray.class), 0, this.count);
        SystemArray.resetRange(ValueConverter.castTo(this.values, SystemArray.class), 0, this.count);
        this.count = 0;
    }

    @Override
    public final Enumerator<KeyValuePair<TKey, TValue>> openEnumerator() {
        return new SortedEnumerator<>(this, 1);
    }

    @Override
    public final Iterator iterator() {
        return openEnumerator();
    }

    @Override
    public final Object get(Object key) {
        int idx = indexOfKey(key);
        if (idx >= 0) {
            return this.values[idx];
        }
        throw new KeyNotFoundException();
    }

    /**
     * Works like set, but a key that is already present goes to throwUnexpectedToken instead of
     * being overwritten.
     */
    public final void add(Object key, Object value) {
        if (key == null) {
            SignatureUtil.throwNotSupported("key");
        }
        int i = SystemArray.binarySearch(SystemArray.wrapVector(this.keys), 0, this.count, key, this.comparer);
        if (i >= 0) {
            SignatureUtil.throwUnexpectedToken("An element with the same key already exists");
        }
        insertAt(~i, key, value);
    }

    // adds a key/value pair given as one entry
    @Override
    public final boolean add(KeyValuePair<TKey, TValue> value) {
        // Unpacks the pair into add(key, value) and returns true whenever that call returns
        // normally.
        KeyValuePair<TKey, TValue> pair = value;
        add(pair.getKey(), pair.getValue());
        return true;
    }

    @Override
    public final void copyTo(Object[] array, int index) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean remove(Object value) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final MutableCollection<TValue> values() {
        return valuesView();
    }

    @Override
    public final MutableCollection<TKey> keys() {
        return keysView();
    }

    @Override
    public final int size() {
        return this.count;
    }

    @TypeMarker
    static final class SortedEnumerator<TKey, TValue> extends BaseHolder<SortedEnumerator> implements Disposable, EntryCursor, Enumerator {
        private Object key;
        private SortedMap<TKey, TValue> map;
        /**
         * Mode 1 makes next return a KeyValuePair and mode 2 a MapEntry; the constructor always
         * sets 1.
         */
        private int mode;
        private Object value;
        private int version;
        private int index;

        public SortedEnumerator() {
        }

        /**
         * Captures the map's version so that later hasNext calls can detect changes.
         */
        public SortedEnumerator(SortedMap<TKey, TValue> map2, int getEnumeratorRetType) {
            this.map = map2;
            this.index = 0;
            this.version = map2.version;
            this.mode = 1;
            this.key = null;
            this.value = null;
        }

        /**
         * Copies all cursor state and shares the same map, so copy gives an independent cursor at
         * the same position.
         */
        private void copyTo(SortedEnumerator other) {
            other.map = this.map;
            other.key = this.key;
            other.value = this.value;
            other.index = this.index;
            other.version = this.version;
            other.mode = this.mode;
        }

        public SortedEnumerator copy() {
            SortedEnumerator result = new SortedEnumerator();
            copyTo(result);
            return result;
        }

        @Override
        public final Object clone() {
            return copy();
        }

        @Override
        public final void dispose() {
            this.index = 0;
            this.key = null;
            this.value = null;
        }

        @Override
        public final boolean equals(Object other) {
            if (ArrayUtil.referenceEquals(null, other)) {
                return false;
            }
            if (ArrayUtil.referenceEquals(this, other)) {
                return true;
            }
            if (!(other instanceof SortedEnumerator)) {
                return false;
            }
            SortedEnumerator obj = (SortedEnumerator) other;
            // Two cursors are equal when they share the map, the cached entry, the position, the
            // version and the mode.
            return ArrayUtil.equalNullSafe(obj.map, this.map) && ArrayUtil.equalNullSafe(obj.key, this.key) && ArrayUtil.equalNullSafe(obj.value, this.value) && obj.index == this.index && obj.version == this.version && obj.mode == this.mode;
        }

        @Override
        public final Object getKey() {
            int i = this.index;
            // Index 0 is before the first hasNext and size+1 is after the last one; in both cases
            // no entry is current.
            if (i == 0 || i == this.map.size() + 1) {
                SignatureUtil.throwBadFormat("Enum operation cant happen");
            }
            return this.key;
        }

        @Override
        public final Object getValue() {
            int i = this.index;
            if (i == 0 || i == this.map.size() + 1) {
                SignatureUtil.throwBadFormat("Enum operation cant happen");
            }
            return this.value;
        }

        @Override
        public final boolean hasNext() {
            // Any change since the cursor was created makes this throw instead of reading shifted
            // arrays.
            if (this.version != this.map.version) {
                SignatureUtil.throwBadFormat("failed version");
            }
            // index and size are compared as unsigned values
            if ((((long) this.index) & 4294967295L) < (((long) this.map.size()) & 4294967295L)) {
                // The advance happens here, not in next. Each hasNext caches slot index and moves
                // index one step, so calling hasNext twice skips an entry.
                this.key = this.map.keys[this.index];
                SortedMap<TKey, TValue> sortedMap = this.map;
                int i = this.index;
                this.index = i + 1;
                this.value = sortedMap.values[i];
                return true;
            }
            // Past the end, index becomes size+1 so the accessors see the finished state. For
            // example, size 3 gives 4.
            this.index = this.map.size() + 1;
            this.key = null;
            this.value = null;
            return false;
        }

        @Override
        public final Object next() {
            int i = this.index;
            if (i == 0 || i == this.map.size() + 1) {
                SignatureUtil.throwBadFormat("Enum operation cant happen");
            }
            if (this.mode == 2) {
                return new MapEntry(this.key, this.value);
            }
            return new KeyValuePair(this.key, this.value);
        }

        @Override
        public final MapEntry current() {
            int i = this.index;
            if (i == 0 || i == this.map.size() + 1) {
                SignatureUtil.throwBadFormat("Enum operation cant happen");
            }
            return new MapEntry(this.key, this.value);
        }

        @Override
        public final void remove() {
            throw new UnsupportedOperationException();
        }

        @Override
        public final Object cloneValue() {
            return copy();
        }

        @Override
        public final void assign(Object v) {
            copyTo((SortedEnumerator) v);
        }
    }

    @TypeMarker
    final class KeyCollection<TKey, TValue> implements MutableCollection<TKey>, Enumerable<TKey>, IndexedList<TKey> {
        private SortedMap<TKey, TValue> map;
        /**
         * The enclosing map, used to create the inner KeyEnumerator. keysView passes that same map
         * as map2, so both fields refer to one object.
         */
        private SortedMap owner;

        public KeyCollection(SortedMap<TKey, TValue> map2) {
            this.owner = SortedMap.this;
            this.map = map2;
        }

        @Override
        public final void insert(int index, Object value) {
            SignatureUtil.throwMissingKey("Operation not supported");
        }

        @Override
        public final int indexOf(Object value) {
            // Keys are sorted, so binary search applies. A null key goes to throwNotSupported, and
            // a miss gives -1.
            if (value == null) {
                SignatureUtil.throwNotSupported("key");
            }
            int i = SystemArray.binarySearch(SystemArray.wrapVector(this.map.keys), 0, this.map.size(), value, this.map.comparer);
            if (i >= 0) {
                return i;
            }
            return -1;
        }

        @Override
        @SuppressWarnings("unchecked")
        public final TKey get(int index) {
            // Bounds are checked against count, not the array length, so spare capacity slots
            // count as out of range.
            if (index < 0 || index >= this.map.count) {
                SignatureUtil.throwCryptoError("index", "index is less than zero or index is equal to or greater than Count");
            }
            return (TKey) this.map.keys[index];
        }

        @Override
        public final void clear() {
            SignatureUtil.throwMissingKey("Operation not supported");
        }

        @Override
        public final boolean add(TKey value) {
            SignatureUtil.throwMissingKey("Operation not supported");
            return false;
        }

        @Override
        public final void removeAt(int index) {
            SignatureUtil.throwMissingKey("Operation not supported");
        }

        @Override
        public final Enumerator<TKey> openEnumerator() {
            SortedMap sortedMap = this.owner;
            // KeyEnumerator is an inner class, so it is created through the owner instance.
            return sortedMap.new KeyEnumerator(this.map);
        }

        @Override
        public final Iterator iterator() {
            return openEnumerator();
        }

        @Override
        public final void copyTo(Object[] keys, int index) {
            // Copies count keys into the target starting at index, so the target needs count free
            // slots from index onward.
            SystemArray.copyRange(ValueConverter.castTo(this.map.keys, SystemArray.class), 0, ValueConverter.castTo(keys, SystemArray.class), index, this.map.size());
        }

        @Override
        public final Object set(int index, TKey value) {
            SignatureUtil.throwMissingKey("Operation not supported");
            return null;
        }

        @Override
        public final int size() {
            return this.map.count;
        }

        @Override
        public final boolean remove(Object value) {
            SignatureUtil.throwMissingKey("Operation not supported");
            return false;
        }
    }

    @TypeMarker
    final class ValueCollection<TKey, TValue> implements MutableCollection<TValue>, Enumerable<TValue>, IndexedList<TValue> {
        private SortedMap<TKey, TValue> map;
        private SortedMap owner;

        public ValueCollection(SortedMap<TKey, TValue> map2) {
            this.owner = SortedMap.this;
            this.map = map2;
        }

        @Override
        public final void insert(int index, Object value) {
            SignatureUtil.throwMissingKey("Operation not supported");
        }

        @Override
        public final int indexOf(Object value) {
            // Only keys are ordered, so values are searched with indexOfRange over slots
            // 0..count-1 instead of binarySearch.
            return SystemArray.indexOfRange(SystemArray.wrapVector(this.map.values), value, 0, this.map.size());
        }

        @Override
        @SuppressWarnings("unchecked")
        public final TValue get(int index) {
            if (index < 0 || index >= this.map.count) {
                SignatureUtil.throwCryptoError("index", "index is less than zero or index is equal to or greater than Count");
            }
            return (TValue) this.map.values[index];
        }

        @Override
        public final void clear() {
            SignatureUtil.throwMissingKey("Operation not supported");
        }

        @Override
        public final boolean add(TValue value) {
            SignatureUtil.throwMissingKey("Operation not supported");
            return false;
        }

        @Override
        public final void removeAt(int index) {
            SignatureUtil.throwMissingKey("Operation not supported");
        }

        @Override
        public final Enumerator<TValue> openEnumerator() {
            SortedMap sortedMap = this.owner;
            return sortedMap.new ValueEnumerator(this.map);
        }

        @Override
        public final Iterator iterator() {
            return openEnumerator();
        }

        @Override
        public final void copyTo(Object[] values, int index) {
            SystemArray.copyRange(ValueConverter.castTo(this.map.values, SystemArray.class), 0, ValueConverter.castTo(values, SystemArray.class), index, this.map.size());
        }

        @Override
        public final Object set(int index, TValue value) {
            SignatureUtil.throwMissingKey("Operation not supported");
            return null;
        }

        @Override
        public final int size() {
            return this.map.count;
        }

        @Override
        public final boolean remove(Object value) {
            SignatureUtil.throwMissingKey("Operation not supported");
            return false;
        }
    }

    @TypeMarker
    final class KeyEnumerator<TKey, TValue> implements Disposable, Enumerator<TKey> {
        private Object current;
        private SortedMap<TKey, TValue> map;
        private int version;
        private int index;

        public KeyEnumerator(SortedMap<TKey, TValue> map2) {
            this.map = map2;
            // The version captured here is compared on each hasNext.
            this.version = map2.version;
        }

        @Override
        public final void dispose() {
            this.index = 0;
            this.current = null;
        }

        @Override
        public final boolean hasNext() {
            if (this.version != this.map.version) {
                SignatureUtil.throwBadFormat("failed version");
            }
            // Uses the same unsigned bound check as SortedEnumerator, then caches the key at index
            // and steps past it.
            if ((((long) this.index) & 4294967295L) < (((long) this.map.size()) & 4294967295L)) {
                Object[] objArr = this.map.keys;
                int i = this.index;
                this.index = i + 1;
                this.current = objArr[i];
                return true;
            }
            this.index = this.map.size() + 1;
            this.current = null;
            return false;
        }

        @Override
        @SuppressWarnings("unchecked")
        public final TKey next() {
            // Does not check the position, so before the first hasNext or after the end it returns
            // null.
            return (TKey) this.current;
        }

        @Override
        public final void remove() {
            throw new UnsupportedOperationException();
        }
    }

    @TypeMarker
    final class ValueEnumerator<TKey, TValue> implements Disposable, Enumerator<TValue> {
        private Object current;
        private SortedMap<TKey, TValue> map;
        private int version;
        private int index;

        public ValueEnumerator(SortedMap<TKey, TValue> map2) {
            this.map = map2;
            this.version = map2.version;
        }

        @Override
        public final void dispose() {
            this.index = 0;
            this.current = null;
        }

        @Override
        public final boolean hasNext() {
            if (this.version != this.map.version) {
                SignatureUtil.throwBadFormat("failed version");
            }
            if ((((long) this.index) & 4294967295L) < (((long) this.map.size()) & 4294967295L)) {
                Object[] objArr = this.map.values;
                int i = this.index;
                this.index = i + 1;
                this.current = objArr[i];
                return true;
            }
            this.index = this.map.size() + 1;
            this.current = null;
            return false;
        }

        @Override
        @SuppressWarnings("unchecked")
        public final TValue next() {
            // Returns null before the first hasNext and after the end, since current is cleared
            // there.
            return (TValue) this.current;
        }

        @Override
        public final void remove() {
            throw new UnsupportedOperationException();
        }
    }

    /**
     * getKeys and getValues are further names for the same cached views.
     */
    public final IndexedList<TKey> getKeys() {
        return keysView();
    }

    public final IndexedList<TValue> getValues() {
        return valuesView();
    }
}
