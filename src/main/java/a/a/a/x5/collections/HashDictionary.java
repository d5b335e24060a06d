/*
 * Keeps key/value pairs in a chained hash table whose chains are stored as indexes: buckets point
 * into a shared slot array, and the parallel keys and values arrays hold each slot's data. add,
 * set, removeKey, get, containsKey and tryGetValue all find a key the same way. Each hashes the
 * key through the comparer, forces the high bit on, and walks one bucket's chain, comparing the
 * stored hash and then key equality. Removed slots go onto a free list that add and set reuse
 * before taking a fresh slot at used, and the table grows in resize once count passes threshold.
 * Every mutation bumps version, which the nested enumerators check; the key and value views wrap
 * those enumerators.
 */
package a.a.a.x5.collections;

import app.fax.tasks.TypeMarker;
import a.a.a.x5.b.a.array.ArrayUtil;
import app.collections.EntryCursor;
import app.collections.MapEntry;
import app.collect.util.Equivalence;
import a.a.a.x5.b.a.convert.BaseHolder;
import a.a.a.x5.b.a.convert.StringIndexMap;
import app.convert.ArgumentException;
import app.convert.ArgumentOutOfRangeException;
import app.convert.InvalidStateException;
import app.convert.NullArgumentException;
import app.convert.ObjectDisposedException;
import app.convert.UnsupportedFormatException;
import app.util.support.hashing.primes.PrimeUtil;

import java.util.Arrays;
import java.util.Iterator;

/**
 * Hash map with chained buckets over parallel key and value arrays.
 * Hashing and key equality come from the comparer.
 */
@TypeMarker
public class HashDictionary<TKey, TValue> implements MutableDictionary<TKey, TValue>
{


    /**
     * version counts mutations for the enumerators; count is the number of live entries; freeList
     * heads a chain of freed slot indexes linked through Slot.next, -1 when empty; used is how
     * many slots were ever handed out, so slots from used onward are untouched; threshold is the
     * count above which add and set call resize.
     */
    private int version, count, freeList, used, threshold;
    // each bucket holds the index of its first slot plus one, 0 for an empty bucket
    private int[] buckets;
    /**
     * entries, keys and values are parallel: slot i keeps its hash and chain link in entries[i],
     * its key in keys[i] and its value in values[i], and all three are sized with buckets.
     */
    private Slot[] entries;

    private Object[] keys;
    private Object[] values;
    private final Object syncRoot = new Object();
    private Comparer<TKey> comparer;


    /**
     * Default capacity of 10 entries, which initialize turns into 12 buckets.
     */
    public HashDictionary() {
        this.initialize(10, null);
    }

    /**
     * capacity is the number of entries expected; initialize turns it into a bucket count and
     * throws ArgumentOutOfRangeException when it is negative.
     */
    public HashDictionary(int capacity) {
        this.initialize(capacity, null);
    }

    /**
     * A null comparer falls back to the default equivalence, as in initialize.
     */
    public HashDictionary(Comparer<TKey> equalityComparer) {
        this.initialize(10, equalityComparer);
    }




    /**
     * Fills every element with a fresh Slot so later code can write hash and next without null
     * checks; a fresh Slot has hash 0, which enumerators read as free.
     */
    private static Slot[] newSlots(int size) {
        final Slot[] a = new Slot[size];
        for (int i = 0; i < size; i++) a[i] = new Slot();
        return a;
    }


    /**
     * Grows to a prime size taken from just over double the bucket count and rebuilds every chain;
     * for example, from 12 buckets the request is nextPrime(1 | 24), that is nextPrime(25). Slots
     * keep their indexes, so keys and values only need copying into longer arrays.
     */
    private void resize() {
        int size = PrimeUtil.nextPrime(1 | (buckets.length << 1));
        int[] bucketArr = new int[size];
        Slot[] slotArr = newSlots(size);
        for (int i = 0; i < buckets.length; i++) {
            // Reads links from the old entries array while writing new links into slotArr, which
            // is why both arrays stay live until the swap below.
            for (int j = buckets[i] - 1; j != -1; j = entries[j].next) {
                // The hash is recomputed from the key rather than copied, with the high bit forced
                // as on insert.
                slotArr[j].hash = comparer.hashValue(keys[j]) | -2147483648;
                int index = (slotArr[j].hash & 2147483647) % size;
                // Prepends j to its new bucket, so each rebuilt chain lists its slots in the
                // reverse of the order walked.
                slotArr[j].next = bucketArr[index] - 1;
                bucketArr[index] = j + 1;
            }
        }
        buckets = bucketArr;
        entries = slotArr;
        keys = Arrays.copyOf(keys, size);
        values = Arrays.copyOf(values, size);
        // Threshold stays at 90% of the bucket count, truncated.
        threshold = (int) (size * ((float) 0.9));
    }


