package app.collections4;

import app.convert.ArgumentException;
import app.convert.ArgumentNullException;
import app.convert.ArgumentOutOfRangeException;
import app.convert.ArrayUtils;
import app.convert.ArrayView;
import app.convert.Disposable2;
import app.convert.InvalidOperationException;
import app.convert.NotSupportedException;
import app.convert.ObjectHelper;
import app.core.lib.runtime.compat.system.array.StringUtil;
import app.convert.SystemException2;
import app.value.TypedValue;

import java.util.Comparator;
import java.util.Iterator;

/**
 * A list of key-value pairs kept sorted by key.
 *
 * <p>The order of the keys is defined by a {@link Comparator}; when none is
 * given, a default comparator is used. The backing array grows automatically
 * as elements are added.</p>
 *
 * @param <TKey> The type of the keys stored in this list.
 * @param <TValue> The type of the values associated with the keys.
 * @see KeyValuePair
 */
public class SortedKeyList<TKey, TValue>
    implements Collection2<KeyValuePair<TKey, TValue>>, Dictionary<TKey, TValue>, Enumerable<KeyValuePair<TKey, TValue>>
{
    /**
     * The number of elements currently held in the list.
     */
    private int count;

    /**
     * Modification count for detecting concurrent modification during sorted iteration.
     */
    private int modCount;

    /**
     * The comparator defining the ordering for the keys.
     */
    private Comparator<TKey> comparator;

    /**
     * The array backing the storage for the sorted entries.
     */
    private KeyValuePair[] items;

    /**
     * The initial capacity.
     */
    private int initialCapacity;

    /**
     * Constructs an empty SortedKeyList with default capacity (4) and the
     * default comparator.
     */
    public SortedKeyList()
    {
        // A list built with no arguments starts with a backing array of 4 slots.
        this(4, null);
    }

    /**
     * Constructs an empty SortedKeyList with default capacity (4) and the
     * specified comparator for ordering the keys.
     *
     * @param comparator the {@code Comparator} used to order the keys.
     *                   If {@code null}, the default comparator is used.
     */
    public SortedKeyList(Comparator<TKey> comparator)
    {
        this(4, comparator);
    }

    /**
     * Constructs an empty {@code SortedKeyList} with the specified initial capacity and comparator.
     * 
     * @param initialCapacity The initial capacity (number of key-value pairs) to allocate.
     * @param comparator The comparator to use for ordering the keys. Can be {@code null}
     *                   to use the default comparator.
     * @throws ArgumentOutOfRangeException if {@code initialCapacity} is negative.
     */
    public SortedKeyList(int initialCapacity, Comparator<TKey> comparator)
    {
        // A negative capacity is rejected before anything is allocated. Zero is allowed, and the
        // first insert then grows the array.
        if (initialCapacity < 0)
        {
            throw new ArgumentOutOfRangeException("initialCapacity");
        }
        // This field only records 0 or 4. The backing array is still sized from the requested
        // capacity passed to init below.
        this.initialCapacity =
            (initialCapacity == 0) ? 0 : 4;
        init(comparator,
             initialCapacity,
             true);
    }

    /**
     * Searches the sorted list for a specific key using a binary search algorithm
     * and the list's comparator.
     * 
     * @param key The key (TKey) to locate in the list.
     * @return The index of the key if found; otherwise, the bitwise complement (~) of
     *         the index where the key would be inserted to maintain the sort order.
     */
    private int binarySearch(Object key)
    {
        // Only the first size() slots hold entries, so the search never reads the spare capacity
        // beyond them.
        int lo = 0;
        KeyValuePair[] keys = this.items;
        int hi = this.size() - 1;
        int i = 0;
        // An empty list returns -1, which is ~0, meaning "insert at index 0".
        if (hi == -1)
        {
            return -1;
        }

        while (lo <= hi)
        {
            // Addition binds tighter than the shift, so this is (lo + hi) / 2.
            i = lo + hi >> 1;
            // The stored key is passed first, so a negative result means the stored key sorts
            // before the searched key, and the search moves right.
            int order = comparator.compare((TKey) keys[i].getKey(), (TKey) key);
            if (order == 0)
            {
                return i;
            }
            if (order < 0)
            {
                lo = i + 1;
            }
            else
            {
                hi = i - 1;
            }
        }
        // For keys 10, 20, 30, searching 25 ends with lo = 2 and returns ~2 = -3. Callers undo
        // this with ~ to get the insertion point.
        return ~lo;
    }

    /**
     * Sets the comparator, falling back to the default one when none is given,
     * allocates the backing array and resets the counters.
     *
     * @param comparator The comparator for the keys, or {@code null}.
     * @param capacity The size of the backing array.
     * @param unusedFlag Not used.
     */
    private void init(Comparator<TKey> comparator, int capacity, boolean unusedFlag)
    {
        // A null comparator is replaced here, so binarySearch can always call it.
        this.comparator = (comparator == null) ? Comparer.getDefault() : comparator;
        // With capacity 0 this is an empty array. The num2 == 1 branch in insert then allocates
        // the first 4 slots.
        this.items = ArrayUtils.newArray(KeyValuePair.class, capacity);
        this.count = 0;
        this.modCount = 0;
    }

    /**
     * Retrieves the value associated with the specified key from the list.
     * Uses a binary search based on the list's comparator.
     * 
     * @param key The key whose associated value is to be returned. Cannot be null.
     * @return The value associated with the key.
     * @throws ArgumentNullException if {@code key} is null.
     * @throws KeyNotFoundException if the key is not found in the list.
     */
    @Override
    @SuppressWarnings("unchecked")
    public TValue get(Object key)
    {
        if (key == null)
        {
            throw new ArgumentNullException("key");
        }

        int index = binarySearch(key);
        // A negative result means the key is absent, and the encoded insertion point is ignored.
        if (index < 0)
        {
            throw new KeyNotFoundException();
        }
        return (TValue) this.items[index].getValue();
    }

    /**
     * Adds a key-value pair to the list, maintaining the sorted order.
     * This is an alias for {@link #insert(Object, Object, boolean)} with {@code ifExists = false}.
     * 
     * @param key The key to add. Cannot be null.
     * @param value The value associated with the key.
     * @throws ArgumentNullException if {@code key} is null.
     * @throws ArgumentException if an element with the same key already exists in the list.
     */
    public void add(Object key, Object value)
    {
        if (key == null)
        {
            throw new ArgumentNullException("key");
        }
        insert(key, value, false);
    }

    /** Adds a KeyValuePair as {@link #add(Object, Object)} does. */
    @Override
    public void add2(Object item)
    {
        KeyValuePair pair = (KeyValuePair) item;
        add(pair.getKey(), pair.getValue());
    }

    /**
     * Inserts a key-value pair into the list at its sorted position, or updates the
     * value if the key already exists and {@code ifExists} is true.
     *
     * @param key The key to insert. Cannot be null.
     * @param value The value to associate with the key.
     * @param ifExists If {@code true} and the key exists, update its value. If {@code false}
     *                 and the key exists, throw an {@code ArgumentException}.
     * @throws ArgumentNullException if {@code key} is null.
     * @throws ArgumentException if the key exists and {@code ifExists} is {@code false}.
     * @throws InvalidOperationException if the binary search fails.
     * @throws SystemException2 if the computed insertion index lies beyond the capacity.
     */
    private void insert(Object key, Object value, boolean ifExists)
    {
        if (key == null)
        {
            throw new ArgumentNullException("null key");
        }
        // This holds the array as it was before any growth. It is only written to when replacing
        // an existing key, which never reallocates.
        Object[] array = this.items;
        int num = -1;

        try
        {
            // A SystemException2 from the search, for example one thrown by the comparator, is
            // reported as InvalidOperationException.
            num = binarySearch(key);
        }
        catch (SystemException2 exception1)
        {
            throw new InvalidOperationException();
        }

        if (num >= 0)
        {
            if (ifExists == false)
            {
                throw new ArgumentException("element already exists");
            }
            else
            {
                // Replacing keeps count and position unchanged, because the key compares equal to
                // the stored one.
                array[num] = new KeyValuePair<TKey, TValue>((TKey)key, (TValue)value);
            }
        }
        else
        {
            // This turns the encoded result back into the insertion point, e.g. -3 becomes 2. It
            // always lies between 0 and size().
            num = ~ num;

            if (num > capacity() + 1)
            {
                throw new SystemException2(StringUtil.format("SortedList::internal error (", key, ", ", value, ") at [", num, "]"));
            }

            // num2 is the element count after this insert.
            int num2 = size() + 1;
            KeyValuePair[] destinationArray = this.items;
            // flag is true when the new entry goes before an existing one, so the tail has to
            // move. num == size() is a plain append.
            boolean flag = (num >= 0)  &&  ( num < size()) ;
            KeyValuePair[] keyValuePairArray = null;

            // The array grows only when it is full, since size() never exceeds capacity().
            if ( num2 > capacity() )
            {
                // num2 == 1 with no room means the list is empty with a zero-length array.
                if (num2 == 1)
                {
                    initialCapacity = 4;
                    keyValuePairArray = ArrayUtils.newArray(KeyValuePair.class,4);
                }
                else
                {
                    // Here size() equals capacity(), so this doubles it: a full 4-slot list (num2
                    // = 5) grows to 8.
                    keyValuePairArray = ArrayUtils.newArray(KeyValuePair.class, (num2 - 1) << 1);
                }

            }
            if (keyValuePairArray != null)
            {
                // The head [0, num) keeps its indexes and the tail moves up one, which leaves slot
                // num empty in the new array.
                if (flag)
                {
                    if (num > 0)
                    {
                        ArrayView.copyRange(ArrayView.wrap(destinationArray),0,ArrayView.wrap(keyValuePairArray),0,num);
                    }
                    int num4 = size() - num;

                    if (num4 > 0)
                    {
                        ArrayView.copyRange(ArrayView.wrap(destinationArray),num,ArrayView.wrap(keyValuePairArray),num+1,num4);
                    }

                }
                else
                {
                    // When appending, everything is copied unshifted and the new entry lands just
                    // past the old end.
                    ArrayView.copyRange(ArrayView.wrap(destinationArray),0,ArrayView.wrap(keyValuePairArray),0,size());
                }

                // The list switches to the new array only after it is filled.
                this.items = keyValuePairArray;
            }
            else if (flag)
            {
                // shift the tail one slot to the right to make room
                ArrayView.copyRange(ArrayView.wrap(destinationArray),num,ArrayView.wrap(destinationArray),num+1,size() - num);
            }
            // This writes through this.items rather than the local array, because growth may have
            // replaced the backing array.
            this.items[num] = new KeyValuePair<TKey,TValue>((TKey)key, (TValue)value);
            this.count++;
        }
        // Both insertion and value replacement bump modCount, so either one invalidates any
        // KeyIterator.
        modCount++;
    }

    /**
     * Removes the element with the specified key from the list.
     * 
     * @param key The key of the element to remove. Cannot be null.
     * @return {@code true} if the item is successfully found and removed; 
     *         {@code false} otherwise (e.g., if the key was not found).
     * @throws ArgumentNullException if {@code key} is null.
     */
    public boolean removeKey(Object key) 
    {
        if (key == null)
        {
            throw new ArgumentNullException("key");
        }
        // indexOfKey maps "not found" to -1, so any non-negative index is a real entry.
        int index = indexOfKey(key);
        if (index >= 0)
        {
            removeAt(index);
            return true;
        }
        return false;
    }

    /**
     * Determines whether the list contains a specific key using a binary search.
     *
     * @param key The key to locate in the list. Cannot be null.
     * @return {@code true} if the list contains an element with the key; 
     *         {@code false} otherwise.
     * @throws ArgumentNullException if {@code key} is null.
     */
    @Override
    public boolean containsKey(Object key) 
    {
        if (key == null)
        {
            throw new ArgumentNullException("key");
        }
        return binarySearch(key) >= 0;
    }

    /**
     * Removes the element at the specified index from the list.
     * Elements after the removed index are shifted down one position.
     * 
     * @param index The zero-based index of the element to remove.
     * @throws ArgumentOutOfRangeException if {@code index} is out of range
     *                                   ({@code index} is less than 0 or
     *                                   {@code index} is greater than or equal to {@code count}).
     */
    public void removeAt(int index)
    {
        Object[] array = this.items;
        int num = size();

        // Only indexes below size() are accepted. The spare capacity slots can never be removed.
        if ((index >= 0)  &&  ( index < num))
        {
            num--;

            if (index != num)
            {
                // The entries after index move down one slot, keeping the keys sorted without
                // re-searching.
                ArrayView.copyRange(ArrayView.wrap(array),index+1,ArrayView.wrap(array),index,num-index);
            }
            else
            {
                // When the last entry is removed, nothing moves, so only its slot is cleared.
                array[index] = null;
            }

            this.count -= 1;
            // A successful removal invalidates any KeyIterator. An out-of-range index changes
            // nothing.
            modCount++;
        }
        else
        {
            throw new ArgumentOutOfRangeException("index out of range");
        }
    }

    /**
     * Returns an enumerator that iterates through the key-value pairs in the list.
     * The enumeration is in sorted order based on the list's comparator.
     * The enumerator works on a snapshot of copied pairs and does not reflect
     * changes made to the list after its creation.
     * 
     * @return An {@link Enumerator} for {@link KeyValuePair} instances.
     */
    @Override
    public Enumerator<KeyValuePair<TKey, TValue>> enumerator()
    {
        // The pairs are rebuilt into a separate ObjectList, so the returned enumerator is not
        // affected by later inserts or removals here and never throws for them.
        final ObjectList<KeyValuePair<TKey,TValue>> list = new ObjectList<KeyValuePair<TKey,TValue>>();

        // Entries are visited from index 0 upward, which is ascending key order.
        for (int i = 0; i < this.count; i++)
        {
            final KeyValuePair<Object, Object> current = (KeyValuePair<Object, Object>) this.items[i].getValue4();
            final TKey key     = (TKey) current.getKey();
            final TValue value = (TValue)current.getValue();

            list.add(new KeyValuePair<TKey,TValue>(key, value));
        }

        return list.enumerator();
    }

    @Override
    public Iterator iterator() {
        return enumerator();
    }

    @Override
    public Enumerator<KeyValuePair<TKey, TValue>> getEnumerator() {
        return enumerator();
    }

    /**
     * Gets the total elements that this list can hold with
     * the current underlying list array.
     * 
     * @return the capacity of the list.
     */
    public int capacity() 
    {
        // Capacity is the backing array length, which can exceed size(). The slots at size() and
        // above are spare.
        return this.items.length;
    }

    /**
     * Returns a read-only view of the keys of this list, in sorted order.
     *
     * @return The key view backed by this list.
     */
    public List2<TKey> keyList()
    {
        // The view holds only a reference to this list, so every read goes through keyAt and sees
        // the current contents.
        return new KeyList<TKey, TValue>(this);
    }

    /**
     * Returns the index of a specified key if it exists in the list,
     * using a binary search algorithm and the list's comparator.
     * 
     * @param key The key to locate in the list. Cannot be null.
     * @return The zero-based index of {@code key} if found; otherwise, -1.
     * @throws ArgumentNullException if {@code key} is null.
     * @throws InvalidOperationException if the binary search fails.
     */
    public int indexOfKey(Object key) 
    {
        if(key == null)
        {
            throw new ArgumentNullException("key");
        }

        int index;

        try
        {
            // The bit trick below works as follows: index >> 31 is 0 for a hit and -1 for a miss.
            // OR-ing a miss with -1 gives -1, for example -3 | -1 = -1.
            index = binarySearch(key);
        }
        catch (SystemException2 exception1)
        {
            throw new InvalidOperationException();
        }
        // maps every negative search result to -1
        return (index | (index >> 31));
    }

    /**
     * Gets the number of elements contained in the list.
     * 
     * @return The number of elements contained in the list.
     */
    @Override
    public int size() 
    {
        return count;
    }

    /**
     * Returns the key at the specified index in the list.
     * This method is package-private, used by {@link KeyIterator} and {@link KeyList}.
     * 
     * @param index The index of the key to retrieve.
     * @return The key at the specified index.
     * @throws ArgumentOutOfRangeException if {@code index} is out of range
     *                                     (less than 0 or greater than or equal to {@code count}).
     */
     final Object keyAt(int index)
    {
        // The check is against size(), not capacity(), so the spare slots are never read.
        if ((index < 0) || (index >= size()))
        {
            throw new ArgumentOutOfRangeException("Index out of range");
        }
        return items[index].getKey();
    }

    /**
     * An inner class that provides a {@link List2} view of the keys
     * within the {@link SortedKeyList}.
     * Changes to the original {@code SortedKeyList} (which maintains its order based on keys)
     * will be reflected in this key list.
     *
     * @param <TKey> The type of the keys in the key list.
     * @param <TValue> The type of the values associated with the keys in the list.
     */
    static final class KeyList<TKey,TValue>
        implements List2<TKey> 
    {
        private SortedKeyList<TKey,TValue> owner;

        /**
         * Constructs a key list view for the specified {@code SortedKeyList}.
         * 
         * @param owner The {@code SortedKeyList} from which to obtain the keys. Cannot be null.
         * @throws ArgumentNullException if {@code owner} is null.
         */
        public KeyList(SortedKeyList<TKey,TValue> owner )
        {
            // A null owner is rejected here, so the later calls on owner do not need their own
            // null check.
            if ( owner == null ) { throw new ArgumentNullException(); }
            this.owner = owner;
        }

        /**
         * Gets the key (of type {@code TKey}) at the specified index in the key list.
         * Returns {@link Object}.
         * 
         * @param index The index of the key to retrieve.
         * @return The key at the specified index.
         * @throws ArgumentOutOfRangeException if {@code index} is out of range
         *                                     (less than 0 or greater than or equal to the {@code size()} of the {@code owner} list).
         */
        @Override
        public final Object get2(int index) {
            return owner.keyAt(index);
        }

        /**
         * This operation is not supported by {@code KeyList}.
         * Keys cannot be added to the list view directly; they must be added via the parent
         * {@link SortedKeyList}'s {@link SortedKeyList#add(Object, Object)} method.
         * 
         * @param item The item to attempt to add (argument is ignored).
         * @throws NotSupportedException always.
         */
        @Override
        public final void add2(Object item) {
            // Adding through the view could break the key order or leave a key with no value, so
            // it always throws.
            throw new NotSupportedException();
        }

        /**
         * Returns an enumerator that iterates through the keys of the {@code SortedKeyList}
         * in sorted order.
         * 
         * @return A {@link KeyIterator} over the keys.
         */
        @Override
        public final Enumerator<TKey> enumerator() {
            // Each call creates a fresh iterator that captures the owner's modCount at this
            // moment.
            return (new KeyIterator<TKey,TValue>(owner));
        }

        @Override
        public final Iterator iterator() {
            return enumerator();
        }

        @Override
        public final Enumerator<TKey> getEnumerator() {
            return enumerator();
        }
        /**
         * This operation is not supported by {@code KeyList}.
         * Keys cannot be replaced directly in the list view; if a key needs to change,
         * it should be handled by removing the old key and adding a new one via the parent {@code SortedKeyList}.
         * 
         * @param index The index of the proposed replacement (ignored).
         * @param item The item to attempt to set (ignored).
         * @throws NotSupportedException always.
         */
        @Override
        public final void set2(int index, Object item) {
            // Replacing a key in place could break the sort order, so it always throws.
            throw new NotSupportedException();
        }

        /**
         * Gets the total number of keys in the list.
         * This is the same as the size of the underlying {@code SortedKeyList}.
         * 
         * @return The number of elements in the list, retrieved from the parent {@code SortedKeyList}.
         */
        @Override
        public final int size() {
            return owner.size();
        }
    }

    /**
     * An inner class that provides an {@link Enumerator} for iterating
     * through the keys of a {@link SortedKeyList}.
     * Changes to the underlying {@code SortedKeyList} during enumeration will
     * result in an {@code InvalidOperationException} from {@link #hasNext()}
     * or {@link #reset()}.
     *
     * @param <TKey> The type of the keys being enumerated.
     * @param <TValue> The type of the values in the underlying {@code SortedKeyList}.
     */
    static final class KeyIterator<TKey,TValue> extends TypedValue<KeyIterator>
        implements Enumerator<TKey>, Disposable2 
    {
        /**
         * The countdown runs as follows. With 3 keys, the first hasNext sets state to 3 and
         * decrements it to 2, so next() reads keyAt(3 - 1 - 2) = 0, then 1, then 2. That yields
         * ascending order.
         */
        private int state; // -2 before the first hasNext call, -1 when finished, else keys left after the current one
        private int version;
        private SortedKeyList<TKey,TValue> owner;

        KeyIterator(SortedKeyList<TKey,TValue> owner)
        {
            this.owner = owner;
            this.state = -2;
            // Any add, replace or removal on the owner after this point makes hasNext and reset
            // throw.
            this.version = owner.modCount;
        }

        /**
         * Returns a copy of this {@code KeyIterator}.
         * 
         * @return A shallow copy of this {@code KeyIterator}.
         */
        @Override
        public Object clone()
        {
            // The copy keeps the same owner, position and version, and then advances
            // independently.
            return getValue4();
        }
        /**
         * Releases the resources used by the enumerator.
         * This method is part of the {@link Disposable2} contract.
         */
        @Override
        public void dispose()
        {
            // Going back to -2 means a later hasNext starts again from the first key. It does not
            // end the enumeration.
            this.state = -2;
        }
        /**
         * Determines whether the specified object is equal to the current {@code KeyIterator}.
         * 
         * @param obj The object to compare with the current {@code KeyIterator}.
         * @return {@code true} if the specified object is equal to the current {@code KeyIterator};
         *         {@code false} otherwise.
         */
        @Override
        public final boolean equals(Object obj) {
            if (!checksEnabled && obj == null)
            { 
                throw new java.lang.AssertionError(); 
            }
            if (ObjectHelper.isSameRef(null, obj)) { return false; }
            if (ObjectHelper.isSameRef(this, obj)) { return true;  }
            if (!(obj instanceof KeyIterator)) { return false; }
            final KeyIterator<TKey, TValue> enumerator = (KeyIterator<TKey, TValue>)obj;
            // Equality uses the same three fields as hashCode, so equal iterators hash alike.
            return (ObjectHelper.equalsNullSafe(enumerator.owner, owner))
                    && enumerator.state             == state
                    && enumerator.version           == version;
        }

        @Override
        public boolean hasNext()
        {
            if (version != owner.modCount)
            {
                throw new InvalidOperationException("Collection was modified after the enumerator was instantiated.");
            }
            // The size is read lazily on the first hasNext, not at construction.
            if (this.state == -2)
            {
                this.state = this.owner.size();
            }
            int current = this.state;
            // Once state is -1, it stays -1 and every further call returns false. An empty owner
            // goes from 0 to -1 on the first call.
            return current != -1 && (this.state = current - 1) != -1;
        }

        /**
         * Returns a hash code for this {@code KeyIterator}.
         * 
         * @return A hash code for this {@code KeyIterator}.
         */
        @Override
        public int hashCode() 
        {
            final SortedKeyList<TKey,TValue> owner = this.owner;
            return (((owner != null )?owner.hashCode():0) *31 + state) *31 + version;
        }

        @Override
        public final Object getValue4() {
            // The no-argument constructor leaves every field unset, so copyTo has to fill all
            // three before the copy is usable.
            final KeyIterator copy = new KeyIterator();
            copyTo(copy);
            return copy;
        }

        /**
         * Returns the key at the current position.
         * 
         * @throws InvalidOperationException if the enumerator is not positioned on a key.
         */
        @Override
        @SuppressWarnings("unchecked")
        public TKey next() {
            // next() is valid only after hasNext returned true. Both -2 and -1 are rejected.
            if (state < 0) { throw new InvalidOperationException(); }
            // This converts the countdown into an ascending index. It does not recheck modCount,
            // only hasNext does.
            return (TKey) owner.keyAt(owner.size() - 1 - state);
        }

        static private boolean checksEnabled = true;
        /**
         * Copies the state of this {@code KeyIterator} to another {@code KeyIterator} instance.
         * 
         * @param enumerator The {@code KeyIterator} object to copy to.
         */
        private void copyTo(KeyIterator enumerator) 
        {
            enumerator.owner   = owner;
            enumerator.state   = state;
            enumerator.version = version;
        }

        @Override
        public void remove() {
            throw new NotSupportedException();
        }

        @Override
        public void reset() {
            // Reset is refused once the owner has changed. Otherwise it returns to the state
            // before the first hasNext.
            if (version != owner.modCount)
            {
                throw new InvalidOperationException("Collection was modified after the enumerator was instantiated.");
            }
            state = -2;
        }

        public KeyIterator(){}
    }
}
