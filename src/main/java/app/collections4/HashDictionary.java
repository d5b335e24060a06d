/*
 * Keys and values live in parallel arrays indexed by slot, chained through an Entry array, with a
 * bucket table that holds 1-based slot indices so that 0 means an empty bucket. Each key operation
 * hashes the key with the comparer, sets the high bit, masks it off again to pick a bucket, and
 * walks the chain comparing the stored hash first and then key equality. Inserts reuse a slot from
 * the free list of removed entries before taking the fresh slot at nextIndex. HashEnumerator scans
 * slots below nextIndex for entries in use and fails once the version counter changes; the entry,
 * key and value views each wrap a copy of a HashEnumerator.
 */
package app.collections4;

import app.convert.ArgumentException;
import app.convert.ArgumentNullException;
import app.convert.ArgumentOutOfRangeException;
import app.convert.InvalidOperationException;
import app.convert.NotSupportedException;
import app.convert.ObjectDisposedException;
import app.convert.ObjectHelper;
import app.collections3.DictionaryEntry;
import app.collections3.ElementEnumerator;
import app.collections3.ICollection;
import app.collections3.IDictionaryEnumerator;
import app.util.support.hashing.primes.PrimeUtil;
import app.value.StringIndex;
import app.value.TypedValue;

import java.util.Arrays;
import java.util.Iterator;

/// <summary>
/// Represents a collection of elements stored in a hash table
/// for fast search.
/// </summary>
/// <remarks>
/// The collection automatically resizes when the count of elements exceeds
/// 90% of the current capacity.
/// </remarks>
public class HashDictionary<TKey, TValue> implements Dictionary<TKey, TValue> {

    static {
        new StringIndex(
                "Version",
                "Comparer",
                "HashSize",
                "KeyValuePairs");
    }

    /**
     * Hashes and compares keys; set once in initialize, falling back to DefaultEqualityComparer
     * when none is given.
     */
    private EqualityComparer<TKey> comparer;

    /**
     * Chain link and stored hash for each slot; the same slot index addresses keys and values.
     */
    private Entry[] entries;

    // Next never used entry slot.
    private int nextIndex;

    /**
     * Key for each slot, null while the slot is free.
     */
    private Object keys[];

    /**
     * Value for each slot, parallel to keys.
     */
    private Object values[];

    /**
     * Number of live entries, checked against threshold on each insert.
     */
    private int count;

    /**
     * Bumped by every successful add, set, remove and clear; enumerators capture it and throw once
     * it differs.
     */
    private int version;

    // 1-based index of the first entry of each bucket chain, 0 when empty.
    private int[] buckets;

    /**
     * Largest count allowed before resize, 90% of the bucket count rounded down.
     */
    private int threshold;

    // Head of the chain of removed entries, -1 when empty.
    private int freeList;

    /**
     * Uses a default capacity of 10.
     */
    public HashDictionary() {
        initialize(10, null);
    }

    /**
     * The capacity is sized so that about that many entries fit before the first resize.
     */
    public HashDictionary(int capacity) {
        initialize(capacity, null);
    }

    public HashDictionary(EqualityComparer<TKey> comparer) {
        initialize(10, comparer);
    }

    /**
     * Sets up every array at one shared length, an empty free list, slot 0 as the next fresh slot,
     * and version 0.
     */
    private void initialize(int size, EqualityComparer<TKey> comparer) {

        // A negative capacity is rejected here, while zero falls back to 10 below.
        if (size < 0) {
            throw new ArgumentOutOfRangeException("capacity");
        }

        this.comparer = (comparer == null) ? new EqualityComparerBase.DefaultEqualityComparer<TKey>() : comparer;

        if (size == 0) {
            size = 10;
        }

        // Dividing by 0.9 leaves room under the threshold: a capacity of 10 gives (int)11.11 + 1 =
        // 12 slots and a threshold of (int)10.8 = 10.
        size = (int) (size / 0.9f) + 1;
        buckets = new int[size];
        entries = createEntries(size);
        freeList = -1;
        keys = new Object[size];
        values = new Object[size];
        nextIndex = 0;
        threshold = (int)((float) buckets.length * 0.9f);

        // Assign minimum threshold of 1 to a dictionary 
        // with at least one slot.
        if (threshold == 0 && buckets.length > 0) {
            threshold = 1;
        }

        this.version = 0;
    }