    /**
     * Sizes the arrays so the requested number of entries fits under the 0.9 load threshold. For
     * example, size 10 gives (int)(10 / 0.9) + 1 = 12 buckets and threshold (int)(12 * 0.9) = 10,
     * so the eleventh add resizes. Size 0 is treated as 10, and a negative size throws.
     */
    private void initialize(int size, Comparer<TKey> cmp) {
        if (size < 0) {
            throw new ArgumentOutOfRangeException("capacity");
        }

        // With no comparer given, Equivalence.DefaultEquivalence supplies hashing and equality.
        comparer = (cmp == null) ? new Equivalence.DefaultEquivalence<TKey>() : cmp;

        int capacity = ((int) (((size == 0) ? 10 : size) / ((float) 0.9))) + 1;
        buckets = new int[capacity];
        entries = newSlots(capacity);
        freeList = -1;
        keys = new Object[capacity];
        values = new Object[capacity];
        used = 0;
        threshold = (int) (((float)buckets.length) * 0.9f);

        if ((threshold == 0)) {
            threshold = ((buckets.length > 0)) ? 1 : 0;
        }
        version = 0;
    }


    /**
     * Same as removeKey: false when the key is absent, NullArgumentException for a null key.
     */
    public boolean remove(Object key) {
        return removeKey(key);
    }

    /** Adds a KeyValuePair's key and value, as add(key, value). */
    @Override
    public boolean add(KeyValuePair<TKey, TValue> pair) {
        // Any exception from add(key, value), such as for a duplicate key, propagates; otherwise
        // the result is true.
        add(pair.getKey(), pair.getValue());
        return true;
    }

    /** Copies the key/value pairs into array from index on, in enumeration order. */
    @Override
    public void copyTo(Object[] array, int index) {
        // Each element written is the fresh KeyValuePair that hasNext builds, so the array gets
        // distinct pair objects. The array needs room for size() elements from index on, and a
        // mutation during the copy makes the enumerator throw.
        HashEnumerator<TKey, TValue> e = getEnumerator();
        while (e.hasNext()) {
            array[index++] = e.next();
        }
    }

    /**
     * Finds the key's slot in its chain, unlinks it, clears it and pushes it onto the free list;
     * returns false when the bucket is empty or no slot matches.
     */
    public boolean removeKey(Object key) {
        if (key == null) {
            throw new NullArgumentException("key");
        }
        // the high bit marks an occupied slot
        int hash = -2147483648 | comparer.hashValue(key);
        // Masking the sign bit back off keeps the modulus non-negative; for example, hash
        // -2147483643 (the high bit plus 5) in 12 buckets lands in bucket 5.
        int index = (2147483647 & hash) % buckets.length;
        int b = buckets[index] - 1;

        if (b == -1) {
            return false;
        }
        // previous trails b by one link so a match can be unlinked; it stays -1 when the match is
        // the bucket head.
        int previous = -1;

        do {
            // Comparing the stored hash first skips the comparer's equality call for most
            // non-matching slots.
            if (entries[b].hash == hash && comparer.equalValues(keys[b], key)) {
                break;
            }

            previous = b;
        } while ((((b = entries[b].next) != -1)));

        if (b == -1) {
            return false;
        }

        count--;
        // A head match points the bucket at the next slot (stored plus one, so a chain end of -1
        // becomes 0, empty); otherwise the predecessor skips over b.
        if (previous == -1) {
            buckets[index] = entries[b].next + 1;
        } else {
            entries[previous].next = entries[b].next;
        }
        // The freed slot's next now links the free list, its hash of 0 makes enumerators skip it,
        // and its key and value are nulled so the slot no longer references them.
        entries[b].next = freeList;
        freeList = b;
        entries[b].hash = 0;
        keys[b] = null;
        values[b] = null;
        version++;
        return true;
    }


