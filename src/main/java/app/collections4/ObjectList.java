/*
 * A growable list keeps its items in the array elements, with count slots in use, and implements
 * java.util.List plus typed enumeration. add2 appends and grows the array through ensureCapacity
 * and setCapacity, set2 inserts by shifting the tail up with shiftElements, and removeAt shifts it
 * down and nulls the freed slot. Mutating methods such as add2, set2, removeAt, clear and the
 * sorts increment modCount. ListEnumerator records that counter when created and throws
 * InvalidOperationException from hasNext or reset once it differs. wrap returns WrappedList, which
 * forwards most operations to a given java.util.List and reports its own counter through
 * getModCount.
 */
package app.collections4;

import app.convert.ArgumentException;
import app.convert.ArgumentNullException;
import app.convert.ArgumentOutOfRangeException;
import app.convert.ArrayUtils;
import app.convert.ArrayView;
import app.convert.Disposable2;
import app.convert.Filter;
import app.convert.InvalidOperationException;
import app.convert.NotImplementedException;
import app.convert.ObjectHelper;
import app.value.TypedValue;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.NoSuchElementException;

/**
 * Variable-sized list backed by an array that also provides typed {@link ListEnumerator enumeration}.
 *
 * @param <T>  the type of objects in the list
 */
@SuppressWarnings("unchecked")
public class ObjectList<T> implements ITypedList<T>, List<T>, Enumerable<T> {

    /**
     * Shared by every list built without a capacity; its length is zero, so the first add2
     * replaces it rather than writing into it. Starting from it, ensureCapacity(1) gives max(max(0
     * << 1, 4), 1) = 4 slots.
     */
    private static Object[] emptyArray = new Object[0];
    /**
     * Incremented by mutating methods; getModCount exposes it so enumerators can tell that the
     * list changed under them.
     */
    private int modCount;
    
    /**
     * Backing array; slots 0..count-1 hold items, and removals null the freed slots past count so
     * dropped references are not retained.
     */
    private Object[] elements;
    /**
     * Number of slots in use, kept between 0 and elements.length.
     */
    private int count;

    public ObjectList() {
        elements = emptyArray;
    }

    /**
     * Zero is allowed and gives an empty array that grows to 4 on the first append; only negative
     * values throw.
     */
    public ObjectList(final int capacity) {
        if (capacity < 0) {
            throw new ArgumentOutOfRangeException("Parameter name: capacity");
        }
        elements = new Object[capacity];
    }

    /**
     * Copies the items in enumeration order through add2, so growth starts from the shared empty
     * array and doubles from 4.
     */
    public ObjectList(final Enumerable<T> items) {
        if (items == null) {
            throw new ArgumentNullException("collection");
        }

        elements = emptyArray;
        appendAll(items);
        
    }

    /**
     * Takes the given array as its backing store without copying it; copyRange passes a freshly
     * filled array whose length equals count.
     */
    private ObjectList(final Object[] elements, int count) {
        this.elements = elements;
        this.count = count;
    }
    
    /**
     * A null list gives null rather than an exception; otherwise the result is a WrappedList over
     * the same list object.
     */
    public static <T> ObjectList<T> wrap(final List<T> list) {
        if (list == null) return null;
        return new WrappedList<>(list);
    }

    /**
     * Each item goes through add2, so modCount rises once per item.
     */
    private void appendAll(final Enumerable<T> items) {
        final Iterator<T> iterator = items.iterator();
        while (iterator.hasNext()) {
            add2(iterator.next());
        }
    }

    private static <T> void requireMatcher(final Filter<T> matcher) {
        if (matcher == null) {
            throw new ArgumentNullException("match");
        }
    }

    /**
     * Moves the elements from the given index on by delta positions and adjusts the count.
     */
    private void shiftElements(int index, final int delta) {

        // For a removal the source block starts past the removed slots; removeAt(2) on five items
        // calls shiftElements(2, -1), which copies items 3..4 down to 2..3. For an insertion the
        // block [index, count) moves up by delta, so the array must already have room.
        if (delta < 0) index -= delta;

        if (index < count) {
            ArrayView.copyRange(ArrayView.wrap(elements), index, ArrayView.wrap(elements), index + delta, count - index);
        }

        // The count is updated here, so callers must not adjust it again.
        final int newCount = (count = count + delta);
        // After a removal the -delta slots just past the new end still hold the old tail
        // references; they are nulled here.
        if (delta < 0) ArrayUtils.clearObjects(elements, newCount, -delta);
    }