    /**
     * Gives every slot its own Entry, so the other methods write hashCode and next without null
     * checks; a fresh Entry has hash 0, which marks the slot as not in use.
     */
    private static Entry[] createEntries(int size) {
        Entry[] e = new Entry[size];
        for (int i = 0; i < size; i++) {
            e[i] = new Entry();
        }
        return e;
    }

    /**
     * Grows every array to the size PrimeUtil.nextPrime returns for twice the old length plus one, and
     * rebuilds the chains. Entry indices do not change, so keys and values are copied to the same
     * positions.
     */
    private void resize() {

        // For the default 12 slots the argument is 25.
        int newSize = PrimeUtil.nextPrime((buckets.length << 1) | 1);

        int[] newBuckets = new int[newSize];
        Entry[] newEntries = createEntries(newSize);

        // Relinks every live entry into the new bucket table; the walk follows next links in the
        // old entries array, which stays intact while newEntries is filled.
        for (int i = 0; i < buckets.length; i++) {

            int entry = buckets[i] - 1;
            while (entry != -1) {

                // Live entries store the hash with its high bit set, so it is never 0, and a
                // stored 0 marks a free slot.
                int hashCode = comparer.getHashCode(keys[entry]) | 0x80000000;
                newEntries[entry].hashCode = hashCode;

                // Masking off the high bit keeps the modulo result non-negative.
                int bucket = (hashCode & 0x7fffffff) % newSize;
                // Pushes the entry onto the front of its new chain; buckets store indices 1-based,
                // so an empty bucket's 0 becomes the -1 end marker.
                newEntries[entry].next = newBuckets[bucket] - 1;
                newBuckets[bucket] = entry + 1;

                // Next.
                entry = entries[entry].next;
            }
        }

        buckets = newBuckets;
        entries = newEntries;

        keys = Arrays.copyOf(keys, newSize);
        values = Arrays.copyOf(values, newSize);


        // Update current threshold.
        threshold = (int)((float) newSize * 0.9f);
    }

    /**
     * Unlinks the matching entry, pushes its slot onto the free list and clears its key and value.
     * Returns false when the key is absent; a null key throws.
     */
    public boolean remove(Object key) {

        if (key == null) {
            throw new ArgumentNullException("key");
        }

        int hashCode = comparer.getHashCode(key) | 0x80000000;

        int bucket = (hashCode & 0x7fffffff) % buckets.length;
        int entry = buckets[bucket] - 1;

        if (entry == -1) {
            return false;
        }

        int previous = -1;

        // Compares stored hashes before calling areEqual, and leaves entry at -1 when the chain
        // ends without a match.
        while (entries[entry].hashCode != hashCode || !comparer.areEqual(keys[entry], key)) {

            previous = entry;

            if ((entry = entries[entry].next) == -1) {
                break;
            }
        }

        // Not found.
        if (entry == -1) {
            return false;
        }

        // The count drops only after a match is found, so a miss leaves it unchanged.
        count--;

        // Unlink from the bucket chain.
        if (previous == -1) {
            // The entry is the chain head, so the bucket takes its successor; adding 1 turns the
            // -1 end marker into 0, meaning empty.
            buckets[bucket] = entries[entry].next + 1;
        }
        else {
            entries[previous].next = entries[entry].next;
        }

        // Put the entry on the free list.
        entries[entry].next = freeList;
        freeList = entry;
        // Clearing the hash drops the high bit, so enumerators skip this slot.
        entries[entry].hashCode = 0;

        // Drops the references held for the removed pair.
        keys[entry] = null;
        values[entry] = null;

        // Update version.
        version++;
        return true;
    }

    /**
     * On a hit, writes the value into value[0] and returns true, so the array needs at least one
     * element. On a miss it leaves the array untouched and returns false.
     */
    public boolean tryGetValue(TKey key, Object[] value) {

        if (key == null) {
            throw new ArgumentNullException("key");
        }

        int hashCode = comparer.getHashCode(key) | 0x80000000;

        for (int entry = buckets[(hashCode & 0x7fffffff) % buckets.length] - 1;
                entry != -1;
                entry = entries[entry].next) {

            if (entries[entry].hashCode == hashCode && comparer.areEqual(keys[entry], key)) {
                value[0] = values[entry];
                return true;
            }
        }

        return false;
    }