    /**
     * Reports presence through the return value and the found value through result[0], so a key
     * stored with a null value differs from a missing key. result needs at least one element and
     * is left untouched on a miss.
     */
    public boolean tryGetValue(TKey key, Object[] result) {
        if (key == null) {
            throw new NullArgumentException("key");
        }
        int hash = -2147483648 | comparer.hashValue(key);
        for (int i = buckets[(2147483647 & hash) % buckets.length] - 1; i != -1; i = entries[i].next) {

            if (entries[i].hash == hash && comparer.equalValues(keys[i], key)) {
                result[0] = values[i];
                return true;
            }
        }

        return false;
    }


    /**
     * Inserts or overwrites: an existing key keeps its slot and gets the new value, and a new key
     * gets a slot as in add. Unlike add it never throws on a duplicate, and it bumps version even
     * when only a value changes.
     */
    @Override
    public void set(Object key, Object value) {
        if (key == null) {
            throw new NullArgumentException("key");
        }
        int hashCode = -2147483648 | comparer.hashValue(key);
        int num = (2147483647 & hashCode) % buckets.length;
        int b = buckets[num] - 1;

        int previous = -1;
        if (b != -1) {
            do {
                if (entries[b].hash == hashCode && comparer.equalValues(keys[b], key))
                    break;
                previous = b;
                b = entries[b].next;
            }
            while (b != -1);
        }

        // b of -1 means the walk found no match, so a new slot is needed.
        if (b == -1) {
            count++;
            // count is raised before the check, so the table grows when the new entry would pass
            // threshold; num is recomputed because the bucket count changed.
            if (count > threshold) {
                resize();
                num = (2147483647 & hashCode) % buckets.length;
            }
            // Freed slots are reused first; used advances into untouched slots only when the free
            // list is empty.
            b = freeList;
            if (b == -1) {
                b = used;
                used++;
            } else {
                freeList = entries[b].next;
            }
            entries[b].next = buckets[num] - 1;
            buckets[num] = b + 1;
            entries[b].hash = hashCode;
            keys[b] = key;
        } else if (previous != -1) {
            // move the found slot to the head of its bucket chain
            entries[previous].next = entries[b].next;
            // With the line above, this splices b out and relinks it before the old head, so a key
            // that is set again matches on the first comparison of its chain.
            entries[b].next = buckets[num] - 1;
            buckets[num] = b + 1;
        }
        values[b] = value;
        version++;
    }


    /**
     * Keeps the current array sizes and replaces every Slot so all hashes are 0; resetting used
     * and freeList makes the next add start again from slot 0.
     */
    @Override
    public void clear() {
        this.count = 0;
        Arrays.fill(this.buckets, 0);
        Arrays.fill(this.keys, null);
        Arrays.fill(this.values, null);
        for (int i = 0; i < this.entries.length; i++) {
            this.entries[i] = new Slot();
        }
        this.freeList = -1;
        this.used = 0;
        this.version++;
    }


    /**
     * The same chain walk as get, but it answers presence, so it is true for a key stored with a
     * null value.
     */
    public boolean containsKey(Object key) {
        if (key == null) {
            throw new NullArgumentException("key");
        }
        int hashCode = -2147483648 | (comparer.hashValue(key));

        for (int i = buckets[(2147483647 & hashCode) % buckets.length] - 1; i != -1; i = entries[i].next) {

            if (entries[i].hash == hashCode && comparer.equalValues(keys[i], key)) {
                return true;
            }
        }
        return false;
    }


    @Override
    public Iterator iterator() {
        return getEnumerator();
    }


    @Override
    public KeyCollection<TKey, TValue> keys() {
        return new HashDictionary.KeyCollection<TKey, TValue>(this);
    }


    /**
     * Returns null both for a missing key and for a key mapped to null; tryGetValue tells the two
     * apart.
     */
    @Override
    public TValue get(Object key) {
        if (key == null) {
            throw new NullArgumentException("key");
        }
        int hashCode = -2147483648 | comparer.hashValue(key);

        for (int i = buckets[(2147483647 & hashCode) % buckets.length] - 1; i != -1; i = entries[i].next) {
            if (entries[i].hash == hashCode && comparer.equalValues(keys[i], key)) {
                return (TValue) values[i];
            }
        }

        return null;
    }