    private void checkRange(int index, int cnt) {
        if (index < 0) {
            throw new ArgumentOutOfRangeException("Parameter name: index");
        }
        if (cnt < 0) {
            throw new ArgumentOutOfRangeException("Parameter name: count");
        }
        // The sum is widened to long so a large count cannot wrap; index 1 with cnt
        // Integer.MAX_VALUE would overflow to a negative int and pass an int comparison.
        if (index + (long) cnt > count) {
            throw new ArgumentException("index and count exceed length of list");
        }
    }

    /**
     * minSize is the number of extra slots needed, not a total length. With 4 slots all in use,
     * adding 1 gives max(max(8, 4), 5) = 8.
     */
    private void ensureCapacity(int minSize) {
        int tmpRequiredLength = count + minSize;
        if (tmpRequiredLength > elements.length) {
            // Expand array as number of elements grows
            setCapacity(Math.max(Math.max(capacity() << 1, 4), tmpRequiredLength));
        }
    }

    /**
     * Replaces the element at an existing index.
     */
    public void setUnchecked(final int index, final Object value) {
        // checkIndex also accepts index == count, the insertion position, so this second test
        // rejects it for a replacement.
        checkIndex(index);
        if (index == count) { // the index must refer to an existing element
            throw new ArgumentOutOfRangeException("Parameter name: index");
        }
        elements[index] = value;
        modCount++;
    }

    /**
     * Accepts 0 through count inclusive, the full range of insertion positions.
     */
    private void checkIndex(final int index) {
        if ((index < 0) || (index > count)) {
            throw new ArgumentOutOfRangeException("Parameter name: index");
        }
    }

//------------------------------------------------------------------------------------------------- Public Interface

    /**
     * Gets the capacity of this list.  Length of the underlying array.
     */
    public int capacity() {
        return elements.length;
    }

    /**
     * Creates a COPY of the given number of elements in this list, starting at the specified index.
     */
    public ObjectList<T> copyRange(final int index, final int cnt) {
        // The copy gets an array of exactly cnt slots and a modCount of 0, and later changes to
        // either list do not affect the other.
        checkRange(index, cnt);
        final Object[] r = new Object[cnt];
        ArrayView.copyRange(ArrayView.wrap(elements), index, ArrayView.wrap(r), 0, cnt);
        return new ObjectList<>(r, cnt);
    }

    /**
     * Enumerators read the counter through this method, which lets WrappedList report
     * wrapperModCount instead.
     */
    protected int getModCount() {
        return modCount;
    }

    @Override
    public ListEnumerator<T> enumerator() {
        // The new enumerator records the current modification counter at this moment.
        return new ListEnumerator<T>(this);
    }

    /** The list as an Enumerable: an enumerator over its items. */
    @Override
    public ListEnumerator<T> getEnumerator() {
        return this.enumerator();
    }

    /**
     * Removes every element the matcher accepts by compacting survivors toward the front in one
     * pass, and returns how many were removed.
     */
    public int removeAllMatching(final Filter<T> matcher) {
        requireMatcher(matcher);

        int i = 0;

        // Items before the first match stay where they are; if nothing matches the list and its
        // counter are left untouched.
        while ((i < count) && !matcher.accepts((T) elements[i]))
            i++;

        if (i == count)
            return 0;

        // This point reached only when at least one element matches.
        this.modCount++;

        // i is the write position and pos the read position. For [a, X, b, X, c] with X matching:
        // i = 1; b is copied to 1 and c to 2, giving i = 3 and pos = 5, so removed = 2 and the
        // count becomes 3.
        int pos = i + 1;
        while (pos < count) {

            while ((pos < count) && matcher.accepts((T) elements[pos]))
                pos++;

            if (pos < count)
                elements[i++] = elements[pos++];
        }

        // pos always ends at count, so removed equals count - i; the slots from i to the old end
        // still hold stale references and are nulled.
        final int removed = pos - i;
        if (removed > 0)
            ArrayUtils.clearObjects(elements, i, removed);
        count = i;
        return removed;
    }

    public void setCapacity(final int newCapacity) {
        // Both sides are compared as unsigned 32-bit values; a capacity below count throws, while
        // a negative value passes this test and then makes Arrays.copyOf throw
        // NegativeArraySizeException.
        if ((newCapacity & 4294967295l) < (count & 4294967295l))
            throw new ArgumentOutOfRangeException();
        else {
            // Arrays.copyOf pads the new slots with null, or drops slots past the new length,
            // which all lie beyond count.
            elements = Arrays.copyOf(elements, newCapacity);
        }
    }