    /**
     * Walks the same chain as get but only reports presence, so it never throws for a missing key.
     */
    public boolean containsKey(Object key) {

        if (key == null) {
            throw new ArgumentNullException("key");
        }

        int hashCode = comparer.getHashCode(key) | 0x80000000;

        for (int entry = buckets[(hashCode & 0x7fffffff) % buckets.length] - 1;
                     entry != -1;
                     entry = entries[entry].next) {

            if (entries[entry].hashCode == hashCode && comparer.areEqual(keys[entry], key)) {
                return true;
            }
        }

        return false;
    }

    public Iterator iterator() {
        return getEnumerator();
    }

    /**
     * Wraps a fresh HashEnumerator in an EntryEnumerator that yields DictionaryEntry objects.
     */
    public ICollection<DictionaryEntry> getEntryEnumerator() {
        return new EntryEnumerator(this);
    }

    public TValue getValue(Object key) {
        return get(key);
    }

    /**
     * Unlike tryGetValue, a missing key throws KeyNotFoundException instead of returning a flag.
     */
    @SuppressWarnings("unchecked")
    public TValue get(Object key) {

        if (key == null) {
            throw new ArgumentNullException("key");
        }

        int hashCode = comparer.getHashCode(key) | 0x80000000;

        for (int entry = buckets[(hashCode & 0x7fffffff) % buckets.length] - 1;
                entry != -1;
                entry = entries[entry].next) {

            if (entries[entry].hashCode == hashCode && comparer.areEqual(keys[entry], key)) {
                return (TValue) values[entry];
            }
        }

        throw new KeyNotFoundException();
    }


    /**
     * Inserts or overwrites. A found key gets the new value and moves to the front of its chain,
     * so later lookups of it stop early. A missing key is inserted the same way add does it. The
     * version changes in both cases.
     */
    public void set(Object key, Object value) {

        if (key == null) {
            throw new ArgumentNullException("key");
        }

        int hashCode = comparer.getHashCode(key) | 0x80000000;

        int primaryBucket = (hashCode & 0x7fffffff) % buckets.length;
        int entry = buckets[primaryBucket] - 1;

        int previous = -1;

        if (entry != -1) {

            while (true) {

                // Leaves entry at the match, or at -1 when the chain ends, with previous one step
                // behind it, or -1 when the match is the head.
                if (entries[entry].hashCode == hashCode && comparer.areEqual(keys[entry], key)) {
                    break;
                }

                previous = entry;

                if ((entry = entries[entry].next) == -1) {
                    break;
                }
            }
        }

        // Not found.
        if (entry == -1) {

            // The count rises before the check, so the insert that would pass the threshold grows
            // the table first: with 12 slots and a threshold of 10, the 11th insert resizes.
            if (++count > threshold) {

                resize();

                // The bucket depends on the table length, so it is recomputed after a resize.
                primaryBucket = (hashCode & 0x7fffffff) % buckets.length;
            }

            // Get first free entry to use.
            if ((entry = freeList) == -1) {
                // With no removed slot to reuse, the next never-used slot is taken.
                entry = nextIndex++;
            }
            else {
                // Pops the head of the free list.
                freeList = entries[entry].next;
            }

            // Links the new entry in front of its chain.
            entries[entry].next = buckets[primaryBucket] - 1;
            buckets[primaryBucket] = entry + 1;
            entries[entry].hashCode = hashCode;

            // Provide the actual value.
            keys[entry] = key;
        }
        else {

            // Move the found entry to the front of its bucket chain.
            if (previous != -1) {

                // Needed only when the entry is not already the chain head.
                entries[previous].next = entries[entry].next;
                entries[entry].next = buckets[primaryBucket] - 1;
                buckets[primaryBucket] = entry + 1;
            }
        }

        // Update value
        values[entry] = value;

        // Update version.
        version++;
    }