    /**
     * Throws ArgumentException for a key already present before changing any state, then takes a
     * slot as set does and prepends it to its bucket.
     */
    public void add(Object key, Object value) {
        if (key == null) {
            throw new NullArgumentException("key");
        }

        int hashCode = -2147483648 | (comparer.hashValue(key));
        int num = (2147483647 & hashCode) % buckets.length;

        for (int i = buckets[num] - 1; i != -1; i = entries[i].next) {
            if (entries[i].hash == hashCode && comparer.equalValues(keys[i], key)) {
                throw new ArgumentException("An element with the same key already exists in the dictionary.");
            }
        }

        count++;
        if (count > threshold) {
            resize();
            num = (2147483647 & hashCode) % buckets.length;
        }

        int b = freeList;
        if (b == -1) {
            b = used;
            used++;
        } else {
            freeList = entries[b].next;
        }
        entries[b].hash = hashCode;
        entries[b].next = buckets[num] - 1;
        buckets[num] = b + 1;
        keys[b] = key;
        values[b] = value;
        version++;
    }


    @Override
    public ValueCollection<TKey, TValue> values() {
        return new HashDictionary.ValueCollection<TKey, TValue>(this);
    }


    @Override
    public HashEnumerator<TKey, TValue> getEnumerator() {
        return new HashDictionary.HashEnumerator<TKey, TValue>(this);
    }


    @Override
    public int size() {
        return count;
    }


    /**
     * The key and value enumerators call this to seed their inner HashEnumerator through copyTo.
     */
    public final HashEnumerator openEnumerator() {
        return new HashDictionary.HashEnumerator<TKey, TValue>(this);
    }


    static {
        new StringIndexMap("Version", "Comparer", "HashSize", "KeyValuePairs");
    }


    /** The value of the key as its callers name the lookup; null when the key is missing. */
    public TValue getValue(Object key) {
        return get(key);
    }

    public void putItem(Object key, Object value) {
        set(key, value);
    }

    public void put(Object key, Object value) {
        set(key, value);
    }

    public TValue getItem(Object key) {
        return get(key);
    }

    public HashEnumerator<TKey, TValue> entryIterator() {
        return getEnumerator();
    }

    public HashEnumerator<TKey, TValue> enumerator() {
        return getEnumerator();
    }

    /** The entry enumerator as callers name its type: next() gives the current KeyValuePair. */
    public interface Enumerator<TKey, TValue> extends a.a.a.x5.collections.Enumerator<KeyValuePair<TKey, TValue>> {
        @Override
        KeyValuePair<TKey, TValue> next();
    }

    public interface EntryEnumerator<TKey, TValue> extends Enumerator<TKey, TValue> {
    }

    public interface EntryIterator<TKey, TValue> extends Enumerator<TKey, TValue> {
    }

    /**
     * Walks slot indexes 0 to used - 1 and yields each occupied one as a KeyValuePair. hasNext
     * does the advancing and stores the pair in current, while next, currentPair, getKey, getValue
     * and current() only read it. version is the dictionary's version at creation, and any later
     * mutation makes these calls throw.
     */
    @TypeMarker
    public final static class HashEnumerator<TKey, TValue> extends BaseHolder<HashEnumerator> implements EntryCursor, EntryEnumerator<TKey, TValue>, EntryIterator<TKey, TValue> {

        private int position, version;
        private HashDictionary<TKey, TValue> dictionary;
        /**
         * hasNext replaces this object rather than changing it; copyTo copies its contents into
         * the other enumerator's own pair.
         */
        KeyValuePair<TKey, TValue> current = new KeyValuePair<TKey, TValue>();

        public HashEnumerator() {
        }

        HashEnumerator(HashDictionary<TKey, TValue> hashDictionary) {
            this();
            this.dictionary = hashDictionary;
            this.version = hashDictionary.version;
        }

        /**
         * The copy shares the dictionary and starts at the same position and version, then
         * advances on its own.
         */
        public HashDictionary.HashEnumerator duplicate() {
            HashDictionary.HashEnumerator item = new HashDictionary.HashEnumerator();
            this.copyTo(item);
            return item;
        }

