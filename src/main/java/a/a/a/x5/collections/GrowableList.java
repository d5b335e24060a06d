/*
 * Stores list elements in a growable Object array and serves both the project's IndexedList
 * interface and java.util.List. The live elements sit in items[0, count). ensureCapacity and
 * resize swap in a larger copy when an add would overflow, and shift moves the tail to open or
 * close gaps for inserts and removals. Most mutating calls bump modCount, which the nested
 * Enumerator records when it is created and checks again on each hasNext. WrappedList offers the
 * same API over an existing java.util.List with its own counter, and the trailing aliases forward
 * to the core methods.
 */
package a.a.a.x5.collections;

import app.fax.tasks.Annotation2;
import a.a.a.x5.b.a.array.ArrayOps;
import a.a.a.x5.b.a.array.ArrayUtil;
import a.a.a.x5.b.a.array.Action;
import app.convert.Disposable2;
import a.a.a.x5.b.a.array.Guarded;
import a.a.a.x5.b.a.array.ObjectFilter;
import a.a.a.x5.b.a.array.SystemArray;
import a.a.a.x5.b.a.convert.BaseHolder;
import app.convert.ArgumentException;
import app.convert.ArgumentOutOfRangeException;
import app.convert.InvalidStateException;
import app.convert.NotSupportedException;
import app.convert.NullArgumentException;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.NoSuchElementException;