    /**
     * Empties the table without shrinking it: buckets are zeroed, keys and values nulled, and
     * entries replaced with fresh zero-hash ones. The free list and nextIndex reset, so slot 0 is
     * used next. Open enumerators throw on their next check because the version changes.
     */
    public void clear() {

        count = 0;
        Arrays.fill(buckets, 0);

        Arrays.fill(keys, null);
        Arrays.fill(values, null);

        for (int i = 0; i < entries.length; i++) {
            entries[i] = new Entry();
        }

        freeList = -1;
        nextIndex=0;
        version++;
    }

    /**
     * Inserts like set does for a missing key, but an existing equal key throws ArgumentException
     * instead of being overwritten. A null key throws.
     */
    public void add(Object key, Object value) {

        if (key == null) {
            throw new ArgumentNullException("key");
        }

        int hashCode = comparer.getHashCode(key) | 0x80000000;

        // Get bucket.
        int bucket = (hashCode & 0x7fffffff) % buckets.length;
        // The duplicate scan runs before count changes, so a throw leaves the dictionary
        // untouched.
        for (int entry = buckets[bucket] - 1; entry!= -1; entry = entries[entry].next) {

            if (entries[entry].hashCode == hashCode && comparer.areEqual(keys[entry], key)) {
                throw new ArgumentException("An element with the same key already exists in the dictionary.");
            }
        }

        // Increment count
        if (++count > threshold) {

            resize();

            bucket = (hashCode & 0x7fffffff) % buckets.length;
        }

        // Get first free entry to use.
        int entry = freeList;
        // A removed slot is reused when one exists; otherwise the fresh slot at nextIndex is
        // taken.
        if (entry == -1) {
            entry = nextIndex++;
        }
        else {
            freeList = entries[entry].next;
        }

        entries[entry].hashCode = hashCode;
        entries[entry].next = buckets[bucket] - 1;
        buckets[bucket] = entry + 1;

        // Provide the actual value.
        keys[entry] = key;
        values[entry] = value;

        // Update version.
        version++;
    }

    /**
     * Pairs cannot be added through the generic Collection2 entry point; add or set takes the key
     * and value instead.
     */
    public void add2(Object item) {
        throw new NotSupportedException();
    }

    /**
     * The key and value views hold this dictionary rather than a snapshot, so their size and
     * enumeration follow later changes.
     */
    public KeyCollection<TKey, TValue> getKeys() {

        return new KeyCollection<TKey, TValue>(this);
    }

    public ValueCollection<TKey, TValue> getValues() {

        return new ValueCollection<TKey, TValue>(this);
    }

    /**
     * Live entries only; removed slots waiting on the free list are not counted.
     */
    public int size() {
        return this.count;
    }

    /**
     * Used by the entry, key and value enumerators to seed the HashEnumerator they wrap.
     */
    final HashEnumerator<TKey, TValue> createEnumerator() {
        return new HashEnumerator<TKey, TValue>(this);
    }

    @Override
    public HashEnumerator<TKey, TValue> getEnumerator() {
        return new HashEnumerator<TKey, TValue>(this);
    }

    /**
     * Chain node for one slot; equality, hashing and copying all go by its two int fields.
     */
    public static class Entry extends TypedValue<Entry> {

	// Hash code of the key with the high bit set while the entry is in use.
	public int hashCode;

	// Index of the next entry in the chain, -1 at the end.
	public int next;

	/**
	 * Two entries are equal when both the stored hash and the next link match.
	 */
	@Override
	public boolean equals(Object other) {

            assert other != null;

            // Trivial.
        if (ObjectHelper.isSameRef(null, other)) {
			return false;
		}

		if (ObjectHelper.isSameRef(this, other)) {
			return true;
		}

		// Type check.
		if (!(other instanceof Entry)) {
			return false;
		}

		// Safe cast.
		Entry otherEntry = (Entry) other;
		return otherEntry.hashCode == this.hashCode
				&& otherEntry.next == this.next;
	}

	/**
	 * Combines the hash, then next, with the multiplier 31: hash 1 and next 2 give 31*1 + 2 = 33.
	 */
	@Override    
	public int hashCode() {
	    int hashCode = 0;
            hashCode = 31 * hashCode + this.hashCode;
            return 31 * hashCode + this.next;
	}
	@Override
	public Object deepClone() {
	    return copy();
	}

	/**
	 * Builds a new Entry carrying the same hash and link.
	 */
	public Entry copy() {
		Entry other = new Entry();
		copyTo(other);
		return other;
	}