        public final void copyTo(HashDictionary.HashEnumerator item) {
            item.dictionary = this.dictionary;
            item.position = this.position;
            item.version = this.version;
            this.current.copyTo(item.current);
        }


        public final KeyValuePair<TKey, TValue> currentPair() {
            this.checkValid();
            return this.current;
        }


        @Override
        public final Object clone() {
            return duplicate();
        }

        @Override
        public final void dispose() {
            // After this, every checked call throws ObjectDisposedException through checkVersion.
            this.dictionary = null;

        }

        @Override
        public final boolean equals(Object other) {
            if (ArrayUtil.referenceEquals(null, other)) {
                return false;
            }

            if (ArrayUtil.referenceEquals(this, other)) {
                return true;
            }
            if (!(other instanceof HashDictionary.HashEnumerator)) {
                return false;
            }
            HashDictionary.HashEnumerator item = (HashDictionary.HashEnumerator) other;
            // Equal only over the same dictionary at the same position and version, with equal
            // current pairs.
            return ArrayUtil.areEqual(item.dictionary, this.dictionary) && ((item.position == this.position) && ((item.version == this.version) && ArrayUtil.areEqual(item.current, this.current)));
        }

        @Override
        public final Object getKey() {
            this.checkValid();
            return this.current.getKey();
        }

        @Override
        public final Object getValue() {
            this.checkValid();
            return this.current.getValue();
        }

        @Override
        public final boolean hasNext() {
            this.checkVersion();
            // -1 marks an enumerator that already ran off the end, so it stays exhausted.
            if (this.position < 0) {
                return false;
            }
            while (this.position < this.dictionary.used) {
                // position advances before the test, so after a hit it points one past the yielded
                // slot and is at least 1, which checkValid relies on.
                int num = this.position++;
                // only occupied slots carry the high bit in their hash
                if ((this.dictionary.entries[num].hash & -2147483648) != 0) {
                    this.current = new KeyValuePair(this.dictionary.keys[num], this.dictionary.values[num]);
                    return true;
                }
            }
            this.position = -1;

            return false;
        }

        @Override
        public final int hashCode() {

            int result = (this.dictionary != null) ? this.dictionary.hashCode() : 0;
            result = 31 * result + this.position;
            result = 31 * result + this.version;
            result = 31 * result + ((this.current != null) ? this.current.hashCode() : 0);

            return result;
        }

        /**
         * Does not advance: two calls without hasNext between them return the same pair, and a
         * call before any successful hasNext throws.
         */
        @Override
        public final KeyValuePair<TKey, TValue> next() {
            return this.currentPair();
        }


        /**
         * Builds a new MapEntry on each call from the stored pair.
         */
        @Override
        public final MapEntry current() {
            this.checkValid();
            return new MapEntry(this.current.getKey(), this.current.getValue());
        }


        @Override
        public final void remove() {
            throw new UnsupportedFormatException();
        }


        @Override
        public final Object cloneValue() {
            return this.duplicate();
        }


        @Override
        public final void copyValueTo(Object other) {
            this.copyTo((HashDictionary.HashEnumerator) other);
        }


        private void checkVersion() {
            if (this.dictionary == null) {
                throw new ObjectDisposedException(HashDictionary.HashEnumerator.class.getName());
            }
            if (this.dictionary.version != this.version) {
                throw new InvalidStateException("out of sync");
            }
        }

        private void checkValid() {
            this.checkVersion();
            // position 0 means hasNext has found no slot yet and -1 means it ran past the end; in
            // both cases there is no current pair.
            if (this.position <= 0) {
                throw new InvalidStateException("Current is not valid");
            }
        }

        static {
            new StringIndexMap("Version", "Comparer", "HashSize", "KeyValuePairs");
        }
    }

    /**
     * A live view of the dictionary's keys: size and enumeration read the dictionary on each call,
     * and add, remove and clear throw UnsupportedFormatException.
     */
    @TypeMarker
    public final static class KeyCollection<TKey, TValue> implements MutableCollection<TKey>, Enumerable<TKey> {
        private HashDictionary<TKey, TValue> dictionary;

        public KeyCollection(HashDictionary<TKey, TValue> dictionary) {
            if (dictionary == null) {
                throw new NullArgumentException("dictionary");
            }
            this.dictionary = dictionary;
        }