    public void sortNaturalOrder() {
        // Sorts only the used range by natural ordering, so the items must be mutually Comparable;
        // a null item makes Arrays.sort throw NullPointerException.
        Arrays.sort(elements, 0, count);
        this.modCount++;
    }

    public int indexOfValue(final Object value) {
        // Searches only the first count slots, so nulls in the unused tail are never reported.
        return ArrayView.indexOf(elements, value, 0, count);
    }

    @Override
    public void add(final int index, final Object value) {
         // Inserts rather than replaces, because set2 shifts the tail up.
         set2(index, (T) value);
     }

     @Override
     public boolean add(final Object o) {
         // The return value compares the size before and after; add2 grows the count by one, so a
         // successful call returns true.
         int s = this.count;
         this.add2((T) o);
         return s != this.count;
     }

     @Override
     public boolean addAll(int index, final Collection<? extends T> collection) {
         // Each item goes in just after the previous one, keeping the collection order; inserting
         // [x, y] at 1 into [a, b] gives [a, x, y, b].
         final int s = this.size();
         for (final T i : collection)
             this.set2(index++, i);
         return s != this.size();
     }

     @Override
     public boolean addAll(Collection<? extends T> collection) {
         final int s = this.size();
         // Starting at the current size appends, since set2 accepts index == count.
         int index = s;
         for (final T i : collection)
             this.set2(index++, i);
         return s != this.size();
     }

     @Override
     public T get2(final int index) {
         // The unsigned comparison also rejects negatives: -1 becomes 4294967295, which is never
         // below count.
         if ((index & 4294967295l) >= (count & 4294967295l))
             throw new ArgumentOutOfRangeException("Parameter name: index");
         return (T) elements[index];
     }

     /**
      * Each item is appended through add2, and the counter gets one extra increment at the end.
      */
     public void addEnumerable(final Enumerable<T> collection) {
         if (collection == null)
             throw new ArgumentNullException("collection");
         appendAll(collection);
         this.modCount++;
     }

     @Override
     public void clear() {
         // Nulls every slot of the array but keeps its length, so the capacity is unchanged.
         final Object[] items = this.elements;
         ArrayUtils.clearObjects(items, 0, items.length);
         this.count = 0;
         this.modCount++;
     }

     @Override
     public boolean contains(final Object o) {
         // Null is matched by identity; other values by o.equals(element), with the argument as
         // receiver.
         if (o == null) {
             for (int i = 0; i < this.count; i++)
                 if (this.elements[i] == null)
                     return true;
             return false;
         } else {
             for (int i = 0; i < this.count; i++)
                 if (o.equals(this.elements[i]))
                     return true;
             return false;
         }
     }

     @Override
     public boolean containsAll(final Collection<?> collection) {
         // An empty collection gives true.
         for (final Object i : collection)
             if (!this.contains(i))
                 return false;
         return true;
     }

     @Override
     public T get(final int i) {
         return this.get2(i);
     }

     /**
      * getIterator and itemIterator both return the typed ListEnumerator through iterator(), not a
      * BaseIter.
      */
     public Iterator<T> getIterator() {
         return this.iterator();
     }

     public Iterator<T> itemIterator() {
         return this.iterator();
     }

     public T getItem(final int index) {
         return this.get2(index);
     }

     /** Inserts at index, shifting the rest up: set2. */
     public void insertItem(final int index, final T value) {
         this.set2(index, value);
     }

     public void appendItem(final T value) {
         this.add2(value);
     }

     public void addItem(final T value) {
         this.add2(value);
     }

     @Override
     public void add2(final T value) {
         // The array grows only when every slot is in use.
         if (count == elements.length) {
             ensureCapacity(1);
         }
         elements[count++] = value;
         this.modCount++;
     }

     public void removeAt(final int i) {
         // The unsigned comparison with count also covers negative indices.
         if ((i < 0) || ((i & 4294967295l) >= (count & 4294967295l)))
             throw new ArgumentOutOfRangeException("Parameter name: index");
         shiftElements(i, -1);
         //Remove the trailing duplicate
         ArrayUtils.clearObjects(elements, count, 1);
         this.modCount++;
     }

     @Override
     public int indexOf(final Object o) {
         // Uses the same null and equals rules as contains, and gives the first matching position
         // or -1.
         if (o == null) {
             for (int i = 0; i < this.count; i++)
                 if (this.elements[i] == null)
                     return i;
             return -1;
         } else {
             for (int i = 0; i < this.count; i++)
                 if (o.equals(this.elements[i]))
                     return i;
             return -1;
         }
     }