	public void copyTo(Entry other) {
		other.hashCode = this.hashCode;
		other.next = this.next;
	}

	public Object clone() {
		return copy();
	}

    }

    /**
     * Cursor over the dictionary's slots. index is 0 before the first hasNext, one past the
     * current slot while positioned, and -1 once exhausted. current holds the pair loaded by the
     * last successful hasNext.
     */
    public static class HashEnumerator<TKey, TValue> extends TypedValue<HashEnumerator> implements Enumerator<KeyValuePair<TKey, TValue>>, IDictionaryEnumerator<KeyValuePair<TKey, TValue>> {

    static {
        new StringIndex(
                "Version",
                "Comparer",
                "HashSize",
                "KeyValuePairs");
    }

    /**
     * Null after dispose, which makes every check throw ObjectDisposedException.
     */
    private HashDictionary<TKey, TValue> dictionary;

    /**
     * The dictionary version captured at creation and compared on every access.
     */
    private int version;

    private int index;

            /**
             * Each successful hasNext replaces this with a new pair rather than writing into it.
             */
            KeyValuePair<TKey, TValue> current = new KeyValuePair<TKey, TValue>();

    public HashEnumerator() {
    }

	/**
	 * Captures the dictionary's version now, so any later mutation of the dictionary invalidates
	 * this enumerator.
	 */
	HashEnumerator(HashDictionary<TKey, TValue> dictionary) {

            this();

            this.dictionary = dictionary;
            this.version = dictionary.version;
        }

    public Object clone() {
        return copy();
    }

    /**
     * Equal when the dictionary, position, version and current pair all match.
     */
    @Override
    public boolean equals(Object other) {

        assert other != null;

        if (ObjectHelper.isSameRef(null, other)) {
            return false;
        }

        if (ObjectHelper.isSameRef(this, other)) {
            return true;
        }

        if (!(other instanceof HashEnumerator)) {
            return false;
        }

        HashEnumerator<TKey, TValue> othere = (HashEnumerator<TKey, TValue>) other;

        return ObjectHelper.equalsNullSafe(othere.dictionary, dictionary)
                && othere.index == index
                && othere.version == version
                && ObjectHelper.equalsNullSafe(othere.current, current);
    }

    @Override
    public int hashCode() {
        int hashCode = 0;
        hashCode = 31 * hashCode + (this.dictionary != null ? this.dictionary.hashCode() : 0);
        hashCode = 31 * hashCode + this.index;
        hashCode = 31 * hashCode + this.version;
        hashCode = 31 * hashCode + (this.current != null ? this.current.hashCode() : 0);
        return hashCode;
    }

    /**
     * Copies the current key and value into a new DictionaryEntry after checking the position and
     * version.
     */
    public DictionaryEntry getCurrentPair() {
        checkCurrent();
        return new DictionaryEntry(current.getKey(), current.getValue());
    }

    public void dispose() {
        this.dictionary = null;
    }

    private void checkVersion() {

        if (this.dictionary == null) {
            throw new ObjectDisposedException(HashEnumerator.class.getName());
        }

        if (this.dictionary.version != this.version) {
            throw new InvalidOperationException("out of sync");
        }
    }

    /**
     * index 0 means hasNext has not run yet and -1 means the scan ended; in both cases there is no
     * current pair.
     */
    private void checkCurrent() {
        checkVersion();

        if (this.index <= 0) {
            throw new InvalidOperationException("Current is not valid");
        }
    }

    /**
     * Does not advance. hasNext loads the pair, so callers call hasNext before each next.
     */
    public KeyValuePair<TKey, TValue> next() {
        checkCurrent();
        return current;
    }

    public Object getKey() {
        checkCurrent();
        return current.getKey();
    }

    public Object getValue() {
        checkCurrent();
        return current.getValue();
    }

    /**
     * Moves to the next slot in use below nextIndex and loads it into current. Once it returns
     * false it keeps returning false until reset.
     */
    public boolean hasNext() {

        checkVersion();

        if (this.index < 0) {
            return false;
        }

        // Skip free entries.
        while (this.index < this.dictionary.nextIndex) {

            // The post-increment leaves index one past the matching slot, hence index - 1: a live
            // slot 2 reached from index 2 leaves index 3.
            if ((this.dictionary.entries[this.index++].hashCode & 0x80000000) != 0) {
                current = new KeyValuePair<TKey, TValue>(this.dictionary.keys[this.index - 1], this.dictionary.values[this.index - 1]);
                return true;
            }
        }

        // Marks the scan as finished, so checkCurrent fails and later calls return at once.
        this.index = -1;
        return false;
    }