        @Override
        public final KeyCollection.KeyEnumerator<TKey, TValue> getEnumerator() {
            return new KeyCollection.KeyEnumerator<TKey, TValue>(this.dictionary);
        }

        @Override
        public final Iterator iterator() {
            return getEnumerator();
        }


        /** The view is read-only: changes go through the dictionary. */
        @Override
        public final boolean add(TKey item) {
            throw new UnsupportedFormatException();
        }

        @Override
        public final boolean remove(Object item) {
            throw new UnsupportedFormatException();
        }

        @Override
        public final void copyTo(Object[] array, int index) {
            Iterator e = getEnumerator();
            while (e.hasNext()) {
                array[index++] = e.next();
            }
        }

        @Override
        public final void clear() {
            throw new UnsupportedFormatException();
        }

        @Override
        public final int size() {
            return this.dictionary.size();
        }


        /**
         * Wraps a HashEnumerator and hands out only the key of each pair; hasNext advances the
         * inner enumerator.
         */
        @TypeMarker
        public final static class KeyEnumerator<TKey, TValue> extends BaseHolder<KeyCollection.KeyEnumerator> implements a.a.a.x5.collections.Enumerator<TKey> {

            private HashDictionary.HashEnumerator<TKey, TValue> myEnum = new HashDictionary.HashEnumerator<TKey, TValue>();

            public KeyEnumerator() {
            }

            KeyEnumerator(HashDictionary<TKey, TValue> dictionary) {
                // The freshly opened enumerator is copied into myEnum rather than kept, so myEnum
                // gets the dictionary, position 0 and the current version.
                dictionary.openEnumerator().copyTo(this.myEnum);
            }

            public KeyCollection.KeyEnumerator duplicate() {
                KeyCollection.KeyEnumerator item = new KeyCollection.KeyEnumerator();
                this.copyTo(item);
                return item;
            }

            private void copyTo(KeyCollection.KeyEnumerator item) {
                this.myEnum.copyTo(item.myEnum);
            }


            @Override
            public final void dispose() {
                this.myEnum.dispose();
            }


            @Override
            public final Object clone() {
                return this.duplicate();
            }


            @Override
            public final boolean equals(Object other) {
                if (ArrayUtil.referenceEquals(null, other)) {
                    return false;
                }

                if (ArrayUtil.referenceEquals(this, other)) {
                    return true;
                }
                if (!(other instanceof KeyCollection.KeyEnumerator)) {
                    return false;
                }
                KeyCollection.KeyEnumerator item = (KeyCollection.KeyEnumerator) other;
                return ArrayUtil.areEqual(item.myEnum, this.myEnum);
            }


            @Override
            public final boolean hasNext() {
                return this.myEnum.hasNext();
            }


            @Override
            public final int hashCode() {
                return (this.myEnum != null) ? this.myEnum.hashCode() : 0;
            }


            @Override
            @SuppressWarnings("unchecked")
            public final TKey next() {
                // Reads the pair stored by the last hasNext directly, with no version or position
                // check, and does not advance.
                return this.myEnum.current.getKey();
            }


            @Override
            public final void remove() {
                throw new UnsupportedFormatException();
            }


            @Override
            public final Object cloneValue() {
                return this.duplicate();
            }


            @Override
            public final void copyValueTo(Object other) {
                this.copyTo((KeyCollection.KeyEnumerator) other);
            }

            static {
                new StringIndexMap("Version", "Comparer", "HashSize", "KeyValuePairs");
            }
        }
    }

    /**
     * The same live, read-only view as KeyCollection, yielding values instead of keys.
     */
    @TypeMarker
    public final static class ValueCollection<TKey, TValue> implements MutableCollection<TValue>, Enumerable<TValue> {
        private HashDictionary<TKey, TValue> dictionary;

        public ValueCollection(HashDictionary<TKey, TValue> dictionary) {
            if (dictionary == null) {
                throw new NullArgumentException("dictionary");
            }
            this.dictionary = dictionary;
        }


        @Override
        public final ValueCollection.ValueEnumerator<TKey, TValue> getEnumerator() {
            return new ValueCollection.ValueEnumerator<TKey, TValue>(this.dictionary);
        }


        @Override
        public final Iterator iterator() {
            return getEnumerator();
        }


        /** The view is read-only: changes go through the dictionary. */
        @Override
        public final boolean add(TValue item) {
            throw new UnsupportedFormatException();
        }