     @Override
     public boolean isEmpty() {
         return this.count == 0;
     }

     @Override
     public Iterator iterator() {
         // The returned ListEnumerator advances in hasNext and only returns the cached item in
         // next, so each next must follow a hasNext.
         return this.enumerator();
     }

     public java.lang.Object self() {
         return this;
     }

     @Override
     public int lastIndexOf(final Object o) {
         final int s = this.count;
         // An empty list returns -1 without calling ArrayUtils; otherwise the search is given the
         // last used slot, s - 1, as its start and s as its span.
         return s == 0 ?
             -1
                 : ArrayUtils.lastIndexOf(this.elements, o, s - 1, s);
     }

     @Override
     public ListIterator listIterator() {
         // The list iterator works on the backing array directly and starts before the first item.
         return new ListIter(0);
     }

     @Override
     public ListIterator listIterator(final int i) {
         // The start position is stored as given and not range-checked here.
         return new ListIter(i);
     }

     /**
      * Inserts at index, which may equal count to append. For [a, b, c], set2(1, x) shifts b and c
      * up to give [a, x, b, c].
      */
     @Override
     public void set2(final int index, final T value) {
         checkIndex(index);
         if (count == elements.length) {
             ensureCapacity(1);
         }
         shiftElements(index, 1);
         elements[index] = value;
         this.modCount++;
     }

     /**
      * Appends in array order; a null element is stored as a null item, and the counter gets one
      * extra increment at the end.
      */
     public void addAllArray(final Object[] col) {
         if (col == null)
             throw new ArgumentNullException("collection");
         for (final Object c: col) {
             this.add2((T) c);
         }
         this.modCount++;
     }

     @Override
     public T remove(final int i) {
         // get2 validates the index and captures the element before removeAt shifts it out.
         final T property = this.get2(i);
         this.removeAt(i);
         return property;
     }

     @Override
     public boolean remove(final Object o) {
         // Removes only the first occurrence, found through indexOfValue.
         final int s = this.count;
         this.removeElement(o);
         return s != this.count;
     }

     @Override
     public boolean removeAll(final Collection<?> collection) {
         final int s = this.size();
         // Each value is removed repeatedly until remove reports no change, so every occurrence
         // goes.
         for (final Object i : collection)
             while (this.remove(i))
                 ;
         return s != this.size();
     }

     @Override
     public boolean retainAll(final Collection<?> collection) {
         final int s = this.size();
         // Iterates over a snapshot so that removals do not disturb the loop; each snapshot entry
         // missing from the collection removes one occurrence, so duplicates all go.
         for (final Object i : this.toArray())
             if (!collection.contains(i))
                 this.remove(i);
         return s != this.size();
     }

     @Override
     public T set(final int i, final T value) {
         // get2 both validates the index and supplies the previous value to return.
         final T o = this.get2(i);
         this.setUnchecked(i, value);
         return o;
     }

     @Override
     public int size() {
         return this.count;
     }

     @Override
     public void sort(final Comparator<? super T> comparator) {
         // A null comparator makes Arrays.sort use natural ordering, as in sortNaturalOrder.
         Arrays.sort(this.elements, 0, this.count, (Comparator) comparator);
         this.modCount++;
     }

     @Override
     public List<T> subList(final int i, final int i1) {
         // Returns an independent copy, not a view, so changes to it do not reach this list; an
         // end index below the start gives a negative count, and checkRange throws.
         return this.copyRange(i, i1 - i);
     }

     @Override
     public java.lang.Object[] toArray() {
         final int s = this.count;
         // The result has exactly count slots, none from the unused tail.
         final Object[] r = new Object[s];
         System.arraycopy(this.elements, 0, r, 0, s);
         return r;
     }

     @Override
     public <T> T[] toArray(final T[] ts) {
         final int l = ts.length;
         final int s = this.count;
         // A too-small array is replaced by a new one of the same runtime component type, holding
         // exactly count items.
         if (l < s)
             return Arrays.copyOf(this.elements, s, (Class<? extends T[]>) ts.getClass());
         System.arraycopy(this.elements, 0, ts, 0, s);
         // When the array is larger than the list, the slot after the last item is set to null.
         if (ts.length > this.count)
             ts[this.count] = null;
         return ts;
     }

    /**
     * Same search as contains and indexOf: null by identity, others by o.equals.
     */
    public boolean containsElement(final Object o) {
        if (o == null) {
            for (int i = 0; i < count; i++)
                if (elements[i] == null)
                    return true;
            return false;
        }
        else {
            for (int i = 0; i < count; i++)
                if (o.equals(elements[i]))
                    return true;
            return false;
        }
    }