    public void remove() {
        throw new NotSupportedException();
    }

    /**
     * Moves back to before the first slot; it still throws if the dictionary changed or the
     * enumerator was disposed.
     */
    public void reset() {
        checkVersion();
        this.index = 0;
    }
    @Override
    public Object deepClone() {
        return copy();
    }

    public HashEnumerator copy() {
        HashEnumerator e = new HashEnumerator();
        copyTo(e);
        return e;
    }

    /**
     * Shares the dictionary reference, copies the position and version, and writes current's key
     * and value into e's existing pair.
     */
    public void copyTo(HashEnumerator e) {
        e.dictionary = dictionary;
        e.index = index;
        e.version = version;
        current.copyTo(e.current);
    }


 }

    /**
     * Adapts a HashEnumerator to DictionaryEntry iteration. It acts as both the collection and its
     * own enumerator, so iterator() returns this same object.
     */
    final class EntryEnumerator<TKey, TValue> implements IDictionaryEnumerator, ICollection<DictionaryEntry> {

        private HashEnumerator enumerator = new HashEnumerator();

        public EntryEnumerator(HashDictionary<TKey, TValue> dictionary) {
            // Copies a fresh enumerator's state into its own field, which ties it to the
            // dictionary's current version.
            dictionary.createEnumerator().copyTo(enumerator);
        }

        /**
         * Reads from the current position and throws as HashEnumerator.next does when hasNext has
         * not loaded a pair.
         */
        public final Object getKey() {
            return enumerator.next().getKey();
        }

        public final Object getValue() {

            return enumerator.next().getValue();
        }


        public final boolean hasNext() {
            return enumerator.hasNext();
        }

        public final ElementEnumerator<DictionaryEntry> getEnumerator() {
            return this;
        }

        public final Iterator iterator() {
            return getEnumerator();
        }

        /**
         * Returns a new DictionaryEntry for the current position without advancing.
         */
        public final Object next() {
            return getCurrentPair();
        }

        public final DictionaryEntry getCurrentPair() {
            return enumerator.getCurrentPair();
        }

        public final void remove() {
            throw new NotSupportedException();
        }

        public final void reset() {
            enumerator.reset();
        }
    }

    /**
     * Read-only key view; each getEnumerator starts a new scan of the dictionary.
     */
    public static final class KeyCollection<TKey, TValue> implements Collection2<TKey>, Enumerable<TKey> {

        private HashDictionary<TKey, TValue> dictionary;

        public KeyCollection(HashDictionary<TKey, TValue> dictionary) {

            if (dictionary == null) {
                throw new ArgumentNullException("dictionary");
            }

            this.dictionary = dictionary;
        }

        public final KeyEnumerator<TKey, TValue> getEnumerator() {
            return new KeyEnumerator<TKey, TValue>(this.dictionary);
        }

        public final void add2(Object key) {
            throw new NotSupportedException();
        }

        public final Iterator toIterator() {
            return iterator();
        }

        public final Iterator iterator() {
            return getEnumerator();
        }

        public final int size() {
            return dictionary.size();
        }

        /**
         * Wraps a HashEnumerator and exposes only the keys of the pairs it visits.
         */
        public static class KeyEnumerator<TKey, TValue> extends TypedValue<KeyEnumerator> implements Enumerator<TKey> {

    static {
        new StringIndex(
                "Version",
                "Comparer",
                "HashSize",
                "KeyValuePairs");
    }

    private HashEnumerator enumerator = new HashEnumerator();

    public KeyEnumerator() {
    }

    KeyEnumerator(HashDictionary<TKey, TValue> dictionary) {
        dictionary.createEnumerator().copyTo(enumerator);
    }

    public Object clone() {
        return copy();
    }