        @Override
        public final boolean remove(Object item) {
            throw new UnsupportedFormatException();
        }

        @Override
        public final void copyTo(Object[] array, int index) {
            Iterator e = getEnumerator();
            while (e.hasNext()) {
                array[index++] = e.next();
            }
        }

        @Override
        public final void clear() {
            throw new UnsupportedFormatException();
        }

        @Override
        public final int size() {
            return this.dictionary.size();
        }


        /**
         * Wraps a HashEnumerator and hands out only the value of each pair; hasNext advances the
         * inner enumerator.
         */
        @TypeMarker
        public final static class ValueEnumerator<TKey, TValue> extends BaseHolder<ValueCollection.ValueEnumerator> implements a.a.a.x5.collections.Enumerator<TValue> {


            private HashDictionary.HashEnumerator<TKey, TValue> enumerator = new HashDictionary.HashEnumerator<TKey, TValue>();

            public ValueEnumerator() {
            }

            ValueEnumerator(HashDictionary<TKey, TValue> dictionary) {
                dictionary.openEnumerator().copyTo(this.enumerator);
            }

            public ValueCollection.ValueEnumerator duplicate() {
                ValueCollection.ValueEnumerator item = new ValueCollection.ValueEnumerator();
                this.copyTo(item);
                return item;
            }

            private void copyTo(ValueCollection.ValueEnumerator item) {
                this.enumerator.copyTo(item.enumerator);
            }


            @Override
            public final void dispose() {
                this.enumerator.dispose();
            }


            @Override
            public final Object clone() {
                return this.duplicate();
            }


            @Override
            public final boolean equals(Object other) {
                if (ArrayUtil.referenceEquals(null, other)) {
                    return false;
                }

                if (ArrayUtil.referenceEquals(this, other)) {
                    return true;
                }
                if (!(other instanceof ValueCollection.ValueEnumerator)) {
                    return false;
                }
                ValueCollection.ValueEnumerator item = (ValueCollection.ValueEnumerator) other;
                return ArrayUtil.areEqual(item.enumerator, this.enumerator);
            }


            @Override
            public final boolean hasNext() {
                return this.enumerator.hasNext();
            }


            @Override
            public final int hashCode() {
                return (this.enumerator != null) ? this.enumerator.hashCode() : 0;
            }


            @Override
            @SuppressWarnings("unchecked")
            public final TValue next() {
                // Reads the pair stored by the last hasNext directly, with no version or position
                // check, and does not advance.
                return this.enumerator.current.getValue();
            }


            @Override
            public final void remove() {
                throw new UnsupportedFormatException();
            }


            @Override
            public final Object cloneValue() {
                return this.duplicate();
            }


            @Override
            public final void copyValueTo(Object other) {
                this.copyTo((ValueCollection.ValueEnumerator) other);
            }

            static {
                new StringIndexMap("Version", "Comparer", "HashSize", "KeyValuePairs");
            }
        }
    }

    /**
     * Per-slot bookkeeping: hash is the key's hash with the high bit set while the slot is
     * occupied, and 0 when it is free. next is the following slot index in a bucket chain or in
     * the free list, -1 at the end.
     */
    @TypeMarker
    public final static class Slot extends BaseHolder<Slot> {
        public int hash;
        public int next;

        private void copyTo(Slot item) {
            item.hash = this.hash;
            item.next = this.next;
        }

        public Slot duplicate() {
            Slot item = new Slot();
            this.copyTo(item);
            return item;
        }


        @Override
        public final Object clone() {
            return this.duplicate();
        }

        @Override
        public final boolean equals(Object other) {
            if (ArrayUtil.referenceEquals(null, other)) {
                return false;
            }

            if (ArrayUtil.referenceEquals(this, other)) {
                return true;
            }
            if (!(other instanceof Slot)) {
                return false;
            }
            Slot item = (Slot) other;
            // Equality and hashCode use only these two ints.
            return (item.hash == this.hash) && (item.next == this.next);
        }

        @Override
        public final int hashCode() {
            return 31 * this.hash + this.next;
        }


        @Override
        public final Object cloneValue() {
            return this.duplicate();
        }


        @Override
        public final void copyValueTo(Object other) {
            this.copyTo((Slot) other);
        }
    }

}
