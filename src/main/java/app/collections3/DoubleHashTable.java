package app.collections3;

import app.collections4.EqualityComparer;
import app.collections4.KeyValuePair;
import app.convert.ArgumentException;
import app.convert.ArgumentNullException;
import app.convert.ArgumentOutOfRangeException;
import app.convert.ArrayView;
import app.convert.InvalidOperationException;
import app.convert.NotSupportedException;
import app.convert.ObjectHelper;
import app.core.lib.runtime.compat.system.array.StringUtil;
import app.convert.ValueSupplier;
import app.threading.WorkerThread;
import app.util.support.hashing.primes.PrimeUtil;
import app.value.StringIndex;
import app.value.TypedValue;
import app.value.ValueConverter;

import java.lang.reflect.Array;
import java.util.AbstractMap;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * The class {@code DoubleHashTable} implements a <emph>hash-table</emph>, which maps keys to values. Any
 * non-null object can be used as a key. To successfully store and retrieve objects from a
 * hashtable, the objects used as keys must implement the {@code hashCode} method (or provide an {@code
 * EqualityComparer} instance when an instance is constructed) and the {@code equals} method.
 *
 * <p>An instance of {@code DoubleHashTable} has two parameters that affect its efficiency: its
 * capacity and its fill factor. The fill factor, which must be between 0.1 and 1.0, determines how full
 * the hash-table can get before its capacity is automatically increased.
 */