    public boolean removeElement(final Object o) {
        // Searches the used range and removes the first match, returning whether one was found.
        final int index = this.indexOfValue(o);
        if (index != -1) this.removeAt(index);
        return index != -1;
    }



    /**
     * Adapts a java.util.List to the ObjectList API. The constructor copies the items into the
     * inherited array, while the overridden methods read and write list directly and count changes
     * in wrapperModCount.
     */
    final static class WrappedList<T> extends ObjectList<T> {
        /**
         * Counter returned by getModCount; the inherited modCount is only raised by the super.add2
         * calls in the constructor.
         */
        private int wrapperModCount;
        private java.util.List<T> list;

        public WrappedList(final java.util.List<T> list) {
            // super.add2 is used because list is still null at this point, and the overriding add2
            // would call it.
            super(list.size());
            for (final T item: list) {
                super.add2(item);
            }
            this.list = list;
        }

        private void checkRange(int index, int cnt) {
            if (index < 0) {
                throw new ArgumentOutOfRangeException("Parameter name: index");
            }
            if (cnt < 0) {
                throw new ArgumentOutOfRangeException("Parameter name: count");
            }
            // Bounds are taken from the wrapped list, not the inherited count.
            if (index + (long) cnt > list.size()) {
                throw new ArgumentException("index and count exceed length of list");
            }
        }

	    /**
	     * Checks the given <code>Filter</code> for <code>null</code> input.
	     * If the input is <code>null</code> an <code>ArgumentNullException</code> is thrown.
	     */
	    private static <T> void checkMatcher(final Filter<T> matcher) {
		    if (matcher == null) {
			    throw new ArgumentNullException("match");
		    }
        }


        private void checkIndex(final int index) {
            // Allows 0 through list.size() inclusive; the unsigned comparison also rejects
            // negatives.
            if ((index < 0) || ((index & 4294967295l) > (list.size() & 4294967295l))) {
                throw new ArgumentOutOfRangeException("Parameter name: index");
            }
        }

        /**
         * Replaces the element at an existing index.
         */
        @Override
        public final void setUnchecked(final int index, final Object value) {
            checkIndex(index);
            if (index == list.size()) { // the index must refer to an existing element
                throw new ArgumentOutOfRangeException("Parameter name: index");
            }
            list.set(index, (T) value);
            wrapperModCount++;
        }

    /**
     * Gets the size of the wrapped list.
     */
    @Override
    public final int capacity() {
        // The wrapped list's size, which setCapacity raises by appending nulls.
        return list.size();
    }

    /**
     * Creates a COPY of the given number of elements in this list, starting at the specified index.
     */
    @Override
    public final ObjectList<T> copyRange(final int index, final int cnt) {
        checkRange(index, cnt);
        final Object[] r = new Object[cnt];
        // Copies from a toArray snapshot, so the result is a plain ObjectList independent of the
        // wrapped list.
        ArrayView.copyRange(ArrayView.wrap(list.toArray()), index, ArrayView.wrap(r), 0, cnt);
        return new ObjectList<>(r, cnt);
    }

    @Override protected final int getModCount() {
        return wrapperModCount;
    }

    /**
    * Returns a typed enumerator that allows enumeration of the contents of the list.
    */
    @Override
    public final ListEnumerator<T> enumerator() {
        // The enumerator records wrapperModCount through the overridden getModCount.
        return new ListEnumerator<T>(this);
    }

    @Override
    public final int removeAllMatching(final Filter<T> matcher) {
        checkMatcher(matcher);

        int i = 0;

        while ((i < list.size()) && !matcher.accepts(list.get(i))) i++;

        // When nothing matches the wrapped list and its counter are left untouched.
        if (i == list.size()) return 0;

        // This point reached only when at least one element matches.
        this.wrapperModCount++;

        // Same compaction as in ObjectList, using get and set on the wrapped list with i as the
        // write position and pos as the read position.
        int pos = i + 1;
        while (pos < list.size()) {
            while ((pos < list.size()) && matcher.accepts(list.get(pos))) pos++;
            if (pos < list.size()) list.set(i++, list.get(pos++));
        }

        final int removed = pos - i;

        if (removed > 0) {
            // Trailing leftovers are removed one at a time from the last index, so no remaining
            // item has to shift.
            for (int j = 0; j < removed; j++) {
                list.remove(list.size() - 1);
            }
        }

        return removed;
    }