@Annotation2
public class GrowableList<T>
    implements IndexedList<T>, java.util.List<T> {
  /**
   * Shared zero-length starting array for the no-argument and copying constructors. Its length of
   * 0 means any add finds count == length and grows into a fresh array before writing.
   */
  private static Object[] emptyArray = new Object[0];

  /**
   * The number of values in the list.
   */
  private int count;

  /**
   * The items as array.
   */
  private Object[] items;

  /**
   * Raised by most mutations and by no reads. Enumerator compares it through getModCount to detect
   * changes made after the enumerator was created.
   */
  private int modCount;

  /**
   * Lock object handed out by getSyncRoot for callers that synchronize from outside; no method in
   * this class locks on it.
   */
  @Guarded
  private final Object syncRoot = new Object();

  /** Initializes a new instance of the {@link GrowableList} class, */
  public GrowableList() {
    this.items = emptyArray;

  }

  /**
   * Initializes a new instance of the {@link GrowableList} class with the given
   * initial capacity.
   *
   * @param capacity
   *          the size of the list.
   */
  public GrowableList(final int capacity) {
    // A zero capacity is allowed and gives an empty array that grows on the first add; only
    // negative values are rejected.
    if (capacity < 0)
      throw new ArgumentOutOfRangeException(
          "Parameter name: capacity");
    this.items = new Object[capacity];
  }

  public GrowableList(final Enumerable<T> source) {
    if (source == null)
      throw new NullArgumentException(
          "collection");
    // Start from the shared empty array, then append each element of source in iteration order
    // through addItem.
    this.items = GrowableList.emptyArray;
    this.appendFrom(source);
  }

  public GrowableList(java.util.Collection<T> collection) {
    if (collection == null)
      throw new NullArgumentException(
          "collection");
    this.items = GrowableList.emptyArray;
    // addAll inserts each element at the current end, so the list keeps the collection's iteration
    // order.
    addAll(collection);
  }

  /**
   * Adopts the caller's array as storage without copying and counts every slot as an element.
   * Writes through this list therefore land in that array until a growth step replaces it. A null
   * array fails with NullPointerException at array.length.
   */
  public GrowableList(final Object[] array) {
    this.items = array;
    this.count = array.length;
  }

  /**
   * Takes an array already filled with count elements; range uses it to hand over its fresh copy
   * without copying a second time.
   */
  private GrowableList(final Object[] backingArray, final int count) {
    this.items = backingArray;
    this.count = count;
  }

  /**
   * Returns null for a null delegate instead of throwing; otherwise the result routes its list
   * operations to delegate, so changes made through it appear in delegate.
   */
  public static <T> GrowableList<T> wrap(List<T> delegate) {
    return (delegate == null) ? null : new WrappedList<>(delegate);
  }

  /**
   * Each element goes through addItem, which bumps modCount once per element; appendAll adds one
   * more increment afterwards.
   */
  private void appendFrom(final Enumerable<T> source) {
    for (final T item : source)
      this.addItem(item);

  }

  /**
   * Ensures the that list can hold the given additional amount of elements.
   *
   * @param additional
   *          the size to add.
   */
  private void ensureCapacity(final int additional) {
    // Grows only when count + additional exceeds the array length. The new length is the largest
    // of double the current capacity, 4, and the exact need. From length 0, adding 1 gives max(0,
    // 4, 1) = 4. From a full length 4, adding 1 gives max(8, 4, 5) = 8, while inserting 20 jumps
    // straight to 24.
    final int size = this.count + additional;
    if (size > this.items.length)
      resize(Math.max(Math.max(capacity() << 1, 4), size));

  }

  /**
   * Searches for an element that matches the conditions defined by the
   * specified predicate, and returns the zero-based index of the first
   * occurrence within the sub range specified by <paramref name="offset" /> and
   * <paramref name="length" /> of the list.
   *
   * @param offset
   *          the zero based index of offset.
   * @param length
   *          the count.
   * @param filter
   *          the Predicate(T).
   * @return if successful the index of the first of equal elements; otherwise,
   *         -1.
   */
  private int indexWhere(int offset, final int length, final ObjectFilter<T> filter) {
    // Scans slots offset through offset + length - 1 and returns the first matching index. Callers
    // keep the range inside [0, count) because the array is read directly.
    for (final int last = offset + length; offset < last; ++offset)
      if (filter.matches(this.items[offset]))
        return offset;

    return -1;
  }

  /**
   * Shifts the elements of the list starting at index by the specified amount
   * to the rear. A negative amount removes elements and clears the freed slots.
   *
   * @param index
   *          the index.
   * @param shift
   *          the amount to shift.
   */
  private void shift(int index, final int shift) {
    // For a negative shift the copy source starts past the removed block. With count 5, index 1
    // and shift -2, index becomes 3, items[3..5) are copied down to slot 1, count drops to 3 and
    // slots 3 and 4 are cleared. For a positive shift the tail moves up, so the caller must
    // already have capacity for count + shift.
    if (shift < 0)
      index -= shift;
    // When index equals count there is no tail to move and only count changes.
    if (index < this.count) {
      SystemArray.copyRange(SystemArray.wrapVector(this.items), index,
          SystemArray.wrapVector(this.items), index + shift,
          this.count - index);

    }
    this.count += shift;
    if (shift < 0)
      ArrayOps.clearObjects(this.items, this.count, -shift);

  }

  /**
   * ensures that specified sub range is valid.
   *
   * @param offset
   *          the zero based index of sub range.
   * @param length
   *          the count of sub range.
   * @throws ArgumentOutOfRangeException
   *           in following cases:<br>
   *           - <paramref name="offset" /> is negative<br>
   *           - <paramref name="length" /> is negative<br>
   * @throws ArgumentException
   *           if <paramref name="offset" /> + <paramref name="length" /> exceeds
   *           the length of the list.
   */
  private void checkRange(final int offset, final int length) {
    if (offset < 0)
      throw new ArgumentOutOfRangeException(
          "Parameter name: index");
    if (length < 0)
      throw new ArgumentOutOfRangeException(
          "Parameter name: count");
    // Widening to long keeps the sum from wrapping: offset Integer.MAX_VALUE with length 1 gives
    // 2147483648, which exceeds count instead of turning negative. Length 0 with offset == count
    // is accepted as an empty range.
    if ((long) offset + length > this.count)
      throw new ArgumentException(
          "index and count exceed length of list");

  }

  /**
   * Ensures that specified Predicate is not null.
   *
   * @param filter
   *          the Predicate to check.
   */
  private static<T> void checkPredicate(final ObjectFilter<T> filter) {
    if (filter == null)
      throw new NullArgumentException("match");

  }

  /**
   * Validates that the index is within the bounds of the list. This includes
   * the case that accessing the end of the list index == count.
   *
   * @param index
   *          the index.
   */
  private void checkIndex(final int index) {
    // Allows index == count because inserting at the end is valid. Paths that need an existing
    // element reject that case themselves, as setItem does.
    if (index < 0 || index > this.count)
      throw new ArgumentOutOfRangeException(
          "Parameter name: index");

  }

  @Override
  public void setItem(final int index, final Object value) {
    this.checkIndex(index);
    // checkIndex lets the end position through for inserts, but replacing needs an existing slot,
    // so index == count is refused here.
    if (index == this.count)
      throw new ArgumentOutOfRangeException(
          "Parameter name: index");

    this.items[index] = value;
    this.modCount++;
  }

  public T find(final ObjectFilter<T> filter) {
    GrowableList.checkPredicate(filter);
    // The loop body returns on the first match, so at most one indexWhere call decides the result:
    // the element at the first matching index, or null when nothing matches. A null result can
    // also mean the matching element was itself null.
    for (int index = this.indexWhere(0, this.count, filter); index != -1; index =
        this.indexWhere(index + 1, this.count - (index + 1), filter))
      return (T) this.items[index];

    return null;
  }

  public void forEachItem(final Action<T> action) {
    if (action == null)
      throw new NullArgumentException(
          "action");
    // Hands elements to the action in index order and reads count on each pass.
    for (int index = 0; index < this.count; ++index)
      action.accept((T) this.items[index]);

  }

  /**
   * Gets the capacity of the list.
   *
   * @return the capacity of the list.
   */
  public int capacity() {
    return this.items.length;
  }

  /**
   * Validates with checkRange, then copies the block into a new array of exactly length slots. The
   * returned list owns that copy, so later changes to either list do not reach the other.
   */
  public GrowableList<T> range(final int offset, final int length) {
    this.checkRange(offset, length);
    final Object[] array = new Object[length];
    SystemArray.copyRange(SystemArray.wrapVector(this.items), offset,
        SystemArray.wrapVector(array), 0, length);
    return new GrowableList<>(array, length);
  }

  protected int getModCount() {
    return this.modCount;
  }

  public void insertAll(int index, final Enumerable<T> source) {
    if (source == null)
      throw new NullArgumentException(
          "collection");
    this.checkIndex(index);
    // Inserting a list into itself needs a snapshot first, because shifting the tail would
    // overwrite elements that still have to be copied. ensureCapacity(count) makes room for a
    // second copy, shift opens a gap of that size at index, and the snapshot fills it. For
    // example, [a, b] inserted at 1 becomes [a, a, b, b].
    if (source == this) {
      final Object[] array = new Object[this.count];
      this.copyTo(array, 0);
      this.ensureCapacity(this.count);
      this.shift(index, array.length);
      SystemArray.copyRange(SystemArray.wrapVector(array), 0,
          SystemArray.wrapVector(this.items), index, array.length);
    } else
      for (final T item : source)
        this.insertItem(index++, item);

    // One extra increment for the whole call. In the element-by-element branch, insertItem has
    // already bumped modCount for each item, and index++ keeps the source order.
    ++this.modCount;
  }

  public void copyTo(SystemArray array, int rangeFirst) {
    if (array == null)
      throw new NullArgumentException(
          "array");
    // Accepts only single-dimension arrays starting at index 0; count elements are then written
    // from rangeFirst onward.
    if (array.getRank() > 1 || array.getLowerBound(0) != 0)
      throw new ArgumentException(
          "Array must be zero based and single dimentional\r\nParameter name: array");

    SystemArray.copyRange(SystemArray.wrapVector(this.items), 0,
        array, rangeFirst, this.count);

  }

  /**
   * {@inheritDoc}
   */
  @Override
  public int findIndex(final Object element) {
    // Searches only [0, count), so spare slots never match; removeItem relies on -1 meaning no
    // match.
    return SystemArray.indexOfRangeGeneric(this.items, element, 0,
        this.count);
  }

  @Override
  public void add(int index, T element) {
    insertItem(index, element);
  }

  @Override
  public boolean add(T o) {
    // The result comes from the size change, and addItem increases count on every normal return,
    // so this returns true.
    int size = size();
    addItem(o);
   return size != size();
  }

  @Override
  public boolean addAll(int index, Collection<? extends T> c) {
    int size = size();
    // Each element goes to the next position, so the block keeps c's iteration order. insertItem
    // validates index on the first step, so an index past size throws before anything is added. An
    // empty c returns false without checking index.
    for (T t : c) {
      insertItem(index, t);
      index++;
    }
    return size != size();
  }

  @Override
  public boolean addAll(Collection<? extends T> c) {
    int size = size();
    // Inserting at the current end leaves shift no tail to move, so each step costs about as much
    // as addItem.
    int index = size;
    for(T t: c) {
      insertItem(index, t);
      index++;
    }
    return size != size();
  }

  @Override
  public T getItem(final int index) {
    if (index < 0 || index >= this.count)
      throw new ArgumentOutOfRangeException(
          "Parameter name: index");

    return (T) this.items[index];
  }

  @Override
  public void clear() {
    // Clears the whole array, spare slots included, and keeps its length, so capacity survives a
    // clear.
    ArrayOps.clearObjects(this.items, 0, this.items.length);
    this.count = 0;
    this.modCount++;
  }

  @Override
  public boolean contains(final Object element) {
    // A null element is matched by identity against null slots; otherwise the element's own equals
    // decides, with each stored value as the argument.
    if (element == null) {
      for (int index = 0; index < this.count; ++index)
        if (this.items[index] == null)
          return true;

      return false;
    } else {
      for (int index = 0; index < this.count; ++index)
        if (element.equals(this.items[index]))
          return true;

      return false;
    }
  }

  @Override
  public boolean containsAll(final java.util.Collection<?> c) {
    // Stops at the first element of c not found here; an empty c yields true.
    for (final Object element : c)
      if (!this.contains(element))
        return false;

    return true;
  }

  @Override
  public T get(int index) {
    return this.getItem(index);
  }

  @Override
  public void addItem(final T item) {
    // Only a full array triggers growth; afterwards count indexes the first spare slot.
    if (this.count == this.items.length)
      this.ensureCapacity(1);
    this.items[this.count++] = item;
    ++this.modCount;

  }

  public int removeWhere(final ObjectFilter<T> filter) {
    GrowableList.checkPredicate(filter);
    int readIndex, writeIndex;
    // First pass finds the first match without writing anything, so a filter that matches nothing
    // leaves modCount unchanged.
    for (readIndex = 0; readIndex < this.count
        && !filter.matches(this.items[readIndex]); ++readIndex)
      ;
    // no match, no changes
    if (readIndex == this.count)
      return 0;
    ++this.modCount;
    // Second pass moves survivors to the left. With [a, b, c, d] and a filter matching b and d,
    // the first pass stops at 1. Then c is written to slot 1 and d is skipped, leaving readIndex
    // at 4 and writeIndex at 2. So 2 is returned, slots 2 and 3 are cleared and count becomes 2.
    for (writeIndex = readIndex, ++readIndex; readIndex < this.count; ++readIndex)
      if (!filter.matches(this.items[readIndex]))
        this.items[writeIndex++] = this.items[readIndex];

    final int result = readIndex - writeIndex;
    if (result > 0)
      ArrayOps.clearObjects(this.items, writeIndex, result);
    this.count = writeIndex;
    return result;
  }

  @Override
  public void removeAt(final int index) {
    if (index < 0 || index >= this.count)
      throw new ArgumentOutOfRangeException(
          "Parameter name: index");
    // shift with -1 moves the tail down over index, lowers count and clears the vacated last slot.
    this.shift(index, -1);
    ArrayOps.clearObjects(this.items, this.count, 1);
    ++this.modCount;
  }

  public void removeRange(final int index, final int length) {
    this.checkRange(index, length);
    // A zero length passes checkRange but changes nothing and does not bump modCount.
    if (length > 0) {
      this.shift(index, -length);
      ArrayOps.clearObjects(this.items, this.count, length);
      ++this.modCount;
    }
  }

  @Override
  public int indexOf(final Object element) {
    // Returns the first match from the front, using the same null and equals rules as contains.
    if (element == null) {
      for (int index = 0; index < this.count; ++index)
        if (this.items[index] == null)
          return index;

      return -1;
    } else {
      for (int index = 0; index < this.count; ++index)
        if (element.equals(this.items[index]))
          return index;

      return -1;
    }
  }

  @Override
  public boolean isEmpty() {
    return count == 0;
  }

  @Override
  public Iterator<T> iterator() {
    // java.util iteration also goes through Enumerator, so it throws once the list changes,
    // rejects remove, and its hasNext moves on to the next element.
    return enumerator();
  }

  public void appendAll(final Enumerable<T> source) {
    if (source == null)
      throw new NullArgumentException(
          "collection");
    this.appendFrom(source);
    ++this.modCount;
  }

  public void reverse() {
    // Only the live range is reversed; spare slots stay at the end.
    ArrayOps.reverseRange(this.items, 0, this.count);
    ++this.modCount;
  }

  public Object getSyncRoot() {
    return this.syncRoot;
  }

  /**
   * The unsigned comparison lets a negative capacity through: -1 reads as 4294967295, after which
   * Arrays.copyOf throws NegativeArraySizeException. A capacity equal to count trims the spare
   * slots, and a larger one pads with nulls.
   */
  public void resize(final int capacity) {
    // compared as unsigned values
    if ((capacity & 0xffffffffL) < (this.count & 0xffffffffL))
      throw new ArgumentOutOfRangeException();
    this.items = Arrays.copyOf(this.items, capacity);
  }

  @Override
  public void copyTo(final Object[] array, final int arrayIndex) {
    SystemArray.copyObjects(this.items, 0, array, arrayIndex,
        this.count);
  }

  @Override
  public int lastIndexOf(final Object element) {
    // count is read once, and an empty list returns -1 before a start index of count - 1 = -1
    // could be passed on.
    final int count = this.count;
    if (count == 0)
      return -1;
    return ArrayOps.lastIndexOf(this.items, element, count - 1, count);
  }

  @Override
  public ListIterator listIterator() {
    // ListCursor indexes the array directly and, unlike Enumerator, does not consult modCount.
    return new ListCursor(0);
  }

  @Override
  public ListIterator listIterator(final int index) {
    return new ListCursor(index);
  }

  @Override
  public void insertItem(final int index, final Object value) {
    // Order matters: validate the position, grow when full, shift the tail from index up by one,
    // then write the value into the opened slot.
    this.checkIndex(index);
    if (this.count == this.items.length)
      this.ensureCapacity(1);
    this.shift(index, 1);
    this.items[index] = value;
    ++this.modCount;
  }

  @Override
  public Enumerator<T> enumerator() {
    return new Enumerator<T>(this);
  }

  /**
   * fast sort with default comparer.
   */
  public void sortNatural() {
    // Sorts only [0, count), so spare slots are not compared; the elements must be mutually
    // Comparable or Arrays.sort throws ClassCastException.
    Arrays.sort(this.items, 0, this.count);
    this.modCount++;

  }

  public void appendArray(final Object[] array) {
    if (array == null)
      throw new NullArgumentException(
          "collection");
    for (final Object element : array)
      this.addItem((T) element);
    // addItem already raised modCount once per element; this adds one more for the whole call.
    this.modCount++;
  }

  @Override
  public T remove(final int index) {
    // getItem both validates the index and captures the value before removeAt shifts it away.
    T ret = this.getItem(index);
    removeAt(index);
    return ret;
  }

  @Override
  public boolean remove(Object o) {
    int size = size();
    // removeItem removes only the first equal element, so the size change tells whether one was
    // found.
    removeItem(o);
    return size != size();
  }

  @Override
  public boolean removeAll(Collection<?> c) {
    int size = size();
    // Each element of c removes every equal occurrence from this list.
    for(Object o : c) {
      while (remove(o))
        ;
    }
    return size != size();
  }

  @Override
  public boolean retainAll(Collection<?> c) {
    int size = size();
    // Iterates a toArray snapshot, so removals do not disturb the loop. A value stored twice is
    // visited twice and each visit removes one occurrence, so every copy of an unwanted value
    // goes.
    for (Object o : this.toArray()) {
      if (!c.contains(o)) {
        remove(o);
      }
    }
    return size != size();
  }

  @Override
  public T set(int index, T element) {
    // getItem rejects index == count before setItem runs and supplies the old value the List
    // contract returns.
    T ret = getItem(index);
    setItem(index, element);
    return ret;
  }

  @Override
  public int size() {
    return count;
  }

  @Override
  public void sort(Comparator<? super T> c) {
    // A null comparator makes Arrays.sort fall back to natural ordering, as in sortNatural.
    Arrays.sort(this.items, 0, this.count, (Comparator<? super Object>) c);
    ++this.modCount;
  }

  @Override
  public List<T> subList(int fromIndex, int toIndex) {
    // Returns the copy made by range with toIndex - fromIndex as its length. fromIndex 2 and
    // toIndex 5 copy three elements; toIndex below fromIndex gives a negative length that
    // checkRange rejects.
    return this.range(fromIndex, toIndex - fromIndex);
  }

  @Override
  public Object[] toArray() {
    final Object[] temp = new Object[count];
    System.arraycopy(this.items, 0, temp, 0, temp.length);

    return temp;
  }

  @Override
  public <T> T[] toArray(T[] a) {
    // Follows the java.util.List contract. A too-small array is replaced by a new one of the same
    // runtime type and exact size; a larger one gets null right after the last element to mark the
    // end.
    if (a.length < this.count)  {
      return (T[]) Arrays.copyOf(this.items, this.count, a.getClass());
    }
    System.arraycopy(this.items, 0, a, 0, this.count);
    if (a.length > this.count)
      a[this.count] = null;
    return a;
  }

  public int indexOfItem(final Object key) {
    // Binary search over [0, count); the result is only meaningful when that range is sorted, for
    // example after sortNatural.
    return ArrayOps.binarySearch(this.items, 0, this.count, key);
  }

  public boolean containsItem(final Object element) {
    if (element == null) {
      for (int index = 0; index < this.count; ++index)
        if (this.items[index] == null)
          return true;

      return false;
    } else {
      for (int index = 0; index < this.count; ++index)
        if (element.equals(this.items[index]))
          return true;

      return false;
    }
  }

  public void fillArray(final Object[] array) {
    // Writes count elements into array starting at slot 0.
    SystemArray.copyObjects(this.items, 0, array, 0, this.count);
  }

  @Override
  public boolean removeItem(final Object element) {
    // findIndex limits the search to live elements, so a found index is valid for removeAt.
    int index = findIndex(element);
    if (index != -1)
      removeAt(index);
    return index != -1;
  }

  /** Enumerator that fails once the list has been modified. */
  @Annotation2
  public static final class Enumerator<T> extends BaseHolder<Enumerator<T>> implements Disposable2, a.a.a.x5.collections.Enumerator<T> {

    /**
     * A default-constructed enumerator walks an empty list and reports no elements; the
     * package-private constructor replaces this with the real list.
     */
    private GrowableList<T> list = new GrowableList<>();

    /**
     * Position of the next element to fetch; set to size + 1 once the walk ends.
     */
    private int index;

    /**
     * The list's modCount at creation, compared on every hasNext.
     */
    private int expectedModCount;

    /**
     * Element fetched by the last successful hasNext and returned by next.
     */
    private Object current;

    Enumerator(final GrowableList<T> list) {
      this();
      this.list = list;
      this.expectedModCount = list.getModCount();
    }

    public Enumerator() {
    }

    private Enumerator<T> newCopy() {
      Enumerator<T> result = new Enumerator<T>();
      // The copy starts with the same list and position and then moves on independently.
      copyStateTo(result);
      return result;
    }

    @Override public final java.lang.Object clone() {
      return newCopy();
    }

    @Override public final void dispose() {
    // NOP
    }

    @Override public final boolean equals(final java.lang.Object other) {
      if (ArrayUtil.referenceEquals(null, other)) {
        return false;
      }
      if (ArrayUtil.referenceEquals(this, other)) {
        return true;
      }
      if (!(other instanceof Enumerator)) {
        return false;
      }
      Enumerator casted = (Enumerator) other;
      // Equal only when both refer to equal lists, stand at the same index with the same snapshot
      // and hold equal current elements; hashCode mixes the same four fields.
      return ArrayUtil.valueEquals(casted.list, this.list) && casted.index == this.index && casted.expectedModCount == this.expectedModCount && ArrayUtil.valueEquals(casted.current, this.current);
    }

    @Override public final boolean hasNext() {
      // hasNext both checks and advances: each call fetches one element into current, so two calls
      // without next skip an element. For [x, y], the first call stores x (index 1) and the second
      // stores y (index 2). The third sets index to 3 and returns false.
      if (this.expectedModCount != this.list.getModCount()) {
        throw new InvalidStateException("Collection was modified; enumeration operation may not execute.");
      }
      if (this.index < 0) {
        return false;
      } else if (this.index < this.list.size()) {
        this.current = this.list.getItem(this.index++);
        return true;
      } else {
        this.index = this.list.size() + 1;
        return false;
      }
    }

    @Override public final int hashCode() {
      int hash = ((this.list != null ? this.list.hashCode() : 0) * 31 + this.index) * 31 + this.expectedModCount;
      return hash * 31 + (this.current != null ? this.current.hashCode() : 0);

    }

    @Override public final T next() {
      // Once the walk has ended index is size + 1, so next throws; otherwise it returns the
      // element cached by the last hasNext.
      if (this.index < 0 || this.index >= this.list.size() + 1) {
        throw new InvalidStateException("Enumeration has either not started or has already finished.");
      } else {
        return (T) this.current;
      }
    }

    @Override public final void remove() {
      throw new NotSupportedException();
    }

    @Override public final java.lang.Object copyValue() {
      return newCopy();
    }

    @Override public final void assign(java.lang.Object object) {
      // Copies this enumerator's state into object, which must be an Enumerator or the cast throws
      // ClassCastException.
      copyStateTo((Enumerator) object);
    }

    public final void copyStateTo (Enumerator<T> target) {
      // Shallow copy: the target shares the same list instance.
      target.list = this.list;
      target.index = this.index;
      target.expectedModCount = this.expectedModCount;
      target.current = this.current;
    }
  }

  /**
   * Cursor that reads the enclosing list's items and count directly on each call. Its constructor
   * is private, so instances are created through ListCursor.
   */
  @SuppressWarnings("unchecked") class CursorIterator<T> implements Iterator<T> {

    /**
    * Index of element to be returned by subsequent call to next.
    */
    int cursor;

    /**
    * Index of element returned by most recent call to next or
    * previous.  Reset to -1 if this element is deleted by a call
    * to remove.
    */
    int lastReturned = -1;

    private GrowableList owner;

    private CursorIterator() {
      // Bound to the enclosing list instance.
      owner = GrowableList.this;
    }

    public boolean hasNext() {
      // Reads owner.count each time, so elements added or removed meanwhile show up at once.
      return cursor != owner.count;
    }

    public T next() {
      int i = cursor;
      // Past the live range there is nothing to return. An index beyond the array length means the
      // array was replaced by a shorter one in between, reported as concurrent modification.
      if (i >= owner.count)
        throw new NoSuchElementException();
      Object[] elementData = owner.items;
      if (i >= elementData.length)
        throw new ConcurrentModificationException();
        cursor = i + 1;
      // Records the index so remove and set know which element to act on.
      return (T) elementData[lastReturned = i];
    }

    public void remove() {
      if (lastReturned < 0)
      throw new java.lang.IllegalStateException();
      try {
        // owner is a raw GrowableList and lastReturned an int, so this calls remove(int), which
        // removes by position. The cursor steps back to the removed slot, where the following
        // element now sits. lastReturned is cleared, so a second remove without next throws
        // IllegalStateException.
        owner.remove(lastReturned);
        cursor = lastReturned;
        lastReturned = -1;
      } catch (IndexOutOfBoundsException e) {
          throw new ConcurrentModificationException();
      }
    }
  }

  final class ListCursor extends CursorIterator<T>
  implements java.util.ListIterator<T> {

      private GrowableList list;

      ListCursor(int index) {
        list=GrowableList.this;
        // The cursor starts at index, so the first next returns the element at that position.
        cursor = index;
      }

      public void add(T object) {
        try {
          // Inserts at the cursor and moves past the new element, so next returns the element that
          // followed it and previous returns the new one. Clearing lastReturned means set or
          // remove need a fresh next or previous first.
          int i = cursor;
          list.add(i, object);
          cursor = i + 1;
          lastReturned = -1;
        } catch (IndexOutOfBoundsException e) {
          throw new ConcurrentModificationException();
        }
      }

      public boolean hasPrevious() {
        return cursor != 0;
      }

      public int nextIndex() {
        return cursor;
      }

      public T previous() {
        // Steps back one place, so previous followed by next returns the same element, and each
        // records it in lastReturned.
        int i = cursor - 1;
        if (i < 0)
          throw new NoSuchElementException();
        Object[] elementData = list.items;
        if (i >= elementData.length)
          throw new ConcurrentModificationException();
        cursor = i;
        return (T) elementData[lastReturned = i];
      }

      public int previousIndex() {
        return cursor - 1;
      }

      public void set(T object) {
        if (lastReturned < 0)
          throw new java.lang.IllegalStateException();
        try {
          // Replaces the element last returned by next or previous through list.set, which also
          // bumps modCount.
          list.set(lastReturned, object);
        } catch (IndexOutOfBoundsException e) {
          throw new ConcurrentModificationException();
        }
      }
  }

  /**
   * Created by wrap. The constructor copies the source's elements into the inherited array, then
   * stores the list in backing. The overrides act on backing and count changes in modCount2, which
   * getModCount returns, so Enumerator's check tracks operations made through this wrapper.
   * Changes made directly to backing do not touch modCount2.
   */
  static final class WrappedList<T> extends GrowableList<T> {

    private List<T> backing;
    private int modCount2;

    public WrappedList(List<T> backingArray) {
      // super(size) sizes the inherited array exactly, so super.addItem never has to grow it. The
      // super call is needed because the addItem override writes to backing, which is still null
      // at this point.
      super(backingArray.size());
      for (T t : backingArray) {
        super.addItem(t);
      }
      backing = backingArray;
    }

    /**
    * Searches for an element that matches the conditions defined by the
    * specified predicate, and returns the zero-based index of the first
    * occurrence within the sub range specified by <paramref name="offset" /> and
    * <paramref name="length" /> of the list.
    *
    * @param offset
    *          the zero based index of offset.
    * @param length
    *          the count.
    * @param filter
    *          the Predicate(T).
    * @return if successful the index of the first of equal elements; otherwise,
    *         -1.
    */
    private int indexWhere2(int offset, final int length, final ObjectFilter<T> filter) {
      for (final int last = offset + length; offset < last; ++offset)
        if (filter.matches(this.backing.get(offset)))
          return offset;

      return -1;
    }

    private void checkIndex2(final int index) {
      if (index < 0 || index > backing.size())
        throw new ArgumentOutOfRangeException(
            "Parameter name: index");

    }

    private void checkRange2(final int offset, final int length) {
      if (offset < 0)
        throw new ArgumentOutOfRangeException(
            "Parameter name: index");
      if (length < 0)
        throw new ArgumentOutOfRangeException(
            "Parameter name: count");
      if ((long) offset + length > this.backing.size())
        throw new ArgumentException(
            "index and count exceed length of list");

    }

    private static <T> void checkPredicate2(final ObjectFilter<T> filter) {
      if (filter == null)
        throw new NullArgumentException("match");

    }

    @Override
    public final void setItem(final int index, final Object value) {
      this.checkIndex2(index);
      if (index == this.backing.size())
        throw new ArgumentOutOfRangeException(
            "Parameter name: index");
  
      this.backing.set(index, (T) value);
      this.modCount2++;
    }

    @Override
    public final T find(final ObjectFilter<T> filter) {
      GrowableList.WrappedList.checkPredicate2(filter);
      // Returns on the first match like GrowableList.find, reading the size from backing each
      // time.
      for (int index = this.indexWhere2(0, this.backing.size(), filter); index != -1; index =
        this.indexWhere2(index + 1, this.backing.size() - (index + 1), filter))
        return this.backing.get(index);
  
      return null;
    }

    @Override
    public final void forEachItem(final Action<T> action) {
      if (action == null)
        throw new NullArgumentException(
            "action");
      // Size is read once before the loop, so elements the action appends are not visited.
      final int size = this.backing.size();
      for (int index = 0; index < size; ++index)
        action.accept(this.backing.get(index));
  
    }

    /**
    * Gets the capacity of the list.
    *
    * @return the capacity of the list.
    */
    @Override
    public final int capacity() {
      return this.backing.size() ;
    }

    @Override
    public final GrowableList<T> range(final int offset, final int length) {
      this.checkRange2(offset, length);
      final Object[] array = new Object[length];
      // Copies from a toArray snapshot of backing; the result is an independent array-backed
      // GrowableList, not another wrapper.
      SystemArray.copyRange(SystemArray.wrapVector(this.backing.toArray()), offset,
          SystemArray.wrapVector(array), 0, length);
      return new GrowableList<>(array, length);
    }

    @Override
    protected final int getModCount() {
      return this.modCount2;
    }

    @Override
    public final void insertAll(int index, final Enumerable<T> source) {
      if (source == null)
        throw new NullArgumentException(
            "collection");
      this.checkIndex2(index);
      if (source == this) {
        // Snapshot first, because adding to backing while reading this same list would also read
        // the elements just inserted; fillArray copies from backing.
        final Object[] array = new Object[this.size()];
        this.fillArray(array);
        for (Object t : array) {
          backing.add(index, (T) t);
          ++index;
        }
      } else {
        // Walks source with its enumerator and inserts each element at the next position, so
        // source order is kept.
        Iterator iterator = source.enumerator();
        while (iterator.hasNext()) {
          backing.add(index, (T) iterator.next());
          ++index;
        }
      }
  
      ++this.modCount2;
    }

    @Override
    public final Enumerator<T> enumerator() {
      // The enumerator sees this wrapper, so size and getItem read backing and getModCount yields
      // modCount2.
      return new GrowableList.Enumerator<T>(this);
    }

    @Override
    public final void copyTo(final SystemArray array, final int index) {
      if (array == null)
        throw new NullArgumentException(
            "array");
      if (array.getRank() > 1 || array.getLowerBound(0) != 0)
        throw new ArgumentException(
            "Array must be zero based and single dimentional\r\nParameter name: array");
  
      SystemArray.copyRange(SystemArray.wrapVector(this.backing.toArray()), 0,
          array, index, this.backing.size());
  
    }

    /**
    * {@inheritDoc}
    */
    @Override
    public final int findIndex(final Object element) {
      return this.backing.indexOf(element);
    }

    @Override
    public final void add(final int index, final T element) {
      // Counted in modCount2, so open enumerators over this wrapper throw on their next hasNext.
      this.modCount2++;
      this.backing.add(index, element);
    }

    @Override
    public final boolean add(final T o) {
      this.modCount2++;
      return this.backing.add(o);
    }

    @Override
    public final boolean addAll(final int index, final Collection<? extends T> c) {
      this.modCount2++;
      return this.backing.addAll(index, c);
    }

    @Override
    public final boolean addAll(final Collection<? extends T> c) {
      this.modCount2++;
      return this.backing.addAll(c);
    }

    @Override
    public final T getItem(final int index) {
      // Index checks are left to backing.get, which under the List contract throws
      // IndexOutOfBoundsException rather than ArgumentOutOfRangeException.
      return this.backing.get(index);
    }

    @Override
    public final void clear() {
      this.backing.clear();
      this.modCount2++;
    }

    @Override
    public final boolean contains(final Object element) {
      int count = this.backing.size();
      if (element == null) {
        for (int index = 0; index < count; ++index)
          if (this.get(index) == null)
            return true;
  
        return false;
      } else {
        for (int index = 0; index < count; ++index)
          if (element.equals(this.get(index)))
            return true;
  
        return false;
      }
    }

    @Override
    public final boolean containsAll(final java.util.Collection<?> c) {
      return this.backing.containsAll(c);
    }

    @Override
    public final T get(final int index) {
      return this.backing.get(index);
    }

    @Override
    public final void addItem(final T item) {
      this.backing.add(item);
      this.modCount2++;

    }

    @Override
    public final int removeWhere(final ObjectFilter<T> filter) {
      GrowableList.WrappedList.checkPredicate2(filter);
      int readIndex, writeIndex;
      int count = this.backing.size();
      for (readIndex = 0; readIndex < count
          && !filter.matches(this.backing.get(readIndex)); ++readIndex)
        ;
      // no match, no changes
      if (readIndex == count)
        return 0;
      ++this.modCount2;
      // Survivors are written down with backing.set, then the surplus tail is removed one element
      // at a time from the end, which avoids shifting. [a, b, c, d] with b and d matching ends as
      // [a, c] and returns 2.
      for (writeIndex = readIndex, ++readIndex; readIndex < count; ++readIndex)
        if (!filter.matches(this.backing.get(readIndex)))
          this.backing.set(writeIndex++,this.backing.get(readIndex));
  
      final int result = readIndex - writeIndex;
      if (result > 0) {
        for (int i = 0; i < result; i++) {
          this.backing.remove(this.backing.size() - 1);
        }
      }
      return result;
    }

    @Override
    public final void removeAt(final int index) {
      if (index < 0 || index >= this.backing.size())
        throw new ArgumentOutOfRangeException(
            "Parameter name: index");
      this.backing.remove(index);
      ++this.modCount2;
    }

    @Override
    public final void removeRange(final int index, final int length) {
      this.checkRange2(index, length);
      if (length > 0) {
        for (int i = 0; i < length; i++) {
          // Removing at the same index each time works because each removal shifts the next
          // element of the range into that position; index 1 and length 2 on [a, b, c, d] remove
          // b, then c.
          this.backing.remove(index);
        }
        ++this.modCount2;
      }
    }

    @Override
    public final int indexOf(final Object element) {
      return this.backing.indexOf(element);
    }

    @Override
    public final boolean isEmpty() {
      return size() == 0;
    }

    @Override
    public final Iterator<T> iterator() {
      return enumerator();
    }

    @Override
    public final void appendAll(final Enumerable<T> source) {
      if (source == null)
        throw new NullArgumentException(
            "collection");
      for (T t : source) {
        addItem(t);
      }
      ++this.modCount2;
    }

    @Override
    public final void reverse() {
      // reverseRange validates the range and bumps modCount2 itself.
      reverseRange(0, this.size());
    }

    @Override
    public final Object getSyncRoot() {
      // Returns the wrapper itself, not the inherited syncRoot object.
      return this;
    }

    @Override
    public final void resize(final int capacity) {
      // compared as unsigned values
      if ((capacity & 0xffffffffL) < (this.backing.size() & 0xffffffffL))
        throw new ArgumentOutOfRangeException();
      // Growing means appending nulls until backing's size equals capacity; size 3 grown to
      // capacity 5 adds two nulls, and an equal capacity adds nothing.
      int resize = capacity - backing.size();
      for (int i = 0; i < resize; i++) {
        backing.add(null);
      }
    }

    @Override
    public final void copyTo(final Object[] array, final int arrayIndex) {
      SystemArray.copyObjects(this.backing.toArray(), 0, array, arrayIndex,
          this.backing.size());
    }

    @Override
    public final int lastIndexOf(final Object element) {
      if (this.backing.size() == 0)
        return -1;
      // Searches a toArray snapshot of backing with the same arguments as the array version.
      return ArrayOps.lastIndexOf(this.backing.toArray(), element, this.backing.size() - 1, this.backing.size());
    }

    @Override
    public final ListIterator listIterator() {
      // Backing's own iterator: changes made through it go straight to backing and leave modCount2
      // unchanged.
      return this.backing.listIterator();
    }

    @Override
    public final ListIterator listIterator(final int index) {
      return this.backing.listIterator(index);
    }

    @Override
    public final void insertItem(final int index, final Object value) {
      // No index check of its own; backing.add rejects bad positions as the List contract
      // specifies.
      this.backing.add(index, (T) value);
      this.modCount2++;
    }

    /**
     * fast sort with default comparer.
     */
    @Override
    public final void sortNatural() {
      // A null comparator asks Collections.sort for natural ordering.
      Collections.sort(this.backing, null);
      this.modCount2++;
  
    }

    @Override
    public final void appendArray(final Object[] array) {
      if (array == null)
        throw new NullArgumentException(
            "collection");
      for (final Object element : array)
        this.addItem((T) element);
      // Each addItem has already bumped modCount2; this adds one more for the whole call.
      this.modCount2++;
    }

    @Override
    public final T remove(final int index) {
      this.modCount2++;
      return this.backing.remove(index);
    }

    @Override
    public final boolean remove(Object o) {
      this.modCount2++;
      return this.backing.remove(o);
    }

    @Override
    public final boolean removeAll(Collection<?> c) {
      this.modCount2++;
      return this.backing.removeAll(c);
    }

    @Override
    public final boolean retainAll(Collection<?> c) {
      this.modCount2++;
      return this.backing.retainAll(c);
    }

    @Override
    public final T set(int index, T element) {
      this.modCount2++;
      return this.backing.set(index, element);
    }

    @Override
    public final int size() {
      return this.backing.size();
    }

    @Override
    public final void sort(Comparator<? super T> c) {
      Collections.sort(this.backing, c);
      ++this.modCount2;
    }

    @Override
    public final List<T> subList(int fromIndex, int toIndex) {
      // Returns backing's own view, whereas the array version returns a copy.
      return this.backing.subList(fromIndex, toIndex);
    }

    @Override
    public final Object[] toArray() {
      return this.backing.toArray();
    }

    @Override
    public final <T1> T1[] toArray(T1[] a) {
      return this.backing.toArray(a);
    }

    public final void reverseRange(final int zeroOffset, final int thatCount) {
      this.checkRange2(zeroOffset, thatCount);
      // Swaps pairs moving inward: for [a, b, c, d] it swaps slots 0 and 3, then 1 and 2. With an
      // odd length the middle stays put, and length 0 or 1 swaps nothing.
      for (int first = zeroOffset, last = zeroOffset + thatCount - 1; first < last; ++first, --last) {
        final T temp = this.backing.get(first);
        this.backing.set(first, this.backing.get(last));
        this.backing.set(last, temp);
      }
      ++this.modCount2;
    }

    @Override
    public final int indexOfItem(final Object key) {
      // Binary search over a snapshot of backing; meaningful only when backing is sorted.
      return ArrayOps.binarySearch(this.backing.toArray(), 0, this.backing.size(), key);
    }

    @Override
    public final boolean containsItem(final Object element) {
      int count = this.backing.size();
      if (element == null) {
        for (int index = 0; index < count; ++index)
          if (this.backing.get(index) == null)
            return true;
  
        return false;
      } else {
        for (int index = 0; index < count; ++index)
          if (element.equals(this.backing.get(index)))
            return true;
  
        return false;
      }
    }

    @Override
    public final void fillArray(final Object[] array) {
      SystemArray.copyObjects(this.backing.toArray(), 0, array, 0, this.backing.size());
    }

    @Override
    public final boolean removeItem(final Object element) {
      // findIndex is backing.indexOf, so a found index is in range for removeAt.
      int index = findIndex(element);
      if (index != -1)
        removeAt(index);
      return index != -1;
    }

  }

  // Other names callers use for the members above.

  /** Adds the item at the end. */
  public void append(T item) {
    addItem(item);
  }

  public void add3(T item) {
    addItem(item);
  }

  public T getAt(int index) {
    return getItem(index);
  }

  public T get5(int index) {
    return getItem(index);
  }

  /** Replaces the item at the index (the scene code's "insert" stands for replacing a child). */
  @Override
  public void insert(int index, Object item) {
    // setItem refuses index == size, so this cannot append; add or insertItem handle the end
    // position.
    setItem(index, item);
  }

  public Enumerator<T> getEnumerator() {
    // Each call creates a new Enumerator holding the current modCount.
    return enumerator();
  }

  public T itemAt(int index) {
    return getItem(index);
  }

  public Enumerator<T> itemIterator() {
    return enumerator();
  }

  public Enumerator<T> createIterator() {
    return enumerator();
  }

  @Override
  public Enumerator<T> openEnumerator() {
    return enumerator();
  }

  /** The list's own enumerator, also as the collection cursor. */
  @Override
  @SuppressWarnings("unchecked")
  public Enumerator<T> cursor() {
    return enumerator();
  }

  public Iterator<T> toIterator() {
    // Same as iterator(), so the result is an Enumerator whose hasNext advances.
    return iterator();
  }

  public Iterator<T> javaIterator() {
    return iterator();
  }

  public Iterator<T> getIterator() {
    return iterator();
  }

  public Iterator<T> typedIterator() {
    return iterator();
  }
}