public class DoubleHashTable implements ElementCollection, IDictionaryBase, ICollection, ValueSupplier, Map
                             {

	
	  private static final StringIndex serializedNames = new StringIndex( "LoadFactor", "HashSize", "KeyComparer", "Comparer", "HashCodeProvider", "Keys", "Values");

	
    private int count; // Size of dictionary.  Also used for var length array size calc.
    /* determines the number of collisions */
    private int collisions;
    /* backing store of data */
    private Entry[] table; /* key/value/hash table */
    /* object that allows to safely update table on multiple threads */
    private Object lockObject = new Object();
    private volatile int modCount; // Incremented on every change of the table.
    private int threshold; // The value at which the hashtable will grow
    private float loadFactor; // (used for rehash)
    private volatile boolean rehashing;  // The hashtable is being modified
    private EqualityComparer hashProvider;
    private ElementCollection keyView; // Key collection
    private ElementCollection valueView; // Value collection


    /**
     * Contructs a new {@code DoubleHashTable} instance that is empty.
     */
    public DoubleHashTable()
   {
        this(0, 1.0f);
   }

    /**
     * Package access constructor used by the synchronized wrapper.
     * @see #synchronize
     */
    DoubleHashTable(byte dummy)
    {
    }


    /**
     * Constructs a new {@code DoubleHashTable} instance that is
     * filled with the contents of the {@code IDictionaryBase}
     * object passed in. If the dictionary passed in contains
     * any duplicate keys, an exception will be thrown.
     *
     * @param  source  the source from which data is laoded into the
     *                 hashtable
     * @param  fillFactor a value between .1 and 1.0, where loadFactor dictates
     *         how large {@code source} might me before the {@code DoubleHashTable}
     *         needs to rehash
     * @param  hashCodeProvider an implementation of {@code IHashCodeProvider}
     *         that will be used to provide the hash code for all the objects
     *         inserted. If {@code null} is passed in, then the {@code hashCode}
     *         method that is implemented by the objects are called.
     * @param  comparer the implementation of {@code java.util.Comparator} to
     *         use to compare keys by. If {@code null} is passed in, then the
     *         {@code equals} method of objects to call
     * @throws ArgumentNullException if the {@code IDictionaryBase} object
     *         passed in is null
     * @throws  ArgumentException or {@code ArgumentOutOfRangeException}
     * if any of the values are invalid
     */
    @Deprecated
    public DoubleHashTable(final IDictionaryBase source, final float fillFactor,
                      final IHashCodeProvider hashCodeProvider, final Comparator comparer)
    {
        // The size is read before the null check because the this(...) call must come first. A
        // null source is given capacity 0 and then rejected just below.
        this(source != null ? source.size() : 0, fillFactor, hashCodeProvider, comparer);
        if (source == null)
        {
            throw new ArgumentNullException("d", "Dictionary cannot be null");
        }
        IDictionaryEnumerator enumerator = (IDictionaryEnumerator) source.getEnumerator();

        while (enumerator.hasNext())
        {
            // Goes through add, so a duplicate key in the source throws ArgumentException.
            add(enumerator.getKey(), enumerator.getValue());
        }
    }


    /**
     * Contructs a new {@code DoubleHashTable} instance that is empty.
     *
     * @param  capacity   number of entries allowed
     * @param  comparer the {@code EqualityComparer} used to hash and
     *         compare keys
     * @throws ArgumentOutOfRangeException if {@code capacity} is negative
     */
    public DoubleHashTable(final int capacity, final EqualityComparer comparer)
    {
        this(capacity, 1.0f, comparer);
    }


    /**
     * Constructs a new {@code DoubleHashTable} instance that is
     * filled with the contents of the {@code IDictionaryBase}
     * object passed in.
     *
     * @param  d   the {@code IDictionaryBase} that will be used to
     *             populate entries into the {@code DoubleHashTable}
     * @param  hashCodeProvider an implementation of {@code IHashCodeProvider}
     *         that will be used to provide the hash code for all the objects
     *         inserted. If {@code null} is passed in, then the {@code hashCode}
     *         method that is implemented by the objects are called.
     * @param  comparer the implementation of {@code java.util.Comparator} to
     *         use to compare keys by. If {@code null} is passed in, then the
     *         {@code equals} method of objects to call
     * @throws ArgumentNullException if the {@code IDictionaryBase} object
     *         passed in is null
     */
    @Deprecated
    public DoubleHashTable(final IDictionaryBase d, final IHashCodeProvider hashCodeProvider, final Comparator comparer)
    {
        this(d, 1.0f, hashCodeProvider, comparer);
    }


    /**
     * Contructs a new {@code DoubleHashTable} instance that is empty.
     *
     * @param  hashCodeProvider an implementation of {@code IHashCodeProvider}
     *         that will be used to provide the hash code for all the objects
     *         inserted. If {@code null} is passed in, then the {@code hashCode}
     *         method that is implemented by the objects are called.
     * @param  comparer the implementation of {@code java.util.Comparator} to
     *         use to compare keys by. If {@code null} is passed in, then the
     *         {@code equals} method of objects to call
     */
    @Deprecated
    public DoubleHashTable(final IHashCodeProvider hashCodeProvider, final Comparator comparer)
    {
        this(0, 1.0f, hashCodeProvider, comparer);
    }


    /**
     * Contructs a new {@code DoubleHashTable} instance that is empty.
     *
     * @param  capacity   number of entries allowed
     * @param  hashCodeProvider an implementation of {@code IHashCodeProvider}
     *         that will be used to provide the hash code for all the objects
     *         inserted. If {@code null} is passed in, then the {@code hashCode}
     *         method that is implemented by the objects are called.
     * @param  comparer the implementation of {@code java.util.Comparator} to
     *         use to compare keys by. If {@code null} is passed in, then the
     *         {@code equals} method of objects to call
     * @throws ArgumentOutOfRangeException if {@code capacity} is negative
     */
    @Deprecated
    public DoubleHashTable(final int capacity, final IHashCodeProvider hashCodeProvider, final Comparator comparer)
    {
        this(capacity, 1.0f, hashCodeProvider, comparer);
    }


    /**
     * Contructs a new {@code DoubleHashTable} instance that is empty and
     * some additional customized properties.
     *
     * @param  capacity   number of entries allowed
     * @param  loadFactor fill factor to use for the hashtable
     * @throws ArgumentOutOfRangeException if {@code capacity} is negative or
     *         if {@code loadFactor} is not between 0.1 and 1.0
     */
    public DoubleHashTable(final int capacity, final float loadFactor)
    {

        if (capacity < 0)
        {
            throw new ArgumentOutOfRangeException("capacity", "Non-negative number required");
        }

        // NaN fails every comparison, so without the explicit check it would pass the range test.
        if (loadFactor < .1f || loadFactor > 1.0f || Float.isNaN(loadFactor))
        {
            throw new ArgumentOutOfRangeException("loadFactor", StringUtil.format("Load factor needs to be between {0} and {1}", .10d, 1.0d));

        }
        // The accepted factor is scaled down before it is used. A requested 1.0 becomes 0.72, and
        // 0.5 becomes 0.36, so the table never fills to its full length.
        this.loadFactor = loadFactor * 0.72f;
        // Worked example: capacity 100 at load factor 1.0 gives 100 / 0.72 = 138.9. The cast gives
        // 138, which is passed to nextPrime. The table length is kept prime so that every probe
        // step is coprime with it.
        final double sizeDoub = capacity / this.loadFactor;

        // Checked while still a double, because the int cast would otherwise silently wrap.
        if (sizeDoub > Integer.MAX_VALUE)
        {
            throw new ArgumentException("Hashtable's capacity overflowed and went negative. Check load factor, capacity and the current size of the table");
        }

        int size;
        // There are never fewer than 11 slots. Capacity 0 gives sizeDoub 0, so 11 slots and a
        // threshold of (int)(0.72 * 11) = 7.
        if (sizeDoub > 11)
        {
            //noinspection NumericCastThatLosesPrecision
            size = PrimeUtil.nextPrime((int) sizeDoub);
        }
        else
        {
            size = 11;
        }
        table = createEntries(size);
        // Inserts trigger growth once count reaches this value. It is always below size, which
        // leaves free slots for probing.
        this.threshold = (int) (this.loadFactor * size);
        rehashing = false;
    }


    /**
     * Contructs a new {@code DoubleHashTable} instance that is empty.
     *
     * @param capacity   number of entries allowed
     * @param loadFactor fill factor to use for the hashtable
     * @param hashCodeProvider an implementation of {@code IHashCodeProvider}
     *         that will be used to provide the hash code for all the objects
     *         inserted. If {@code null} is passed in, then the {@code hashCode}
     *         method that is implemented by the objects are called.
     * @param comparer the implementation of {@code java.util.Comparator} to
     *         use to compare keys by. If {@code null} is passed in, then the
     *         {@code equals} method of objects to call
     * @throws ArgumentOutOfRangeException if {@code capacity} is negative or
     *         if {@code loadFactor} is not between 0.1 and 1.0
     */
    @Deprecated
    public DoubleHashTable(final int capacity, final float loadFactor, final IHashCodeProvider hashCodeProvider, final Comparator comparer)
    {
        this(capacity, loadFactor);
        // A ComparerHasher is only installed when at least one of the two is given. Otherwise
        // hashCode and equals of the keys are used directly.
        hashProvider = (hashCodeProvider == null) && (comparer == null) ? null : new ComparerHasher(comparer, hashCodeProvider);
    }


    /**
     * Contructs a new {@code DoubleHashTable} instance that is empty
     * and some additional customized properties.
     *
     * @param  capacity   number of entries allowed
     * @param  loadFactor fill factor to use for the hashtable
     * @param  comparer the {@code EqualityComparer} used to hash and
     *         compare keys
     * @throws ArgumentOutOfRangeException if {@code capacity} is negative or
     *         if {@code loadFactor} is not between 0.1 and 1.0
     *
     */
    public DoubleHashTable(final int capacity, final float loadFactor, final EqualityComparer comparer)
    {
        this(capacity, loadFactor);
        hashProvider = comparer;
    }


    /**
     * Creates {@code count} number of {@code Entry} instances
     * and returns them in a single dimensional array.
     *
     * @param  count  number of entries to create
     */
    private static Entry[] createEntries(int count)
    {
        // Every slot holds a non-null Entry that is mutated in place. Probing code can therefore
        // dereference table[i] without null checks, and a free slot is marked by a null key, not a
        // null Entry.
        final Entry[] entries = new Entry[count];
        int i = 0;

        while (i < count)
        {
            entries[i] = new Entry();
            i++;
        }
        return entries;
    }


    /**
     * Returns a synchronized version of the {@code DoubleHashTable}
     * passed in.
     *
     * @param  t the {@code DoubleHashTable} to synchroize
     * @return a synchronized version of {@code t}
     * @throws ArgumentNullException if {@code t} is null
     */
    public static DoubleHashTable synchronize(final DoubleHashTable t)
    {
        if (t == null)
        {
            throw new ArgumentNullException("table");
        }
        return new SynchronizedTable(t);
    }


    /**
     * Increments modification count.
     */
    private void incrementModCount()
    {
        modCount++;
    }


    /**
     * Returns the hash code to be used for the key passed in. If an
     * {@code EqualityComparer} has been set for this table, its
     * {@code getHashCode} method value is returned. Otherwise the
     * {@code hashCode} method is called on {@code key}.
     *
     * @param  key the object whose hashcode is sought
     * @return the hashcode of {@code key}
     * @see  #keysEqual
     */
    protected int hashOf(final Object key)
    {
        final EqualityComparer hcp = hashProvider;

        // Without a provider the key's own hashCode is called. Every public entry point rejects a
        // null key before reaching here.
        return hcp != null
               ? hcp.getHashCode(key)
               : key.hashCode();
    }


    /**
     * Compares {@code key1} and {@code key2} using the
     * {@code EqualityComparer} if one is set, or
     * {@code key1.equals(key2)} otherwise.
     *
     * @param  key1 the first key to compare
     * @param  key2 the second key to compare
     * @return a value of {@code true} if {@code key1}
     *         and {@code key2} are equal
     */
    protected boolean keysEqual(final Object key1, final Object key2)
    {
        // Deleted slots keep the table array itself as their key, so this identity check stops a
        // tombstone from ever matching a key, even when a custom comparer would otherwise be
        // consulted.
        if (ObjectHelper.isSameRef(table, key1))
        {

            return false; // deleted slots hold the table itself as key
        }
        final EqualityComparer hcp = hashProvider;

        return hcp != null
               ? hcp.areEqual(key1, key2)
               : key1 != null && key1.equals(key2);
    }


    /**
     * Primary method used to insert values into the {@code DoubleHashTable}.
     * If {@code failOnDuplicate} is {@code false} and the
     * same key is passed in again, the entry value will be set to the
     * new {@code value} that is passed in.
     *
     * @param  key   object that represents the key for the entry
     * @param  value object that represents the value for the entry
     * @param  failOnDuplicate if {@code true} and the same key is
     *         already in the hashtable, an exception is thrown
     * @throws ArgumentNullException if {@code key} is null
     * @throws ArgumentException if {@code failOnDuplicate} is {@code true}
     *         and an entry with the same key already exists in the
     *         {@code DoubleHashTable}
     */
    private void insertEntry(final Object key, final Object value, final boolean failOnDuplicate)
    {

        if (key == null)
        {

            throw new ArgumentNullException("key", "Key cannot be null");
        }


        // if we are above the load factor for the hashtable, grow it
        if (count >= threshold)
        {

            int newSize = PrimeUtil.nextPrime(table.length << 1);
            rehash(newSize);
        }
        // cleanup: if too many collisions have occurred that weren't duplicates get rid of the
        // marked deleted entries by rehashing table
        else if (collisions > threshold && count > 100)
        {

            int newSize = table.length;
            rehash(newSize);
        }

        // One-element arrays act as out parameters for hashAndStep, which returns both the hash
        // and the step.
        long[] hashH = {0L};
        long[] indexH = {0L};
        long hashObj = hashAndStep(key, table.length, hashH, indexH);

        // use primary hash for index
        long hash = hashH[0];
        long hashBase = indexH[0];
        // The hash is already non-negative, and the mask keeps the remainder non-negative, so it
        // can serve as an index.
        long hashIndex = (hash & 0xffffffffL) % table.length;
        int tableEndIndex = -1;
        int numTries = 0;

        do
        {
            // remember first deleted entry
            if (tableEndIndex == -1 && table[(int) hashIndex].key == table && table[(int) hashIndex].hash < 0)
            {

                tableEndIndex = (int) hashIndex;
            }
            // found unused index
            if (table[(int) hashIndex].key == null || (table[(int) hashIndex].key == table && (table[(int) hashIndex].hash & 0x80000000L) == 0))
            {

                break;
            }
            else if ((table[(int) hashIndex].hash & 0x7fffffff) == (hashObj & 0xffffffffL) && keysEqual(table[(int) hashIndex].key, key))
                                                                                                                                                    // duplicate entry defined
                                                                                                                                                    // as being a entry with the
                                                                                                                                                    // same hash code, same
                                                                                                                                                    // element in the key array
                                                                                                                                                    // that is equal to the
                                                                                                                                                    // object being added
            {

                if (failOnDuplicate)
                {
                    throw new ArgumentException(StringUtil.format("Item has already been added. Key in dictionary: '{0}'  Key being added: '{1}'", table[(int) hashIndex].key, key));
                }
                else
                {

                    // The flag and the modCount bump make a concurrent lookup re-read the slot
                    // instead of seeing a half-updated entry.
                    rehashing = true;
                    table[(int) hashIndex].value = value;
                    incrementModCount();
                    rehashing = false;
                    return;
                }
            }
            // mark this index as collision
            if (tableEndIndex == -1 && table[(int) hashIndex].hash >= 0)
            {

                // Compound assignment narrows to int, so only bit 31 of the slot's hash is set.
                // That bit tells lookups, removes and later inserts that some key probed past this
                // slot, so a search must not stop here.
                table[(int) hashIndex].hash |= 0xffffffff80000000L;
                collisions++;
            }
            // this is only secondary hash to find index
            hashIndex = (int) ((hashIndex + (hashBase & 0xffffffffL)) % table.length);

            numTries++;
        } while (numTries < table.length);

        // all slots were probed without finding a free or deleted one; we are out of room
        if (tableEndIndex == -1 && numTries >= table.length)
        {
            throw new InvalidOperationException("Hashtable insert failed. Load factor too high.");
        }
        if (tableEndIndex != -1)
        {

            // reuse a slot marked as deleted
            hashIndex = tableEndIndex;
        }


        // Value is written before key, and the whole update sits inside the rehashing window, so
        // lookup keeps retrying until all three fields are consistent.
        rehashing = true;
        table[(int) hashIndex].value = value;
        table[(int) hashIndex].key = key;
        // The OR keeps a collision bit that was already set on this slot by earlier probes.
        table[(int) hashIndex].hash |= (int) hash;
        count++;
        incrementModCount();
        rehashing = false;
    }


    /**
     * Method that performs the copy of all the data stored
     * as {@code Entry} instances within the internal
     * {@code table} data store. For each entry where data
     * has been inserted, a copy is made and then it is stored
     * in the {@code newData} array. The
     * {@code table} is then swapped to become {@code newData}
     * when the call is complete.
     *
     * @param  newSize the new size of {@code newData}, which
     *         normally is a grow value
     */
    @SuppressWarnings("MagicNumber")
    private void rehash(int newSize)
    {

        // The collision count restarts because the marks are rebuilt as entries are reinserted
        // below.
        collisions = 0;
        final Entry[] newData = createEntries(newSize);

        for (int i = 0; i < table.length; i++)
        {

            final Entry e = table[i].copy();

            // Tombstones are dropped here, so every rehash, including a same-size one, removes all
            // deleted markers.
            if (e.key == null || e.key == table)
            {

                continue; // empty slot
            }

            // copy data to newTable
            final Object key = e.key;
            final Object value = e.value;

            // Strips the old collision bit. Collision marks are rebuilt from scratch for the new
            // layout.
            long hash = (long) e.hash & 0x7fffffff;

            // The step must use the same formula as hashAndStep, with the new length. Otherwise
            // lookups would follow a different probe sequence than the one used to place the
            // entry.
            long hashBase = ((hash >> 5) + 1) % (newData.length - 1) + 1;
            long hashIndex = hash % newData.length;


            // find free slot in newTable
            while (true)
            {

                if (newData[(int) hashIndex].key == null || newData[(int) hashIndex].key == table)
                {

                    break; // found unused index
                }
                else if (newData[(int) hashIndex].hash >= 0)
                {

                    newData[(int) hashIndex].hash |= 0xffffffff80000000L; // mark that some other key caused a collision here so that find method will check further
                    collisions++;
                }
                // There is no try limit here. The live entries always number fewer than
                // newData.length, because the threshold stays below the length, and the step
                // reaches every slot, so a free slot is always found.
                hashIndex = (hashIndex + (hashBase & 0xffffffffL)) % newData.length;
            }

            newData[(int) hashIndex].value = value;
            newData[(int) hashIndex].key = key;
            newData[(int) hashIndex].hash |= (int) hash;
        }

        // The new array is built completely before the swap. Readers that captured the old table
        // still see a consistent array. The rehashing flag and the modCount bump make lookup
        // retry.
        rehashing = true;
        table = newData;
        // The threshold is recomputed from the scaled load factor for the new size.
        this.threshold = (int) (this.loadFactor * newSize);

        incrementModCount();
        rehashing = false;
    }


    /**
     * Adds or replaces an entry into the {@code DoubleHashTable} instance.
     * Unlike the {@code add} method, an existing entry with the same key
     * gets its value replaced.
     *
     * @param key object that represents the key
     * @param value object that represents the value
     * @see  #add
     */
    public void addOrReplace(final Object key, final Object value)
    {
        insertEntry(key, value, false);
    }


    /**
     * Calculates the hash of {@code key} and the step to use
     * when finding the right index in the key table to store the key's
     * value. The step is derived from the hash itself:
     * ((hash &gt;&gt; 5) + 1) % ({@code length} - 1) + 1.
     *
     * @param  key an {@code Object} instance that is being examined
     * @param  length the length of the table to get to the step
     * @param  hashH array to fill in with hash value of key
     * @param  indexH array to fill with step value
     * @return the hash value of {@code key}
     */
    private long hashAndStep(Object key, int length, long[] hashH, long[] indexH)
    {

        // Clearing the sign bit keeps stored hashes within 31 bits. Bit 31 of Entry.hash is
        // reserved for the collision marker.
        hashH[0] = hashOf(key) & 0x7fffffff;
        // The step is derived from the same hash. For hash 1000 and length 11: 1000 >> 5 = 31, 31
        // + 1 = 32, 32 % 10 = 2, 2 + 1 = 3. The start index is 1000 % 11 = 10, so the probe visits
        // 10, 2, 5, 8, and so on.
        indexH[0] = (((hashH[0] & 0xffffffffL) >> 5) + 1) % (length - 1) + 1;

        return hashH[0];
    }


    /**
     * Copies the values stored in the {@code DoubleHashTable}
     * instance into the array passed in starting at {@code index} length.
     * There is no check to see if {@code array} has more than enough
     * room. This check is supposed to be done by the caller. If
     * an error occurs while the data is being copied, an exception will
     * be generated.
     *
     * @param  array the array to copy the values into
     * @param  index the index in {@code array} to start copying the data to
     */
    final void copyValuesTo(final ArrayView array, int index)
    {
        int i = table.length;

        while (--i >= 0)
        {

            final Object key = table[i].key;
            if (key != null && key != table) // empty and deleted delimiter
            {
                array.setValue(table[i].value, index++);
            }
        }
    }


    /**
     * Removes all the data from the {@code DoubleHashTable}
     * @see  #removeEntry
     */
    @Override
    public void clear()
    {
        // Returning early on an empty table leaves modCount unchanged, so open enumerators stay
        // valid.
        if (count == 0)
        {

            return;
        }
        rehashing = true;

        int i = 0;

        while (i < table.length)
        {
            // Resetting hash also clears the collision bits, so every slot becomes completely free
            // and no tombstones remain.
            table[i].hash = 0;
            table[i].key = null;
            table[i].value = null;

            i++;
        }
        this.count = 0;
        collisions = 0;
        incrementModCount();
        rehashing = false;
    }



    /**
     * Returns a value of {@code true} if a key exists in
     * the {@code DoubleHashTable} instance for {@code key}
     * and a value of {@code false} otherwise.
     *
     * @param  key the object to see if a key exists for
     *          in the {@code DoubleHashTable}
     * @return a value of {@code true} if a key exists in the
     *         {@code DoubleHashTable}
     * @throws ArgumentNullException if {@code key} is null
     */
    @Override
    public boolean contains(final Object key)
    {
        return containsKey(key);
    }


    /**
     * Returns a value of {@code true} if a key exists
     * that matches {@code key} and a
     * value of {@code false} otherwise.
     *
     * @param  key the key to look for
     * @return a value of {@code true} if {@code key}
     *         exists in the {@code DoubleHashTable}, {@code false}
     *         otherwise
     * @throws ArgumentNullException if {@code key} is null
     */
    @Override
    public boolean containsKey(final Object key)
    {
        final Entry entry = new Entry();
        if (key == null)
        {
            throw new ArgumentNullException("key", "Key cannot be null");
        }

        // The reference is captured once so the slots are read from a single array even if a
        // rehash swaps table.
        final Entry[] currentTable = table;

        long[] hashH = {0L};
        long[] indexH = {0L};
        long hashObj = hashAndStep(key, currentTable.length, hashH, indexH);

        // assume worse case that all elements have to be visited
        // use primary hash for index
        long hash = hashH[0];
        long hashBase = indexH[0];
        long hashIndex = (hash & 0xffffffffL) % currentTable.length;
        int numTries = 0;

        do
        {
            // find key
            currentTable[(int) hashIndex].copyInto(entry);


            // A slot that was never used ends the search: no key with this probe sequence can have
            // been placed beyond it.
            if (entry.key == null)
            { // not found - stop now

                return false;
            }
            else if ((entry.hash & 0x7fffffff) == (hashObj & 0xffffffffL) && keysEqual(entry.key, key))
            {

                return true;
            }
            // this is only secondary hash to find index
            hashIndex = (int) ((hashIndex + (hashBase & 0xffffffffL)) % currentTable.length);

            // The decision uses the slot just examined. Without its collision bit, no key probed
            // past it, so the key is absent.
            if (entry.hash >= 0)
            {

                return false;
            }
            numTries++;
        } while (numTries < table.length);
        return false;
    }


    /**
     * Returns a value of {@code true} if a value exists
     * that matches {@code value} and a
     * value of {@code false} otherwise.
     *
     * @param  value the value to look for
     * @return a value of {@code true} if {@code value}
     *         exists in the {@code DoubleHashTable}, {@code false}
     *         otherwise
     */
    @Override
    @SuppressWarnings("LoopConditionNotUpdatedInsideLoop")
    public boolean containsValue(Object value)
    {

        int i;

        // One search for a null value and one for a non-null value.

        if (value == null)
        {

            // For a null value, empty slots and tombstones also hold null values, so the key must
            // be live.
            for (i = table.length; --i >= 0;)
            {

                if (table[i].key != null && table[i].key != table && table[i].value == null)
                {

                    return true;
                }
            }
        }
        else
        {
            // A non-null value is only ever found in a live slot, so no key check is needed.
            // Equality uses equals of the stored value.
            for (i = table.length; --i >= 0;)
            {

                final Object val = table[i].value;

                if (val != null && val.equals(value))
                {

                    return true;
                }
            }
        }
        return false;
    }


    /**
     * Returns a read-only set of {@code Map.Entry} instances for
     * all the entries in the {@code DoubleHashTable}.
     *
     * @return a read-only set of the entries
     */
    @Override
    public Set entrySet()
    {
        // The entries are copied, so the returned set is a snapshot and later table changes are
        // not reflected.
        final KeyValuePair[] pairs = entries();
        final int length = pairs.length;
        final Map.Entry[] mapEntries = new Map.Entry[length];

        for (int i = 0; i < length; i++)
        {
            mapEntries[i] = new AbstractMap.SimpleEntry<>(pairs[i].getKey(), pairs[i].getValue());
        }
        return new ReadOnlySet(ArrayView.wrap(mapEntries));
    }


    /**
     * Copies the entries stored in the {@code DoubleHashTable}
     * instance as {@code DictionaryEntry} values into the array
     * passed in starting at {@code index}.
     *
     * @param  array the array to copy the entries into
     * @param  index the index in {@code array} to start copying the data to
     * @throws ArgumentNullException if {@code array} is null
     * @throws ArgumentOutOfRangeException if {@code index} is
     *         negative
     * @throws ArgumentException if {@code array} is not a single
     *         dimensional array or is not long enough
     */
    @Override
    public void copyTo(ArrayView array, int index)
    {
        if (array == null)
        {
            throw new ArgumentNullException("array", "Array cannot be null");
        }
        if (array.getRank() != 1)
        {
            throw new ArgumentException("Only single dimensional arrays are supported for the requested action");
        }
        if (index < 0)
        {
            throw new ArgumentOutOfRangeException("arrayIndex", "Non-negative number required");
        }
        // Only count slots are needed, starting at index. For example, an array of length 10 with
        // index 4 holds at most 6 entries.
        if (array.getCount() - index < count)
        {
            throw new ArgumentException("Destination array is not long enough to copy all the items in the collection. Check array index and length");
        }

        int i = table.length;

        while (--i >= 0)
        {

            final Object key = table[i].key;
            if (key != null && key != table) // empty and deleted delimiter
            {
                array.setValue(new DictionaryEntry(key, table[i].value).cloneValue(), index++);
            }
        }
    }


    /**
     * Returns the object that is associated with {@code key}
     * in the {@code DoubleHashTable}.
     *
     * @param  key {@code java.lang.Object} that represents the key
     *         to use when there is an attempt to lookup a value in
     *         the {@code DoubleHashTable} instance
     * @return the object that represents the value that is stored for
     *         {@code key}, or {@code null} if not found.
     * @see  #lookup
     */
    @Override
    public Object get(Object key)
    {
        return lookup(key);
    }


    /** The keys, as {@link #keyCollection()}. */
    public ElementCollection keys()
    {
        return keyCollection();
    }

    /** Adds or replaces the value of {@code key}. */
    public void set(Object key, Object value)
    {
        addOrReplace(key, value);
    }

    public Object getItem(Object key)
    {
        return get(key);
    }

    public void addItem(Object key, Object value)
    {
        add(key, value);
    }

    /** A shallow copy: the same keys and values in a new table. */
    @Override
    public Object getValue2()
    {
        final DoubleHashTable copy = new DoubleHashTable(0, 1.0f, hashProvider);
        copy.loadFactor = loadFactor;
        copy.threshold = (int) (loadFactor * copy.table.length);
        for (final Object o : entrySet())
        {
            final Map.Entry e = (Map.Entry) o;
            copy.addOrReplace(e.getKey(), e.getValue());
        }
        return copy;
    }

    /**
     * Returns a value of {@code true} if the {@code DoubleHashTable}
     * is empty and a value of {@code false} otherwise.
     *
     * @return a value of {@code true} if this
     *         {@code DoubleHashTable} is empty
     */
    @Override
    public boolean isEmpty()
    {
        return count == 0;
    }


    /**
     * Returns an {@code IDictionaryEnumerator} object
     * capable of iterating through the {@code DoubleHashTable}.
     *
     * @return an {@code IDictionaryEnumerator}
     */
    @Override
    public IDictionaryEnumerator getEnumerator()
    {
        return new Enumerator(this, 3); // 3: key/value entries
    }
    @Override
    public Iterator iterator()
    {
        return getEnumerator();
    }


    /**
     * Returns the object used to synchronize access to this
     * {@code DoubleHashTable}.
     *
     * @return a {@code java.lang.Object} instance that is used as the lock
     */
    @Override
    public Object getSyncRoot()
    {
        return lockObject;
    }


    /**
     * Returns all the keys in the {@code DoubleHashTable}
     * in a read-only set.
     *
     * @return a read-only set containing all the keys
     *         in the {@code DoubleHashTable}
     * @see  #values
     */
    @Override
    public Set keySet()
    {
        // The keys are copied into a new array, so the returned set is a snapshot.
        ArrayView array = ArrayView.wrap(new Object[size()]);

        keyCollection().copyTo(array, 0);

        return new ReadOnlySet(array);
    }


    /**
     * Returns the value that is associated with {@code key}.
     * Reads are retried while the table is being modified.
     *
     * @param  key the key to look up the value for
     * @return the object that represents the value that is stored for
     *         {@code key}, or {@code null} if not found.
     * @see  #get
     */
    @Override
    public Object lookup(Object key)
    {
        final Entry entry = new Entry();
        if (key == null)
        {
            throw new ArgumentNullException("key", "Key cannot be null");
        }


        final Entry[] currentTable = table;

        long[] hashH = {0L};
        long[] indexH = {0L};
        long hashObj = hashAndStep(key, currentTable.length, hashH, indexH);

        // assume worse case that all elements have to be visited
        // use primary hash for index
        long hash = hashH[0];
        long hashBase = indexH[0];
        long hashIndex = (hash & 0xffffffffL) % currentTable.length;
        int numTries = 0;


        do
        {
            // find key

            int waitCount = 0;
            int currmodCount;

            // Re-reads the slot until no writer is active and modCount did not change during the
            // copy. Every 8th attempt (8, 16, ...) calls WorkerThread.sleep(1) so a writer can
            // finish.
            do
            {

                currmodCount = modCount;
                currentTable[(int) hashIndex].copyInto(entry);

                waitCount++;
                if (waitCount % 8 == 0)
                {

                    WorkerThread.sleep(1);
                }
            } while (rehashing || currmodCount != modCount);

            // A free slot ends the search. An empty table returns null here.
            if (entry.key == null)
            { // not found - stop now

                return null;
            }
            else if ((entry.hash & 0x7fffffff) == (hashObj & 0xffffffffL) && keysEqual(entry.key, key))
            {

                return entry.value;
            }
            // this is only secondary hash to find index
            hashIndex = (int) ((hashIndex + (hashBase & 0xffffffffL)) % currentTable.length);

            // No collision bit on the examined slot means the key cannot lie further along its
            // chain.
            if (entry.hash >= 0)
            {

                return null;
            }
            numTries++;
        } while (numTries < table.length);
        return null;
    }


    /**
     * Inserts an entry with {@code key} and {@code value} into
     * the {@code DoubleHashTable}. If the key already exists, then
     * an exception will be generated.
     *
     * @param  key {@code java.lang.Object} that represents the key
     * @param  value {@code java.lang.Object} that represents the value
     * @throws ArgumentException if an entry with the same key
     *         already exists in the {@code DoubleHashTable}
     * @see  #addOrReplace
     */
    @Override
    public void add(final Object key, final Object value)
    {
        insertEntry(key, value, true);
    }


    /**
     * Returns an {@code ElementCollection} instance that contains all the
     * values of the {@code DoubleHashTable}.
     *
     * @return an {@code ElementCollection} instance representing all the
     *         values in the {@code DoubleHashTable}
     * @see  #keyCollection
     */
    public ElementCollection valueCollection()
    {
        // The view is created lazily and cached. It reads the live table on each call, not a copy.
        if (valueView == null)
        {

            valueView = new ValueCollection(this);
        }
        return valueView;
    }


    /**
     * Returns an {@code ElementCollection} instance that contains all the
     * keys that have been inserted in the {@code DoubleHashTable}.
     *
     * @return an {@code ElementCollection} instance representing all the
     *         keys in the {@code DoubleHashTable}
     * @see  #valueCollection
     */
    public ElementCollection keyCollection()
    {
        // The view is created lazily and cached, like the value view.
        if (keyView == null)
        {

            keyView = new KeyCollection(this);
        }
        return keyView;
    }


    /**
     * Returns the number of entries stored in the {@code DoubleHashTable}.
     *
     * @return the number of entries in the {@code DoubleHashTable}
     */
    @Override
    public int size()
    {
        return count;
    }






    /**
     * Put the given value in the map under the given key, returning the previous
     * value associated with that key, or {@code null} if no previous value
     * exists for the key.
     *
     * @param key   the key
     * @param value the new value associated with the key
     * @return the previous value, or null if there was none
     */
    @Override
    public Object put(final Object key, final Object value)
    {
        // The old value is read by a separate lookup before the write. A null result means either
        // no entry or a stored null.
        final Object o = lookup(key);
        addOrReplace(key, value);
        return o;
    }


    /**
     * Provides copying items from map to HashTable one by one.
     *
     * @param map - the map to copy items from
     */
    @Override
    public void putAll(final Map map)
    {
        for (Object key : map.keySet())
        {
            put(key, map.get(key));
        }
    }


    /**
     * Remove the mapping for this key, if present. If there is a mapping, the
     * previous value is returned; otherwise, null is returned.
     * (A <code>null</code> return can also indicate that the map previously
     * associated <code>null</code> with the key.)
     *
     * @param key the key
     * @return the previous value associated with the key, or null if none
     */
    @Override
    public Object remove(final Object key)
    {
        // The value is read before removal. Removing a missing key returns null and changes
        // nothing.
        final Object o = lookup(key);
        removeEntry(key);
        return o;
    }


    /**
     * Removes the entry associated with {@code key}
     * in the {@code DoubleHashTable}. If an entry with
     * key {@code key} does not exists, then nothing
     * will be done.
     *
     * @param  key the key of the entry to be removed
     * @see  #clear
     * @see  #add
     */
    public void removeEntry(final Object key)
    {
        Entry entry = new Entry();
        if (key == null)
        {
            throw new ArgumentNullException("key", "Key cannot be null");
        }


        long[] hashH = {0L};
        long[] indexH = {0L};
        long hashObj = hashAndStep(key, table.length, hashH, indexH);

        // use primary hash for index
        long hash = hashH[0];
        long hashBase = indexH[0];
        long hashIndex = (hash & 0xffffffffL) % table.length;
        int numTries = 0;

        do
        {
            // find key
            table[(int) hashIndex].copyInto(entry);

            // An empty slot holds a null key. It fails here because the hash check or keysEqual
            // rejects it, and the probe then stops at the collision-bit test.
            if ((entry.hash & 0x7fffffff) == (hashObj & 0xffffffffL) && keysEqual(entry.key, key))
            { // remove it

                rehashing = true;
                // The mask keeps only the collision bit. If it is set, other keys were placed
                // further along this probe chain, so the slot becomes a tombstone (the table as
                // key) and searches keep going. Otherwise no chain passes through the slot and it
                // can become completely free.
                table[(int) hashIndex].hash &= -2147483648l;
                if (table[(int) hashIndex].hash != 0)
                { // set tombstone

                    table[(int) hashIndex].key = table;
                }
                else
                { // completely free

                    table[(int) hashIndex].key = null;
                }
                // The value is cleared so tombstones and free slots both hold null values, which
                // containsValue relies on.
                table[(int) hashIndex].value = null;
                count--;
                incrementModCount();
                rehashing = false;
                return;
            }
            // this is only secondary hash to find index
            hashIndex = (int) ((hashIndex + (hashBase & 0xffffffffL)) % table.length);
            // No collision bit means no other key was placed past this slot, so the key is not
            // present.
            if (entry.hash >= 0)
            {
                return;
            }

            numTries++;
        } while (numTries < table.length);
    }


    /**
     * Returns all the values in the {@code DoubleHashTable}
     * in a read-only collection.
     *
     * @return a read-only collection of all the
     *         values in the {@code DoubleHashTable}
     * @see  #keySet
     */
    @Override
    public Collection values()
    {
        // The values are copied into a new array, so the returned collection is a snapshot.
        ArrayView array = ArrayView.wrap(new Object[size()]);

        valueCollection().copyTo(array, 0);

        return new ReadOnlySet(array);
    }

    static class ComparerHasher implements EqualityComparer
    {

        private Comparator comparer;
        private IHashCodeProvider hashFunction;


        ComparerHasher(final Comparator comparer, final IHashCodeProvider hashFunction)
        {
            this.comparer = comparer;
            this.hashFunction = hashFunction;
        }


        @Override
        public int getHashCode(final Object obj)
        {
            if (obj == null)
            {
                throw new ArgumentNullException("obj");
            }
            // Without an IHashCodeProvider the object's own hashCode is used. A null object is
            // rejected first.
            return hashFunction != null
                   ? hashFunction.getHashCode(obj)
                   : obj.hashCode();
        }


        @Override
        public boolean areEqual(final Object obj1, final Object obj2)
        {
            // Equality means a comparison result of 0. Two identical references are always equal,
            // and a single null is never equal to a non-null object.
            final int i;
            if (obj1 == obj2)
            {
                i = 0;
            }
            else if (obj1 == null)
            {
                i = -1;
            }
            else if (obj2 == null)
            {
                i = 1;
            }
            else if (comparer != null)
            {
                i = comparer.compare(obj1, obj2);
            }
            else
            {
                // Without a Comparator, obj1 must convert to Comparable. Otherwise the comparison
                // throws ArgumentException.
                final Comparable comparable = ValueConverter.coerceTo(obj1, Comparable.class);
                if (comparable == null)
                {
                    throw new ArgumentException("At least one object must implement java.lang.Comparable");
                }
                i = comparable.compareTo(obj2);
            }

            return i == 0;
        }
    }

    // Read only Set implementation


    final class ReadOnlySet implements Set
                                   {

        /**
         * The view wraps a snapshot array. Every mutating method throws NotSupportedException.
         */
        private ArrayView collection;


        ReadOnlySet(ArrayView collection)
        {
            this.collection = collection;
        }

        /**
         * @throws NotSupportedException
         */
        @Override
        public final boolean add(final Object o)
        {
            throw new NotSupportedException("Collection is read only");
        }


        /**
         * @throws NotSupportedException
         */
        @Override
        public final boolean addAll(final  Collection c)
        {
            throw new NotSupportedException("Collection is read only");
        }


        /**
         * @throws NotSupportedException
         */
        @Override
        public final void clear()
        {
            throw new NotSupportedException("Collection is read only");
        }


        @Override
        public final boolean contains(final Object o)
        {
            return collection.contains(o);
        }


        @Override
        public final boolean containsAll(final Collection c)
        {
            for (Object o : c)
            {
                if (!contains(o))
                {
                    return false;
                }
            }
            return true;
        }


        @Override
        public final boolean isEmpty()
        {
            return collection.size() == 0;
        }


        @Override
        public final Iterator iterator()
        {
            return collection.getEnumerator();
        }


        /**
         * @throws NotSupportedException
         */
        @Override
        public final boolean remove(final Object o)
        {
            throw new NotSupportedException("Collection is read only");
        }


        /**
         * @throws NotSupportedException
         */
        @Override
        public final boolean removeAll(final Collection c)
        {
            throw new NotSupportedException("Collection is read only");
        }


        /**
         * @throws NotSupportedException
         */
        @Override
        public final boolean retainAll(final Collection c)
        {
            throw new NotSupportedException("Collection is read only");
        }


        @Override
        public final int size()
        {
            return collection.size();
        }


        @Override
        public final Object[] toArray()
        {
            final Object[] array = new Object[size()];
            ArrayView arrayView = ArrayView.wrap(array);


            collection.copyTo(arrayView, 0);
            return array;
        }


        @Override
        public final Object[] toArray(Object[] typedArray)
        {
            if (typedArray.length < size())
            {
                typedArray = (Object[]) Array.newInstance(typedArray.getClass().getComponentType(), size());
            }
            //noinspection rawtypes
            collection.copyTo(ArrayView.wrap(typedArray), 0);
            return typedArray;
        }

    }




    static final class SynchronizedTable extends DoubleHashTable
    {

        private DoubleHashTable master;


        SynchronizedTable(final DoubleHashTable t)
        {
            // The byte constructor allocates no table. All state lives in master, so overridden
            // operations must forward to it.
            super((byte) 0);
           master = t;
        }

        @Override
        final KeyValuePair[] entries()
        {
            // Entries are read from master while holding its lock.
            synchronized (master.getSyncRoot())
            {
                return master.entries();
            }
        }

        @Override
        public final void addOrReplace(final Object key, final Object value)
        {
            // Writes are serialized on master's sync root. Reads such as lookup run without the
            // lock and rely on the retry loop in lookup.
            synchronized (master.getSyncRoot())
            {
                master.addOrReplace(key, value);
            }
        }



        @Override
        public final void clear()
        {
            synchronized (master.getSyncRoot())
            {
                master.clear();
            }
        }


        @Override
        public final boolean contains(final Object key)
        {
            return (master.contains(key));
        }


        @Override
        public final boolean containsKey(final Object key)
        {
            return (master.containsKey(key));
        }


        @Override
        public final boolean containsValue(final Object value)
        {
            synchronized (master.getSyncRoot())
            {
                return master.containsValue(value);
            }
        }



        @Override
        public final void copyTo(final ArrayView array, final int index)
        {
            synchronized (master.getSyncRoot())
            {
                master.copyTo(array, index);
            }
        }


        @Override
        public final IDictionaryEnumerator getEnumerator()
        {
            return master.getEnumerator();
        }

        @Override
        public final Iterator iterator() {
            return getEnumerator();
        }

        @Override
        public final Object getSyncRoot()
        {
            return master.getSyncRoot();
        }


        @Override
        public final Object lookup(final Object key)
        {
            return master.lookup(key);
        }


        @Override
        public final void add(final Object key, final Object value)
        {
            synchronized (master.getSyncRoot())
            {
                master.add(key, value);
            }
        }


        @Override
        public final ElementCollection valueCollection()
        {
            synchronized (master.getSyncRoot())
            {
                return master.valueCollection();
            }
        }


        @Override
        public final ElementCollection keyCollection()
        {
            synchronized (master.getSyncRoot())
            {
                return master.keyCollection();
            }
        }


        @Override
        public final int size()
        {
            return master.size();
        }


        @Override
        public final boolean isEmpty()
        {
            return master.isEmpty();
        }


        @Override
        public final Object getValue2()
        {
            synchronized (master.getSyncRoot())
            {
                return master.getValue2();
            }
        }


        @Override
        public final void removeEntry(final Object key)
        {
            synchronized (master.getSyncRoot())
            {
                master.removeEntry(key);
            }
        }

    }

    /**
     * A class to provide a view of values in the {@code DoubleHashTable}
     */
    static final class ValueCollection implements ElementCollection, ICollection
                                                                            {

        private DoubleHashTable table;


        ValueCollection(final DoubleHashTable t)
        {
            table = t;
        }


        @Override
        public final void copyTo(ArrayView array, int index)
        {
            if (array == null)
            {
                throw new ArgumentNullException("array", "Array cannot be null");
            }
            if (array.getRank() != 1)
            {
                throw new ArgumentException("Only single dimensional arrays are supported for the requested action");
            }
            if (index < 0)
            {
                throw new ArgumentOutOfRangeException("arrayIndex", "Non-negative number required");
            }
            // The same bounds rule as copyTo on the table: the array needs size() free elements
            // starting at index.
            if (array.getCount() - index < table.size())
            {
                throw new ArgumentException("Destination array is not long enough to copy all the items in the collection. Check array index and length");
            }
            table.copyValuesTo(array, index);
        }


        @Override
        public final ElementEnumerator getEnumerator()
        {
            return new Enumerator(table, 2); // 2: values
        }

        @Override
        public final Iterator iterator() {
            return getEnumerator();
        }

        @Override
        public final Object getSyncRoot()
        {
            return table.getSyncRoot();
        }


        @Override
        public final int size()
        {
            return table.size();
        }

    }


    /**
     * A class to provide a view of keys in the {@code DoubleHashTable}
     */
    static final class KeyCollection implements ElementCollection, ICollection
                                                                           {

        private DoubleHashTable table;


        KeyCollection(final DoubleHashTable t)
        {
            table = t;
        }


        @Override
        public final void copyTo(ArrayView array, int index)
        {
            if (array == null)
            {
                throw new ArgumentNullException("array", "Array cannot be null");
            }
            if (array.getRank() != 1)
            {
                throw new ArgumentException

                        ("Only single dimensional arrays are supported for the requested action");
            }
            if (index < 0)
            {
                throw new ArgumentOutOfRangeException("arrayIndex", "Non-negative number required");
            }
            // The array needs size() free elements starting at index before keys are copied.
            if (array.getCount() - index < table.size())
            {
                throw new ArgumentException("Destination array is not long enough to copy all the items in the collection. Check array index and length");
            }
            table.copyKeysTo(array, index);
        }


        @Override
        public final ElementEnumerator getEnumerator()
        {
            return new Enumerator(table, 1); // 1: keys
        }

        @Override
        public final Iterator iterator() {
            return getEnumerator();
        }

        @Override
        public final Object getSyncRoot()
        {
            return table.getSyncRoot();
        }


        @Override
        public final int size()
        {
            return table.size();
        }

    }

    final void copyKeysTo(final ArrayView array, int index)
    {
        for (int i = table.length; --i >= 0;)
        {
            final Object key = table[i].key;

            if (key != null && key != table) // empty and deleted delimiter
            {
                array.setValue(key, index++);
            }
        }
    }


    /**
     * Returns a {@code KeyValuePair} array of all
     * the entries in this {@code DoubleHashTable}.
     *
     * @return an array full of the entries in this
     *         {@code DoubleHashTable}
     * @see  KeyValuePair
     */
    KeyValuePair[] entries()
    {
        int i, j;

        // The array is sized by count. The loop fills exactly count elements as long as count
        // equals the number of live slots.
        final KeyValuePair[] entries = new KeyValuePair[count];


        // Walks the table backwards, like the enumerator, so entries come out in reverse slot
        // order.
        for (i = table.length, j = 0; --i >= 0;)
        {

            final Object key = table[i].key;

            if (key != null && key != table)
            {

                entries[j] = new KeyValuePair(key, table[i].value);
                j++;
            }
        }
        return entries;
    }

    /**
     * A slot of the table. {@code key} is {@code null} for a free slot
     * and the table itself for a deleted one; the sign bit of
     * {@code hash} marks that a collision occurred at this slot.
     */
    static final class Entry extends TypedValue<Entry>
                                                     {
        public Object key;

        public Object value;

        public int hash;

        public Entry()
        {
            // Just add a default constructor so that the access in other classes can be done.
        }


        // equals/hashcode/clone


        @Override
        public final Object clone()
        {
            return copy();
        }


        @Override
        public final boolean equals(final Object obj)
        {
            assert obj != null;
            // Two entries are equal only if key, value and the raw hash, including the collision
            // bit, all match.
            return ObjectHelper.isSameRef(null, obj)
                   ? false
                   : ObjectHelper.isSameRef(this, obj)
                     ? true
                     : !(obj instanceof Entry)
                       ? false
                       : (ObjectHelper.equalsNullSafe(((Entry) obj).key, key)
                          && ObjectHelper.equalsNullSafe(((Entry) obj).value, value)
                          && ((Entry) obj).hash == hash
               );
        }


        @Override
        public final int hashCode()
        {
            // Combines key, value and hash with multiplier 31. The collision bit is part of hash,
            // so it affects the result.
            return ((key != null ? key.hashCode() : 0) * 31 + (value != null ? value.hashCode() : 0)) * 31 + hash;
        }


        @Override
        public final Object cloneValue()
        {
            return copy();
        }


        public final void copyInto(final Entry dest)
        {
            dest.key = key;
            dest.value = value;
            dest.hash = hash;
        }


        public final Entry copy()
        {
            final Entry dest = new Entry();

            copyInto(dest);
            return dest;
        }
    }



    /**
     * This class provides an enumeration capability into the
     * {@code DoubleHashTable}. The {@code DoubleHashTable}
     * instance object is not locked when enumerating its elements;
     * if it gets modified while the enumeration is being performed,
     * an {@code InvalidOperationException} is thrown.
     */
    static final class Enumerator implements IDictionaryEnumerator, ElementEnumerator
                                          {

        private DoubleHashTable owner;
        /* current position, walking the table array in reverse direction */
        private int index;
        /* specifies what will be returned - 1: key, 2: value, otherwise both */
        private int returnMode;
        /* the key of the key/value pair of the current enumeration */
        private Object key;
        /* the value of the key/value pair of the current enumeration */
        private Object value;
        /* modification count of the table when the enumeration started */
        private int expectedModCount;
        /* whether the enumeration currently points at an entry */
        private boolean hasCurrent;


        /**
         * Contructor taking in data that will be enumerated through using
         * {@code hasNext} and {@code getKey}/ {@code getValue}.
         *
         */
        Enumerator(DoubleHashTable owner, int returnMode)
        {
            this.owner = owner;
            // Enumeration starts past the last slot and walks downward.
            index = owner.table.length; // table is now capacity
            // Any add, replace, remove, clear or rehash after this point bumps modCount and makes
            // hasNext and reset throw.
            expectedModCount = owner.modCount;
            hasCurrent = false;
            this.returnMode = returnMode;
        }


        /**
         * Returns the current key in the enumaration. If the
         * {@code hasNext} method was not called,
         * then an {@code InvalidOperationException} will be
         * generated.
         *
         * @return an object whose value is currently pointed at by
         *         the enumeration
         * @throws InvalidOperationException
         */
        @Override
        public final Object getKey()
        {
            if (!hasCurrent)
            {
                throw new InvalidOperationException("Enumeration has not started. Call HasNext");
            }
            return key;
        }


        /**
         * Returns the current value in the enumaration. If the
         * {@code hasNext} method was not called,
         * then an {@code InvalidOperationException} will be
         * generated.
         *
         * @return an object whose value is currently pointed at by
         *         the enumeration
         * @throws InvalidOperationException
         */
        @Override
        public final Object getValue()
        {
            if (!hasCurrent)
            {
                throw new InvalidOperationException("Enumeration has either not started or has already finished");
            }
            return value;
        }


        /**
         * Moves to the next used slot of the table and copies its
         * key and value into the enumerator.
         *
         * @return a value of {@code false} if there are no more
         *         entries, {@code true} if a value was copied successfully.
         * @throws InvalidOperationException if the table was modified
         */
        @Override
        @SuppressWarnings("LoopConditionNotUpdatedInsideLoop")
        public final boolean hasNext()
        {
            boolean result;

            if (expectedModCount != owner.modCount)
            {
                throw new InvalidOperationException("Collection was modified; enumeration operation may not execute");
            }

            while (true)
            {

                // Index 0 has already been consumed once index reaches 0, so the enumeration ends.
                if (!(index > 0))
                {

                    result = false;
                    break;
                }

                index--;

                Object doulbeHashTableKey = owner.table[index].key;

                // Free slots (null key) and tombstones (the table as key) are skipped.
                if ((doulbeHashTableKey != null) && (doulbeHashTableKey != owner.table)) // empty and deleted delimiter
                {

                    key = doulbeHashTableKey;
                    value = owner.table[index].value;
                    result = true;
                    break;
                }
            }
            // After the last element hasCurrent is false, so getKey, getValue and next throw
            // instead of returning stale data.
            hasCurrent = result;

            return result;
        }


        /**
         * Returns the current key, value or entry, depending on
         * the return mode of this enumerator.
         *
         * @return the current element of the enumeration
         */
        @Override
        public final Object next()
        {
            if (!hasCurrent)
            {
                throw new InvalidOperationException("Enumeration has either not started or has already finished");
            }

            // Mode 1 yields keys, mode 2 yields values, and any other mode yields a
            // DictionaryEntry pair.
            switch (returnMode)
            {
            case 1: // keys
                return key;
            case 2: // values
                return value;
            default:
                return new DictionaryEntry(key, value);
            }
        }


        @Override
        public final DictionaryEntry currentEntry()
        {
            if (!hasCurrent)
            {
                throw new InvalidOperationException("Enumeration has either not started or has already finished");
            }
            return new DictionaryEntry(key, value);
        }


        @Override
        public final void remove()
        {
            throw new NotSupportedException();
        }



        /**
         * Starts the enumeration back at the end of the table
         * and clears the current key and value.
         */
        @Override
        public final void reset()
        {
            // A reset after a modification is rejected just as hasNext is. The snapshot of
            // modCount is never refreshed.
            if (expectedModCount != owner.modCount)
            {
                throw new InvalidOperationException("Collection was modified; enumeration operation may not execute");
            }
            hasCurrent = false;
            index = owner.table.length;
            key = null;
            value = null;
        }


    }

}