    @Override
    public final void setCapacity(final int newCapacity) {
        // A size above newCapacity throws; otherwise nulls are appended, so size 3 with
        // setCapacity(5) becomes five items, the last two null.
        if ((newCapacity & 4294967295l) < (((long) list.size()) & 4294967295l)) {
            throw new ArgumentOutOfRangeException();
        }
        else {
            for (int i = list.size(); i < newCapacity; i++) {
                list.add(null);
            }
        }
    }

    @Override
    public final void sortNaturalOrder() {
        // A null comparator sorts by natural ordering.
        Collections.sort(list, null);
        wrapperModCount++;
    }

    @Override
    public final int indexOfValue(final Object value) {
        return list.indexOf(value);
    }

    @Override public final void add(final int index, final Object value) {
        // The counter is raised before delegating, so a call that throws still changes it.
        wrapperModCount++;
        list.add(index, (T) value);
    }

    @Override public final boolean add(final Object o) {
        wrapperModCount++;
        return list.add((T) o);
    }

    @Override public final boolean addAll(final int index, final Collection<? extends T> collection) {
        wrapperModCount++;
        return list.addAll(index, collection);
    }

    @Override public final boolean addAll(final Collection<? extends T> collection) {
        wrapperModCount++;
        return list.addAll(collection);
    }

    /**
     * Range errors come from the wrapped list's get, not ArgumentOutOfRangeException.
     */
    @Override public final T get2(final int i) {
        return list.get(i);
    }



    @Override
    public final void addEnumerable(final Enumerable<T> collection) {
        if (collection == null) {
            throw new ArgumentNullException("collection");
        }

        final Iterator<T> i = collection.iterator();

        while (i.hasNext()) {
            // Goes through the overriding add2, so the counter rises per item plus once more
            // afterwards.
            add2(i.next());
        }
        
        wrapperModCount++;
    }

    

    @Override public final void clear() {
        list.clear();
        wrapperModCount++;
    }



    @Override public final boolean contains(final Object o) {
        if (o == null) {
            for (int i = 0; i < list.size(); i++) {
                // Reads items through get, which delegates to the wrapped list.
                if (get(i) == null) {
                    return true;
                }
            }
            return false;
        }
        else {
            for (int i = 0; i < list.size(); i++) {
                if (o.equals(get(i))) {
                    return true;
                }
            }
            return false;
        }
    }

    @Override public final boolean containsAll(final Collection<?> collection) {
        return list.containsAll(collection);
    }

    @Override public final T get(final int i) {
        return list.get(i);
    }

    @Override public final void add2(final T value) {
        list.add(value);
        wrapperModCount++;
    }

    @Override public final void removeAt(final int i) {
        // The index is checked against the wrapped list's size before the call is forwarded.
        if ((i < 0) || ((i & 4294967295l) >= (list.size() & 4294967295l))) {
            throw new ArgumentOutOfRangeException("Parameter name: index");
        }
        list.remove(i);
        wrapperModCount++;
    }

    @Override public final int indexOf(final Object o) {
        return list.indexOf(o);
    }

    @Override public final boolean isEmpty() {
        return size() == 0;
    }

    @Override public final Iterator<T> iterator() {
        return enumerator();
    }

    @Override public final Object self() {
        return this;
    }

    @Override public final int lastIndexOf(final Object o) {
        if (list.size() == 0) {
            return -1;
        }
        else {
            // Searches a toArray snapshot, starting at the last index with the full size as its
            // span.
            return ArrayUtils.lastIndexOf(list.toArray(), o, list.size() - 1, list.size());
        }
    }

    @Override public final ListIterator<T> listIterator() {
        // Returns the wrapped list's own iterator, so changes made through it do not touch
        // wrapperModCount.
        return list.listIterator();
    }

    @Override public final ListIterator<T> listIterator(final int i) {
        return list.listIterator(i);
    }

    @Override public final void set2(final int index, final T value) {
        // Inserts at index as in ObjectList.set2, shifting later items.
        list.add(index, value);
        wrapperModCount++;
    }


    @Override
    public final void addAllArray(final Object[] col) {
        if (col == null) {
            throw new ArgumentNullException("collection");
        }
        for (final Object c: col) {
            add2((T) c);
        }
        wrapperModCount++;
    }

    @Override public final T remove(final int i) {
        // Counters here and below rise before delegating, whether or not anything changed; remove
        // of an absent value still bumps it.
        wrapperModCount++;
        return list.remove(i);
    }

    @Override public final boolean remove(final Object o) {
        wrapperModCount++;
        return list.remove(o);
    }