    @Override
    public boolean equals(Object other) {

        assert other != null;

        if (ObjectHelper.isSameRef(null, other)) {
            return false;
        }

        if (ObjectHelper.isSameRef(this, other)) {
            return true;
        }

        if (!(other instanceof KeyEnumerator)) {
            return false;
        }

        KeyEnumerator othere = (KeyEnumerator) other;

        return ObjectHelper.equalsNullSafe(othere.enumerator, enumerator);

    }

    @Override
    public int hashCode() {
        int hashCode = 0;
        hashCode = 31 * hashCode + (enumerator != null ? enumerator.hashCode() : 0);
        return hashCode;
    }

    /**
     * Disposes the inner enumerator, so a later hasNext or reset throws ObjectDisposedException.
     */
    public void dispose() {
        enumerator.dispose();
    }

    /**
     * Reads the key loaded by the last hasNext directly from the inner pair, without the position
     * and version checks that HashEnumerator.next makes.
     */
    public TKey next() {
        return (TKey) enumerator.current.getKey();
    }

    public boolean hasNext() {
        return this.enumerator.hasNext();
    }

    public void remove() {
        throw new NotSupportedException();
    }

    public void reset() {
        this.enumerator.reset();
    }
    @Override
    public Object deepClone() {
        return copy();
    }

    public KeyEnumerator copy() {

        KeyEnumerator e = new KeyEnumerator();
        copyTo(e);
        return e;
    }

    /**
     * Copies the inner enumerator's state into e's inner enumerator.
     */
    public void copyTo(KeyEnumerator e) {
        enumerator.copyTo(e.enumerator);
    }



        }

    }

    /**
     * Read-only value view, built the same way as the key view.
     */
    public static final class ValueCollection<TKey, TValue> implements Collection2<TValue>, Enumerable<TValue> {

        private HashDictionary<TKey, TValue> dictionary;

        public ValueCollection(HashDictionary<TKey, TValue> dictionary) {

            if (dictionary == null) {
                throw new ArgumentNullException("dictionary");
            }

            this.dictionary = dictionary;
        }

        public final ValueEnumerator<TKey, TValue> getEnumerator() {
            return new ValueEnumerator<TKey, TValue>(this.dictionary);
        }

        public final void add2(Object item) {
            throw new NotSupportedException();
        }

        public final Iterator iterator() {
            return getEnumerator();
        }

        public final int size() {
            return dictionary.size();
        }


        /**
         * Wraps a HashEnumerator and exposes only the values of the pairs it visits.
         */
        public static class ValueEnumerator<TKey, TValue> extends TypedValue<ValueEnumerator> implements Enumerator<TValue> {

    static {
        new StringIndex(
                "Version",
                "Comparer",
                "HashSize",
                "KeyValuePairs");
    }

    private HashEnumerator enumerator = new HashEnumerator();

    public ValueEnumerator() {
    }

    ValueEnumerator(HashDictionary<TKey, TValue> dictionary) {
        dictionary.createEnumerator().copyTo(enumerator);
    }

    public Object clone() {
        return copy();
    }

    public boolean equals(Object other) {

        assert other != null;

        if (ObjectHelper.isSameRef(null, other)) {
            return false;
        }

        if (ObjectHelper.isSameRef(this, other)) {
            return true;
        }

        if (!(other instanceof ValueEnumerator)) {
            return false;
        }

        ValueEnumerator othere = (ValueEnumerator) other;

        return ObjectHelper.equalsNullSafe(othere.enumerator, enumerator);
    }

    public int hashCode() {
        int hashCode = 0;
        hashCode = 31 * hashCode + (enumerator != null ? enumerator.hashCode() : 0);
        return hashCode;
    }

    public void dispose() {
        this.enumerator.dispose();
    }

    /**
     * Reads the value loaded by the last hasNext directly from the inner pair, without position or
     * version checks.
     */
    public TValue next() {
        return (TValue) this.enumerator.current.getValue();
    }

    public boolean hasNext() {
        return this.enumerator.hasNext();
    }

    public void remove() {
        throw new NotSupportedException();
    }

    public void reset() {
        this.enumerator.reset();
    }
    @Override
    public Object deepClone() {
        return copy();
    }

    public ValueEnumerator copy() {

        ValueEnumerator e = new ValueEnumerator();
        copyTo(e);
        return e;
    }

    public void copyTo(ValueEnumerator e) {
        enumerator.copyTo(e.enumerator);
    }


        }

    }



}