    @Override public final boolean removeAll(final Collection<?> collection) {
        wrapperModCount++;
        return list.removeAll(collection);
    }

    @Override public final boolean retainAll(final Collection<?> collection) {
        wrapperModCount++;
        return list.retainAll(collection);
    }

    @Override public final T set(final int i, final T value) {
        wrapperModCount++;
        return list.set(i, value);
    }

    @Override public final int size() {
        return list.size();
    }

    @Override public final void sort(final Comparator<? super T> comparator) {
        Collections.sort(list, (Comparator) comparator);
        wrapperModCount++;
    }

    @Override public final List<T> subList(final int i, final int i1) {
        // Returns the wrapped list's view, not a copy, unlike ObjectList.subList.
        return list.subList(i, i1);
    }

    @Override public final Object[] toArray() {
        return list.toArray();
    }

    @Override public final <T1> T1[] toArray(final T1[] ts) {
        return list.toArray(ts);
    }

    @Override
    public final boolean containsElement(final Object o) {
        if (o == null) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i) == null) {
                    return true;
                }
            }
            return false;
        }
        else {
            for (int i = 0; i < list.size(); i++) {
                if (o.equals(list.get(i))) {
                    return true;
                }
            }
            return false;
        }
    }

    @Override
    public final boolean removeElement(final Object o) {
        // Uses the overridden indexOfValue and removeAt, so both search and removal go to the
        // wrapped list.
        final int index = this.indexOfValue(o);
        if (index != -1) this.removeAt(index);
        return index != -1;
    }
    }



	/**
	 * A cursor over an ObjectList: hasNext fetches the next item into current and advances, next
	 * returns that cached item, and both hasNext and reset check the parent's counter against the
	 * value recorded at creation.
	 */
	public static class ListEnumerator<T> extends TypedValue<ListEnumerator<T>> implements Enumerator<T>, Disposable2 {
				
		/**
		 * Leaves list as the field's fresh empty ObjectList; getValue2 builds copies this way
		 * before copying state into them.
		 */
		public ListEnumerator() {
		}

		ListEnumerator(final ObjectList<T> parentList) {
			this();
			this.list = parentList;
			// Snapshot compared on each hasNext and reset; it is never refreshed, so after a
			// change to the list this enumerator can only throw.
			this.expectedModCount = parentList.getModCount();
		}

		/**
		 * @see Enumerator
		 */
		@Override
		public void dispose() {
		}

		/**
		 * @see Enumerator
		 */
		@Override
		public Object clone() {
			// Returns a new enumerator sharing the same parent list, position and cached item.
			return getValue2();
		}

		/**
		 * @see Enumerator
		 */
		@Override
		public ListEnumerator<T> getValue2() {
			final ListEnumerator<T> r = new ListEnumerator<T>();
			copyStateTo(r);
			return r;
		}

		/** Copies this enumerator's state into target (copyStateTo). */
		public void copyTo(final ListEnumerator<T> target) {
			copyStateTo(target);
		}

		/**
		 * @see Enumerator
		 */
		public void copyStateTo(final ListEnumerator<T> target) {
			// Copies the list reference, not its contents, so both enumerators see the same list.
			target.list = this.list;
			target.index = this.index;
			target.expectedModCount = this.expectedModCount;
			target.current = this.current;
		}

		/**
		 * @inheritDoc
		 */
		@Override
		public boolean hasNext() {
			
			if (this.expectedModCount != list.getModCount()) {
				throw new InvalidOperationException("Collection was modified; enumeration operation may not execute.");
			}

			// A negative index counts as finished.
			final boolean result = (index < 0) ? false : (index < list.size());
			
			if (result) {
				// index ends one past the cached item.
				current = list.get2(index++);
			}
			else if (index >= 0) {
				// Marks the end: for two items, the third hasNext sets index to 3, and next then
				// sees 3 >= size + 1 and throws.
				index = (list.size() + 1);
			}

			return result;
		}

		/**
		 * @inheritDoc
		 */
		@Override
		public T next() {

			// A fresh enumerator has index 0 and passes this test, returning the initial null
			// current.
			if ((index < 0) || (index >= list.size() + 1)) {
				throw new InvalidOperationException("Enumeration has either not started or has already finished.");
			}
                        return (T) current;
		}

        /**
		 * @inheritDoc
		 */
        @Override
        public void remove() {
            throw new NotImplementedException();
        }

		/**
		 * @inheritDoc
		 */
		@Override
		public void reset() {
			
			if (this.expectedModCount != list.getModCount()) {
				throw new InvalidOperationException("Collection was modified; enumeration operation may not execute.");
			}

			// Only rewinds the position; current keeps the old item until the next hasNext.
			index = 0;
		}
		
		@Override
		public boolean equals(final Object object) {
			// With assertions enabled a null argument fails here before the null check below is
			// reached.
			assert null != object;
			if (ObjectHelper.isSameRef(null, object)) {
				return false;
			}
            if (ObjectHelper.isSameRef(this, object)) {
				return true;
			}
			final boolean b = object instanceof ListEnumerator;
			if (!b) {
				return false;
			}

			final ListEnumerator that = (ListEnumerator) object;
			
			// Equal when both have the same list per equalsNullSafe, the same position, the same
			// snapshot and the same cached item.
			return
				ObjectHelper.equalsNullSafe(that.list, this.list) &&
				that.index == this.index &&
				that.expectedModCount == this.expectedModCount &&
				ObjectHelper.equalsNullSafe(that.current, this.current);
		}

		@Override
		public int hashCode() {
			// Combines the same four fields as equals, so equal enumerators hash alike.
			int r = 0;
			r = 31*r + (null == list ? 0 : list.hashCode());
			r = 31*r + index;
			r = 31*r + expectedModCount;
			r = 31*r + (null == current? 0 : current.hashCode());
			return r;
		}


        /**
         * Never null: default-constructed enumerators get an empty list of their own.
         */
        private ObjectList<T> list = new ObjectList<T>();
		private int index;
		private int expectedModCount;
		private Object current;
    }


    /**
     * Iterator over the backing array of the enclosing list.
     */
    class BaseIter<T> implements Iterator<T> {
        /**
         * Index of the next item to return; lastRet is the index last returned, or -1 when remove
         * or set is not allowed.
         */
        int cursor;
        private ObjectList owner = ObjectList.this;
        int lastRet = -1;

        private BaseIter() {
        }

        @Override
        public boolean hasNext() {
            // Reads the owner's live count, so items appended during iteration are reached.
            return cursor != this.owner.count;
        }

        @Override
        public T next() {
            int i = cursor;
            if (i >= this.owner.count)
                throw new NoSuchElementException();
            final Object[] el = this.owner.elements;
            // An index beyond the array means the array changed underneath the iterator.
            if (i >= el.length)
                throw new ConcurrentModificationException();
            cursor = i + 1;
            return (T) el[lastRet = i];
        }

        @Override
        public void remove() {
            if (lastRet < 0)
                throw new IllegalStateException();

            try {
                // lastRet is an int, so the remove(int) overload runs; cursor steps back because
                // the following item has shifted into that slot.
                this.owner.remove(lastRet);
                cursor = lastRet;
                // Reset so a second remove without another next throws IllegalStateException.
                lastRet = -1;
            } catch (final IndexOutOfBoundsException ex) {
                throw new ConcurrentModificationException();
            }
        }
    }

    final class ListIter extends BaseIter<T> implements ListIterator<T> {
        private ObjectList owner2 = ObjectList.this;

        ListIter(final int index) {
            super();
            // The starting cursor is not checked against the list size.
            cursor = index;
        }

        @Override
        public final void add(final T o) {
            try {
                int i = cursor;
                // Inserts at the cursor through add(int, Object), then moves past the new item, so
                // next returns the item that was at the cursor.
                owner2.add(i, o);
                cursor = i + 1;
                // Cleared so set or remove needs a fresh next or previous first.
                lastRet = -1;
            } catch (final IndexOutOfBoundsException ex) {
                throw new ConcurrentModificationException();
            }

        }

        @Override
        public final boolean hasPrevious() {
            return cursor != 0;
        }

        @Override
        public final int nextIndex() {
            return cursor;
        }

        @Override
        public final T previous() {

            // Steps back one; at the start the cursor is 0 and this throws NoSuchElementException.
            int i = cursor - 1;
            if (i < 0)
                throw new NoSuchElementException();
            Object[] el = this.owner2.elements;
            if (i >= el.length)
                throw new ConcurrentModificationException();
            cursor = i;
            return (T) el[lastRet = i];
        }

        @Override
        public final int previousIndex() {
            return cursor - 1;
        }

        @Override
        public final void set(final Object o) {
            if (lastRet < 0)
                throw new IllegalStateException();

            try {
                // Replaces the item last returned by next or previous; the cursor does not move.
                this.owner2.set(lastRet, o);
            } catch (final IndexOutOfBoundsException ex) {
                throw new ConcurrentModificationException();
            }
        }
    }
}
