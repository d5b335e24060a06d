/*
 * Keeps elements in a growable Object array, items[0..count), and serves them through both the
 * ExtendedList operations (itemAt, insertAt, insertCollection, removeRange and others) and
 * java.util.List, whose methods mostly route into those operations. Mutations bump modCount, read
 * through getVersion; ForwardEnumerator, RangeEnumerator and SubList capture that value at
 * creation and compare it later to detect outside changes. ListWrapper adapts any java.util.List,
 * while ListDelegate forwards to another GrowableArrayList and is extended by SubList (an
 * offset/length window), FixedSizeList and ReadOnlyList (which refuse changes) and
 * SynchronizedList (which locks on the sync root). The element enumerators advance inside hasNext
 * and return a cached element from next, so each next must follow a hasNext call.
 */
package app.collections3;

import app.convert.ArgumentException;
import app.convert.ArgumentNullException;
import app.convert.ArgumentOutOfRangeException;
import app.convert.ArrayUtils;
import app.convert.ArrayView;
import app.convert.ClassType;
import app.convert.NotSupportedException;
import app.convert.ValueSupplier;

import java.util.ArrayList;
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
 * 可增长数组列表
 */
public class GrowableArrayList implements ExtendedList, List {

	/**
	 * Backing store: slots below count hold elements, and slots from count up are spare. It has
	 * length zero when built from an empty ElementCollection, a case that ensureCapacity and
	 * shiftElements both handle.
	 */
	private Object[] items;
	/**
	 * Number of live elements; every index check in this class compares against it, not against
	 * items.length.
	 */
	private int count;
	/**
	 * Raised by the mutating methods and exposed through getVersion, so enumerators and SubList
	 * views can tell that the list changed after they were created.
	 */
	private int modCount;

	/** 默认长度为4的列表 */
	public GrowableArrayList() {
		// Starts with four spare slots so the first few appends need no reallocation.
		items = new Object[4];
	}

	/**
	 * 初始容量
	 * @param capacity
	 */
	public GrowableArrayList(int capacity) {
		// Negative capacities are rejected; a requested capacity of zero still gets the four-slot
		// default below.
		if (capacity < 0) {
			throwOutOfRange("capacity", capacity,
					"The initial capacity can't be smaller than zero.");
		}
		items = new Object[(capacity == 0) ? 4 : capacity];
	}

	/**
	 * 新建
	 * @param array
	 * @param index
	 * @param count
	 */
	private GrowableArrayList(ArrayView array, int index, int count) {
		// Used by cloneList: the first count elements of array are copied into a fresh array sized
		// exactly count, or four slots when count is zero.
		if (count == 0) {
			items = new Object[4];
		} else {
			items = new Object[count];
		}
		ArrayView.copyRange(array, 0, ArrayView.wrap(this.items), 0, count);
		this.count = count;
	}
	
	/**
	 * 新建
	 * @param collection
	 */
	public GrowableArrayList(ElementCollection collection) {
		if (collection == null) {
			throw new ArgumentNullException("c", "collection is null");
		}
		// Presizes to the source size, so the insert in appendAll finds enough room and, with
		// count still 0, shifts nothing.
		this.items = new Object[collection.size()];
		this.appendAll(collection);
	}
	
	/**
	 * Always throws; callers that seem to continue after calling it never actually return from it.
	 */
	static void throwOutOfRange(final String paramName,
			final Object actualValue, final String message) {
		throw new ArgumentOutOfRangeException(paramName, actualValue, message);
	}	
	
	/** 校验范围 */
	static void checkRange(int index, int elementCount, int total) {
		if (index < 0) {
			throwOutOfRange("index", index, "Can't be less than 0.");
		}
		if (elementCount < 0) {
			throwOutOfRange("count", elementCount, "Can't be less than 0.");
		}
		if (index > total - elementCount) {
			throw new ArgumentException(
					"Index and count do not denote a valid range of elements.",
					"index");
		}
	}
	
	/** 移动元素,添加或删除 */
	private void shiftElements(int index, int count) {
		// A positive count opens a gap of count slots at index, and a negative count closes -count
		// slots starting at index. It does not change this.count, so callers must call it before
		// they adjust count, because the tail length is computed from the old value.
		if (count > 0) {
			// 放大
			final int newCount = this.count + count;
			Object[] current = this.items;
			if (newCount > current.length) {
				// Growth doubles the current length, or starts from 1 for a zero-length array,
				// until the new count fits. Example: length 4, count 4, inserting 10 gives 8, then
				// 16.
				int currentSize = current.length > 0 ? current.length << 1 : 1;
				for (; currentSize < this.count + count; currentSize <<= 1) {
					;
				}
				final Object[] newItems = new Object[currentSize];
				// When the array is replaced, the prefix and the tail are copied separately into
				// the new array, leaving the gap empty between them.
				ArrayView.copyRange(ArrayView.wrap(this.items), 0,
						ArrayView.wrap(newItems), 0, index);
				ArrayView.copyRange(ArrayView.wrap(this.items), index,
						ArrayView.wrap(newItems), count + index, this.count
								- index);
				this.items = newItems;
			} else {
				// When there is room, the tail is moved right by count slots inside the same
				// array.
				ArrayView.copyRange(ArrayView.wrap(current), index,
						ArrayView.wrap(this.items), count + index, this.count
								- index);
			}
		} else if (count < 0) {
			// 缩小
			final int sourceIndex = index - count;
			ArrayView.copyRange(ArrayView.wrap(this.items), sourceIndex,
					ArrayView.wrap(this.items), index, this.count - sourceIndex);
			ArrayUtils.clearObjects(items, this.count + count, -count);
		}
	}
	
	/** 包装成 只读的 <tt>GrowableArrayList</tt>  */
	public static GrowableArrayList asReadOnly(GrowableArrayList list) {
		// A list that already reports read-only is returned as is, instead of being wrapped a
		// second time.
		if (list == null) {
			throw new ArgumentNullException("list");
		}
		return list.isReadOnly() ? list : new ReadOnlyList(list);
	}
	
	/** 保证容量 */
	private void ensureCapacity(int minCapacity) {
		// Grows to the larger of double the current length and minCapacity, or to 4 when the array
		// is empty. Example: length 4 and minCapacity 11 gives 8, which is too small, so 11 is
		// used.
		Object[] current = this.items;
		if (minCapacity <= current.length) {
			return;
		}
		final int newCapacity = current.length == 0 ? 4 : current.length << 1;
		setCapacity(newCapacity >= minCapacity ? newCapacity : minCapacity);
	}
	
	/** 同步的 <tt>GrowableArrayList</tt>  */
	public static GrowableArrayList synchronizedOf(GrowableArrayList list) {
		// A list that already reports synchronized is returned unchanged, so it is not locked
		// twice.
		if (list == null) {
			throw new ArgumentNullException("list");
		}
		return list.isSynchronized() ? list : new SynchronizedList(list);
	}

	/** 包装成 <tt>GrowableArrayList</tt> */
	public static GrowableArrayList wrapList(List list) {
		// A null list yields null rather than an exception.
		if (list == null) {
			return null;
		}
		return new ListWrapper(list);
	}
	
	/**
	 * Only existing slots in [0, count) can be replaced. modCount rises even though the size stays
	 * the same, so open enumerators stop working.
	 */
	public void setAt(int index, Object value) {
		if (index < 0 || index >= this.count) {
			throwOutOfRange("index", index,
					"Index is less than 0 or more than or equal to the list count.");
		}
		items[index] = value;
		modCount++;
	}
	
	/**
	 * ListWrapper overrides this with the wrapped list's version. SubList and both enumerators
	 * compare against it.
	 */
	protected int getVersion() {
		return this.modCount;
	}

	public int indexOfFrom(Object value, int index) {
		// Searches from index to the end: the count passed is this.count - index.
		return indexOfRange(value, index, this.count - index);
	}

	// 从 startIndex 位置向后查找，查count个单位
	public int indexOfRange(Object value, int startIndex, int count) {
		if (startIndex < 0 || startIndex > this.count) {
			throwOutOfRange("startIndex", startIndex,
					"Does not specify valid index.");
		}
		if (count < 0) {
			throwOutOfRange("count", count, "Can't be less than 0.");
		}
		// Requires startIndex + count <= this.count. Example: with 5 elements, startIndex 2 and
		// count 4 give 2 > 1, so it throws.
		if (startIndex > this.count - count) {
			throw new ArgumentOutOfRangeException("count",
					"Start index and count do not specify a valid range.");
		}
		// SubList subtracts its offset from this result, treating it as an index into the whole
		// list.
		return ArrayUtils.indexOf(this.items, value, startIndex, count);
	}

	/** 在index处插入一个集合 */
	public void insertCollection(int index, ElementCollection collection) {
		if (collection == null) {
			throw new ArgumentNullException("c");
		}
		if (index < 0 || index > this.count) {
			throwOutOfRange("index", index, "Index must be >= 0 and <= Count.");
		}
		int collectionCount = collection.size();
		if (collectionCount > 0) {
			// A view or wrapper over this list is read before the shift moves its elements.
			Object[] snapshot = null;
			// ListDelegate.getSyncRoot forwards to its target, so a SubList, ReadOnlyList or
			// SynchronizedList over this list reports this list as its root and takes this branch.
			if (this != collection && this == collection.getSyncRoot()) {
				snapshot = new Object[collectionCount];
				collection.copyTo(ArrayView.wrap(snapshot), 0);
			}
			// Capacity is ensured before the shift, because ensureCapacity may replace items and
			// the shift below must read the current array.
			if (this.items.length < this.count + collectionCount) {
				this.ensureCapacity(this.count + collectionCount);
			}
			// Appending at count leaves no tail to move.
			if (index < this.count) {
				ArrayView.copyRange(ArrayView.wrap(this.items), index,
						ArrayView.wrap(this.items), index + collectionCount,
						this.count - index);
			}

			// When the collection is this list, the source and the target
			// share one array, and copyTo would read slots the shift just overwrote. The prefix
			// and the shifted tail are copied into the gap instead. Example: [a,b,c] inserted into
			// itself at index 1, so collectionCount = 3. The shift gives a,b,c,_,b,c. Copying the
			// prefix gives a,a,c,_,b,c. Copying the tail from 4 to 2 gives a,a,b,c,b,c.
			if (snapshot != null) {
				ArrayView.wrap(snapshot).copyTo(ArrayView.wrap(this.items), index);
			} else if (this == collection) {
				ArrayView.copyRange(ArrayView.wrap(this.items), 0,
						ArrayView.wrap(this.items), index, index);
				ArrayView.copyRange(ArrayView.wrap(this.items),
						index + collectionCount, ArrayView.wrap(this.items),
						index << 1, this.count - index);
			} else {
				collection.copyTo(ArrayView.wrap(this.items), index);
			}
			// collection.size() is read while count still holds the old value, so when the
			// collection is this list it still gives the original length.
			this.count += collection.size();
			modCount++;
		}
	}

	/** 插入一个数组 从 <tt>index</tt> 开始  */
	public void insertArray(int index, Object[] collection) {
		if (collection == null) {
			throw new ArgumentNullException("c");
		}
		if (index < 0 || index > this.count) {
			throwOutOfRange("index", index, "Index must be >= 0 and <= Count.");
		}
		// Same steps as insertCollection, but the source is a caller's array, so no copy of this
		// list's own storage is involved.
		int collectionCount = collection.length;
		if (collectionCount > 0) {
			if (this.items.length < this.count + collectionCount) {
				this.ensureCapacity(this.count + collectionCount);
			}
			if (index < this.count) {
				ArrayView.copyRange(ArrayView.wrap(this.items), index,
						ArrayView.wrap(this.items), index + collectionCount,
						this.count - index);
			}
			ArrayView.wrap(collection).copyTo(ArrayView.wrap(this.items), index);
			this.count += collection.length;
			modCount++;
		}
	}

	public boolean isSynchronized() {
		return false;
	}

	public ElementEnumerator enumerateRange(int index, int count) {
		// The enumerator walks the absolute indices index through index + count - 1 and holds the
		// version it saw when created.
		checkRange(index, count, this.count);
		return new RangeEnumerator(this, index, count);
	}

	public int lastIndexOfFrom(Object value, int index) {
		// Passing index + 1 as the count makes the search window reach from index back to element
		// 0.
		return lastIndexOfRange(value, index, index + 1);
	}

	public int lastIndexOfRange(Object value, int index, int count) {
		return ArrayUtils.lastIndexOf(this.items, value, index, count);
	}

	public void add(int index, Object element) {
		insertAt(index, element);
	}

	/**
	 * Returns whether the size changed; the appendItem of this class raises the size by one on
	 * each call that does not throw.
	 */
	public boolean add(Object obj) {
		int size = this.size();
		appendItem(obj);
		return this.size() != size;
	}

	public boolean addAll(int index, Collection c) {
		if (c == null) {
			throw new ArgumentNullException("c");
		}

		int size = this.size();
		// Each element goes through insertAt, and index advances so the insertion order is kept.
		// Example: inserting [x,y] at 1 into [a,b] gives a,x,b, then a,x,y,b.
		for (Object obj : c) {
			insertAt(index, obj);
			index++;
		}
		return size != size();
	}

	public boolean addAll(Collection c) {
		// Appends by inserting at the current count.
		return addAll(this.count, c);
	}

	public Object itemAt(int index) {
		if (index < 0 || index >= this.count) {
			throwOutOfRange("index", index,
					"Index is less than 0 or more than or equal to the list count.");
		}
		return this.items[index];
	}

	public void removeRange(int index, int count) {
		// removeRange with count 0 passes the check and shifts nothing, but modCount still rises.
		checkRange(index, count, this.count);
		// The shift has to run while this.count still holds the old length, since it uses that
		// length to find the tail.
		shiftElements(index, -count);
		this.count -= count;
		modCount++;
	}

	public void clear() {
		// Vacated slots are set to null so the array drops its references; the capacity stays the
		// same.
		ArrayUtils.clearObjects(items, 0, count);
		count = 0;
		modCount++;
	}

	public boolean contains(Object obj) {
		return indexOfRange(obj, 0, this.count) >= 0;
	}

	public boolean containsAll(Collection c) {
		// Each element is looked up with a linear contains, so an empty c gives true.
		for (Object obj : c) {
			if (!contains(obj)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * The new length is exactly capacity: Arrays.copyOf keeps the existing elements and pads with
	 * null. Zero, which is only allowed when count is zero, resets to a four-slot array. modCount
	 * is unchanged, so open enumerators stay valid.
	 */
	public void setCapacity(int capacity) {
		if (capacity < this.count) {
			throwOutOfRange("Capacity", capacity, "Must be more than count.");
		}
		if (capacity > 0) {
			this.items = Arrays.copyOf(this.items, capacity);
		} else {
			this.items = new Object[4];
		}
	}

	public void sortAscending() {
		// Only the live range is sorted, so the null spare slots never reach the comparer.
		Arrays.sort(items, 0, count, DefaultComparer.INSTANCE);
		modCount++;
	}
	
	public void sortRange(int index, int count, Comparator comparer) {
		checkRange(index, count, this.count);
		// With a null comparer, Arrays.sort uses the elements' natural ordering.
		Arrays.sort(items, index, index + count, comparer);
	}

	public void copyTo(ArrayView array, int arrayIndex) {
		copyToArray(0, array, arrayIndex, this.count);
	}

	public Object get(int index) {
		return itemAt(index);
	}

	public int appendItem(Object value) {
		// Grows only when the array is full. Example: count 4 and length 4 call ensureCapacity(5),
		// which doubles the length to 8.
		if (this.items.length <= this.count) {
			this.ensureCapacity(count + 1);
		}
		final int index = this.count;
		this.items[index] = value;
		modCount++;
		this.count++;
		// Returns the index the value was stored at, which is the old count.
		return index;
	}

	public void removeAt(int index) {
		if (index < 0 || index >= this.count) {
			throwOutOfRange("index", index,
					"Less than 0 or more than list count.");
		}
		// Closes the single slot while this.count is still the old length, and only then
		// decrements count.
		this.shiftElements(index, -1);
		this.count--;
		modCount++;
	}

	public ArrayView toNativeArray(ClassType elementType) {
		// The result is a new array of elementType with exactly count slots.
		ArrayView array = ArrayView.newArray(elementType, this.count);
		copyToArrayAll(array);
		return array;
	}

	public int indexOf(Object obj) {
		return indexOfFrom(obj, 0);
	}

	public boolean isEmpty() {
		return this.size() == 0;
	}

	public boolean isReadOnly() {
		return false;
	}

	public ElementEnumerator elementIterator() {
		return new ForwardEnumerator(this);
	}

	public Iterator iterator() {
		// The same ForwardEnumerator serves as the java Iterator, so a for-each loop works because
		// it calls hasNext before each next.
		return elementIterator();
	}

	public void appendAll(ElementCollection collection) {
		if (collection == null) {
			throw new ArgumentNullException("c");
		}
		// Inserting at count lets insertCollection handle the case where a list appends itself.
		this.insertCollection(this.count, collection);
	}

	public Object getSyncRoot() {
		// insertCollection compares a collection's sync root with this to detect views that share
		// this storage.
		return this;
	}

	public int lastIndexOf(Object value) {
		// On an empty list this becomes lastIndexOfRange(value, -1, 0).
		return lastIndexOfFrom(value, this.count - 1);
	}

	public ListIterator listIterator() {
		return new ListCursor(0);
	}

	public ListIterator listIterator(int index) {
		// index may equal size(), which places the cursor after the last element.
		if (index < 0 || index > size())
			throw new IndexOutOfBoundsException("Index: " + index);
		return new ListCursor(index);
	}

	public void insertAt(int index, Object value) {
		if (index < 0 || index > this.count) {
			throwOutOfRange("index", index, "Index must be >= 0 and <= Count.");
		}
		// The shift may reallocate items, so the store must come after it; index == count simply
		// appends.
		shiftElements(index, 1);
		items[index] = value;
		count++;
		modCount++;
	}

	public void appendArray(Object[] array) {
		if (array == null) {
			throw new ArgumentNullException("c");
		}
		this.insertArray(this.size(), array);
	}

	public boolean isFixedSize() {
		return false;
	}

	public void copyToArray(int index, ArrayView array, int arrayIndex, int count) {
		if (array == null) {
			throw new ArgumentNullException("array");
		}
		if (array.getRank() != 1) {
			throw new ArgumentException("Must have only 1 dimensions.", "array");
		}
		// SubList runs checkRange in its own coordinates before it delegates here.
		ArrayView.copyRange(ArrayView.wrap(this.items), index, array,
				arrayIndex, count);
	}

	public Object remove(int index) {
		// The value is read before removeAt shifts the later elements into this slot.
		final Object obj = this.itemAt(index);
		this.removeAt(index);

		return obj;
	}

	public boolean remove(Object obj) {
		// Compares sizes before and after to report whether a match was removed.
		final int size = this.size();
		removeItem(obj);
		return this.size() != size;
	}

	public boolean removeAll(Collection c) {
		if (c == null) {
			throw new ArgumentNullException("c");
		}
		// Returns true when any element of c removed something.
		final int size = this.size();
		for (Object obj : c) {
			this.removeItem(obj);
		}
		return size != size();
	}

	public boolean retainAll(Collection c) {
		if (c == null) {
			throw new ArgumentNullException("c");
		}
		final int size = this.size();
		// Iterates a toArray copy, so removals do not disturb the loop. Example: [a,b,a] retaining
		// [b]: the first a goes, giving [b,a]; b stays; the second a goes, giving [b].
		for (Object obj : toArray()) {
			if (!c.contains(obj)) {
				this.remove(obj);
			}
		}
		return size != size();
	}

	public Object set(int index, Object value) {
		// itemAt supplies the bounds check and the old value that is returned.
		final Object oldValue = this.itemAt(index);
		setAt(index, value);

		return oldValue;
	}

	public int size() {
		return this.count;
	}

	public void sort(Comparator c) {
		Arrays.sort(items, 0, count, c);
	}

	public List subList(int fromIndex, int toIndex) {
		// Converts the end index to a count; the result is a live SubList view, not a copy.
		return getRange(fromIndex, toIndex - fromIndex);
	}

	public Object[] toArray() {
		// The result has exactly count slots.
		Object[] result = new Object[this.count];
		this.copyToArrayAll(ArrayView.wrap(result));
		return result;
	}

	public Object[] toArray(Object[] array) {
		// The caller's array is used when it holds at least size() elements. Otherwise a new
		// array of the same component type is made.
		if (array.length < this.size()) {
			array = Arrays.copyOf(array, this.size());
		}
		// Only slots 0 to size()-1 are written; when the caller's array is longer, the slots after
		// them keep their previous contents.
		this.copyToArrayAll(ArrayView.wrap(array));
		return array;
	}

	/** 复制 Object 到数组 */
	public void copyToArrayAll(ArrayView array) {
		ArrayView.copyRange(ArrayView.wrap(this.items), 0, array, 0, this.count);
	}

	public Object cloneList() {
		// The clone gets its own backing array holding the current count elements.
		return new GrowableArrayList(ArrayView.wrap(items), 0, count);
	}

	/** 取出 index - count的列表 */
	public GrowableArrayList getRange(int index, int count) {
		checkRange(index, count, this.count);
		// In this class isSynchronized() is false, so a plain SubList view is returned.
		return isSynchronized() ? synchronizedOf(new SubList(
				this, index, count)) : new SubList(this, index, count);
	}

	public void removeItem(Object value) {
		final int index = this.indexOf(value);
		if (index >= 0) {
			removeAt(index);
		}
		modCount++;
	}

	/**
	 * Adapts an arbitrary java.util.List. Each operation is sent to the wrapped list, and a
	 * private version counter is bumped on changes made through this wrapper. When the wrapped
	 * list is itself a GrowableArrayList, that list's own version is used instead.
	 */
	static final class ListWrapper extends GrowableArrayList {

		private List list;
		private int version;

		public ListWrapper(List list) {
			this.list = list;
			if (list instanceof GrowableArrayList) {
				// The counter is seeded from a GrowableArrayList target, so both counters start
				// from the same value.
				version = ((GrowableArrayList) list).getVersion();
			}
		}

		public final void setAt(int index, Object value) {
			this.list.set(index, value);
			this.version++;
		}

		protected final int getVersion() {
			if (this.list instanceof GrowableArrayList) {
				return ((GrowableArrayList) this.list).getVersion();
			}
			// For other lists only changes made through this wrapper advance the counter, so
			// direct edits to the wrapped list are not seen by enumerators.
			return this.version;
		}

		public final int indexOfFrom(Object value, int index) {
			return indexOfRange(value, index, this.list.size() - index);
		}

		public final int indexOfRange(Object value, int startIndex, int count) {
			if (startIndex < 0 || startIndex > this.list.size()) {
				throw new ArgumentOutOfRangeException("startIndex",
						startIndex, "Does not specify valid index.");
			}
			if (count < 0) {
				throw new ArgumentOutOfRangeException("count", count,
						"Can't be less than 0.");
			}
			if (startIndex > this.list.size() - count) {
				throw new ArgumentOutOfRangeException("count",
						"Start index and count do not specify a valid range.");
			}
			// Searches a toArray copy of the wrapped list, which allocates a new array on each
			// call.
			return ArrayUtils.indexOf(this.list.toArray(), value, startIndex,
					count);
		}

		public final void insertCollection(int index, ElementCollection collection) {
			if (collection == null) {
				throw new ArgumentNullException("c");
			}
			if (index < 0 || index > this.list.size()) {
				throw new ArgumentOutOfRangeException("index", index,
						"Index must be >= 0 and <= Count.");
			}

			// Elements are added one by one at an advancing index, so the collection's order is
			// preserved.
			for (Iterator ite = collection.elementIterator(); ite.hasNext();) {
				Object value = ite.next();
				this.list.add(index, value);
				index++;
			}
			this.version++;
		}

		public final void insertArray(int index, Object[] array) {
			if (array == null) {
				throw new ArgumentNullException("c");
			}
			if (index < 0 || index > this.list.size()) {
				throw new ArgumentOutOfRangeException("index", index,
						"Index must be >= 0 and <= Count.");
			}

			Object value;
			// Same one-by-one insertion as insertCollection, using the array's list view.
			for (Iterator ite = Arrays.asList(array).iterator(); ite.hasNext();) {
				value = ite.next();
				this.list.add(index, value);
				index++;
			}
			this.version++;
		}

		public final boolean isSynchronized() {
			return false;
		}

		public final ElementEnumerator enumerateRange(int index, int count) {
			checkRange(index, count, this.list.size());
			// The enumerator reads through this wrapper's itemAt, so it sees the wrapped list's
			// elements.
			return new RangeEnumerator(this, index, count);
		}

		public final int lastIndexOfFrom(Object value, int index) {
			return lastIndexOfRange(value, index, index + 1);
		}

		/** 从 <tt>index</tt> 偏移后向前查找 <tt>count</tt> */
		public final int lastIndexOfRange(Object value, int index, int count) {
			return ArrayUtils.lastIndexOf(this.list.toArray(), value, index, count);
		}

		public final void add(int index, Object element) {
			this.list.add(index, element);
			this.version++;
		}

		public final boolean add(Object obj) {
			this.version++;
			return this.list.add(obj);
		}

		public final boolean addAll(int index, Collection c) {
			this.version++;
			return this.list.addAll(index, c);
		}

		public final boolean addAll(Collection c) {
			this.version++;
			return this.list.addAll(c);
		}

		public final Object itemAt(int index) {
			return this.list.get(index);
		}

		public final void removeRange(int index, int count) {
			if (index < 0 || index > this.list.size()) {
				throw new ArgumentOutOfRangeException("index", index,
						"Index must be >= 0 and <= Count.");
			}
			if (count < 0) {
				throw new ArgumentOutOfRangeException("count", count,
						"Can't be less than 0.");
			}
			if (index > this.list.size() - count) {
				throw new ArgumentException(
						"Index and count do not denote a valid range of elements.",
						"index");
			}
			// Removing at the same index each time works because each removal moves the next
			// element down into index. Example: removing 2 at 1 from [a,b,c,d] gives [a,c,d], then
			// [a,d].
			for (int i = 0; i < count; i++) {
				this.list.remove(index);
			}
			this.version++;
		}

		public final void clear() {
			this.list.clear();
			this.version++;
		}

		public final boolean contains(Object obj) {
			return this.list.contains(obj);
		}

		public final boolean containsAll(Collection c) {
			return this.list.containsAll(c);
		}

		public final void setCapacity(int capacity) {
			if (capacity < this.list.size()) {
				throw new ArgumentOutOfRangeException("Capacity", capacity,
						"Must be more than count.");
			}
			// Capacity means size here: the wrapped list is padded with null until its size
			// reaches capacity. Example: size 2 and capacity 5 append three nulls.
			for (int i = this.list.size(); i < capacity; i++) {
				this.list.add(null);
			}
		}

		public final void sortAscending() {
			// A null comparator makes Collections.sort use the natural ordering.
			Collections.sort(this.list, null);
			this.version++;
		}

		public final void sortRange(int index, int count, Comparator comparer) {
			if (index < 0) {
				throw new ArgumentOutOfRangeException("index", index,
						"Can't be less than 0.");
			}
			if (count < 0) {
				throw new ArgumentOutOfRangeException("count", count,
						"Can't be less than 0.");
			}
			if (index > this.list.size() - count) {
				throw new ArgumentException(
						"Index and count do not denote a valid range of elements.",
						"index");
			}
			// The range is sorted through the wrapped list's subList, and the loop below then
			// writes each sorted element back into index..index+count-1 of the wrapped list.
			List newList = this.list.subList(index, index + count);
			if (comparer == null) {
				Collections.sort(newList);
			} else {
				Collections.sort(newList, comparer);
			}
			for (int i = index; i < index + count; i++) {
				this.list.set(i, newList.get(i - index));
			}
			this.version++;
		}

		public final void copyTo(ArrayView array, int arrayIndex) {
			copyToArray(0, array, arrayIndex, this.list.size());
		}

		public final Object get(int index) {
			return this.list.get(index);
		}

		public final int appendItem(Object value) {
			final int size = this.list.size();
			this.list.add(value);
			this.version++;
			// The old size is the index at which the new element now sits.
			return size;
		}

		public final void removeAt(int index) {
			if (index < 0 || index > this.list.size()) {
				throw new ArgumentOutOfRangeException("index", index,
						"Index must be >= 0 and <= Count.");
			}
			this.list.remove(index);
			version++;
		}

		public final ArrayView toNativeArray(ClassType elementType) {
			ArrayView array = ArrayView.newArray(elementType, this.list.size());
			copyToArrayAll(array);
			return array;
		}

		public final int indexOf(Object obj) {
			return this.list.indexOf(obj);
		}

		public final boolean isEmpty() {
			return this.list.size() == 0;
		}

		public final boolean isReadOnly() {
			return false;
		}

		public final ElementEnumerator elementIterator() {
			// The enumerator compares against this wrapper's getVersion, so its validity follows
			// the version rules of this class.
			return new ForwardEnumerator(this);
		}

		public final Iterator iterator() {
			return elementIterator();
		}

		public final void appendAll(ElementCollection collection) {
			if (collection == null) {
				throw new ArgumentNullException("c");
			}
			this.insertCollection(this.size(), collection);
		}

		public final Object getSyncRoot() {
			return this;
		}

		public final int lastIndexOf(Object value) {
			return this.list.lastIndexOf(value);
		}

		public final ListIterator listIterator() {
			// Both list iterators come from the wrapped list itself, not from ListCursor.
			return this.list.listIterator();
		}

		public final ListIterator listIterator(int index) {
			return this.list.listIterator(index);
		}

		public final void insertAt(int index, Object value) {
			if (index < 0 || index > this.list.size()) {
				throw new ArgumentOutOfRangeException("index", index,
						"Index must be >= 0 and <= Count.");
			}
			this.list.add(index, value);
			this.version++;
		}

		public final void appendArray(Object[] array) {
			if (array == null) {
				throw new ArgumentNullException("c");
			}
			this.insertArray(this.list.size(), array);
		}

		public final boolean isFixedSize() {
			return false;
		}

		public final void copyToArray(int index, ArrayView array,
				int arrayIndex, int count) {
			if (array == null) {
				throw new ArgumentNullException("array");
			}
			if (array.getRank() != 1) {
				throw new ArgumentException("Must have only 1 dimensions.",
						"array");
			}
			// Copies out of a toArray copy of the wrapped list.
			ArrayView.copyRange(ArrayView.wrap(this.list.toArray()),
					index, array, arrayIndex, count);
		}

		public final Object remove(int index) {
			this.version++;
			return this.list.remove(index);
		}

		public final boolean remove(Object obj) {
			this.version++;
			return this.list.remove(obj);
		}

		public final boolean removeAll(Collection c) {
			this.version++;
			return this.list.removeAll(c);
		}

		public final boolean retainAll(Collection c) {
			this.version++;
			return this.list.retainAll(c);
		}

		public final Object set(int index, Object value) {
			this.version++;
			return this.list.set(index, value);
		}

		public final int size() {
			return this.list.size();
		}

		/** 排序 */
		public final void sort(Comparator c) {
			Collections.sort(this.list, c);
			this.version++;
		}

		public final List subList(int fromIndex, int toIndex) {
			return this.list.subList(fromIndex, toIndex);
		}

		public final Object[] toArray() {
			return this.list.toArray();
		}

		public final Object[] toArray(Object[] array) {
			return this.list.toArray(array);
		}

		/** 复制 Object 到 array 从 0 到 size 的位置 */
		public final void copyToArrayAll(ArrayView array) {
			ArrayView.copyRange(ArrayView.wrap(this.list.toArray()), 0,
					array, 0, this.list.size());
		}

		public final Object cloneList() {
			// The elements are copied into a new ArrayList, so the clone does not share storage
			// with the wrapped list.
			Object[] values = new Object[this.list.size()];
			ArrayView.copyRange(ArrayView.wrap(this.list.toArray()), 0,
					ArrayView.wrap(values), 0, this.list.size());

			List newList = new ArrayList();
			for (Object value : values) {
				newList.add(value);
			}
			return new ListWrapper(newList);
		}

		/** 取出从 <tt>index</tt> 开始 <tt>count</tt> 个元素的列表 */
		public final GrowableArrayList getRange(int index, int count) {
			checkRange(index, count, this.list.size());
			// The view reads and writes through this wrapper's overrides, at offsets relative to
			// the wrapper.
			return this.isSynchronized() ? synchronizedOf(new SubList(
					this, index, count)) : new SubList(this, index, count);
		}

		public final void removeItem(Object value) {
			this.list.remove(value);
			this.version++;
		}
	}
	
	
	/**
	 * Full ListIterator over the enclosing list. Forward motion and removal come from
	 * ListIteratorBase, and this class adds backward motion, add and set. An
	 * IndexOutOfBoundsException raised by the list is reported as a
	 * ConcurrentModificationException.
	 */
	final class ListCursor extends ListIteratorBase implements ListIterator {
		ListCursor(int index) {
			super();
			this.index = index;
		}

		public final void add(Object o) {
			try {
				int i = index;
				// Inserts at the cursor and moves the cursor past the new element. lastReturned is
				// cleared so that set or remove must wait for another next or previous.
				list.add(i, o);
				index = i + 1;
				lastReturned = -1;
			} catch (IndexOutOfBoundsException e) {
				throw new ConcurrentModificationException();
			}
		}

		public final boolean hasPrevious() {
			return index != 0;
		}

		public final int nextIndex() {
			return index;
		}

		public final Object previous() {
			int i = index - 1;
			if (i < 0)
				throw new NoSuchElementException();
			// A cursor index past the list size means the list shrank under the cursor.
			if (i >= list.size())
				throw new ConcurrentModificationException();
			index = i;
			// lastReturned records the position so that set and remove act on the element just
			// returned.
			return list.get(lastReturned = i);
		}

		public final int previousIndex() {
			return index - 1;
		}

		public final void set(Object o) {
			// set needs a prior next or previous with no add or remove since then.
			if (lastReturned < 0)
				throw new IllegalStateException();
			try {
				list.set(lastReturned, o);
			} catch (IndexOutOfBoundsException e) {
				throw new ConcurrentModificationException();
			}
		}
	}	
	
	/**
	 * index is the position of the next element, and lastReturned is the position last handed out,
	 * or -1 when there is none. The list field binds to the enclosing instance.
	 */
	class ListIteratorBase implements Iterator {
		GrowableArrayList list = GrowableArrayList.this;
		int index, lastReturned = -1;

		public boolean hasNext() {
			return index != list.size();
		}

		public Object next() {
			int i = index;
			if (i >= list.size())
				throw new NoSuchElementException();
			index = i + 1;
			// Records the returned position in lastReturned for remove and set.
			return list.get(lastReturned = i);
		}

		public void remove() {
			int i = lastReturned;
			if (i < 0)
				throw new IllegalStateException();
			try {
				list.remove(i);
				// After next, the removed element was at index - 1, so the cursor steps back one;
				// after previous, index already equals lastReturned. Example: [a,b,c], next twice
				// (index 2), then remove b gives index 1, and next returns c.
				index = lastReturned;
				lastReturned = -1;
			} catch (IndexOutOfBoundsException e) {
				throw new ConcurrentModificationException();
			}
		}
	}


	/**
	 * A range view of a <code>GrowableArrayList</code>.
	 * <p>
	 *
	 * Offset is the index, in the underlying list, which is element 0 in the
	 * view of the list (ie. index = real index - offset). Length is the size of
	 * the view.
	 * <p>
	 *
	 * The view keeps its own copy of the underlying list's version number;
	 * modifying operations and size() throw once the underlying list was
	 * modified outside of this view.
	 */
	static final class SubList extends ListDelegate {

		private int offset;
		private int length;
		private int version;

		public SubList(GrowableArrayList t, int index, int count) {
			super(t);
			this.offset = index;
			this.length = count;
			// The version is captured here, and each mutator below re-reads it after delegating.
			version = t.getVersion();
		}

		private void checkVersion() {
			// Only the mutators and size() call this; lookups such as itemAt and indexOf do not.
			if (version != list.getVersion()) {
				throw new IllegalStateException(
						"ArrayList view is invalid because the underlying ArrayList was modified.");
			}
		}

		public final void setAt(int index, Object value) {
			if (index < 0 || index > this.length) {
				throw new ArgumentOutOfRangeException("index");
			}
			// Base setAt checks offset + index against the whole list's count.
			list.setAt(offset + index, value);
			this.version = this.list.getVersion();
		}

		public final int indexOfFrom(Object value, int index) {
			return indexOfRange(value, index, this.length - index);
		}

		public final int indexOfRange(Object value, int startIndex, int count) {
			if (startIndex < 0 || startIndex > this.length) {
				throwOutOfRange("startIndex", startIndex,
						"Does not specify valid index.");
			}
			if (count < 0) {
				throwOutOfRange("count", count, "Can't be less than 0.");
			}
			if (startIndex > this.length - count) {
				throw new ArgumentOutOfRangeException("count",
						"Start index and count do not specify a valid range.");
			}
			int index = list.indexOfRange(value, offset + startIndex, count);
			// Converts back to view coordinates. Example: offset 3 and a match at absolute 5 give
			// 2.
			return index == -1 ? -1 : index - offset;
		}

		public final void insertCollection(int index, ElementCollection collection) {
			checkVersion();
			if (index < 0 || index > this.length) {
				throwOutOfRange("index", index, "Index must be >= 0 and <= Count.");
			}
			list.insertCollection(offset + index, collection);
			this.length += collection.size();
			// Re-reading the version after its own change keeps the view valid, while a change
			// made elsewhere still trips checkVersion.
			this.version = this.list.getVersion();
		}

		public final void insertArray(int index, Object[] array) {
			checkVersion();
			if (index < 0 || index > this.length) {
				throwOutOfRange("index", index, "Index must be >= 0 and <= Count.");
			}
			list.insertArray(offset + index, array);
			this.length += array.length;
			this.version = this.list.getVersion();
		}

		public final boolean isSynchronized() {
			return false;
		}

		public final ElementEnumerator enumerateRange(int index, int count) {
			checkRange(index, count, this.length);
			// The enumerator walks absolute indices and is bound to the underlying list's version.
			return list.enumerateRange(offset + index, count);
		}

		public final int lastIndexOfFrom(Object value, int index) {
			return lastIndexOfRange(value, index, index + 1);
		}

		public final int lastIndexOfRange(Object value, int index, int count) {
			if (index < 0) {
				throwOutOfRange("startIndex", index, "< 0");
			}
			if (count < 0) {
				throwOutOfRange("count", count, "count is negative.");
			}
			// Shifts the start by offset and shifts the match back by offset, as indexOfRange
			// does.
			int lastInde = list.lastIndexOfRange(value, offset + index, count);
			return lastInde == -1 ? -1 : lastInde - offset;
		}

		public final Object itemAt(int index) {
			if (index < 0 || index > this.length) {
				throw new ArgumentOutOfRangeException("index");
			}
			return this.list.itemAt(offset + index);
		}

		public final void removeRange(int index, int count) {
			checkVersion();
			checkRange(index, count, this.length);
			list.removeRange(offset + index, count);
			this.length -= count;
			this.version = this.list.getVersion();
		}

		public final void clear() {
			checkVersion();
			// Removes only the view's slots from the underlying list, and elements after them move
			// down.
			list.removeRange(offset, this.length);
			this.length = 0;
			this.version = this.list.getVersion();
		}

		public final boolean contains(Object obj) {
			// Searches only the view's slice of the underlying list.
			return list.indexOfRange(obj, offset, this.length) >= 0;
		}

		public final void setCapacity(int capacity) {
			// The view owns no storage, so this only validates the argument.
			if (capacity < this.length) {
				throw new ArgumentOutOfRangeException();
			}
		}

		public final void sortAscending() {
			// Goes through sortRange, so the sort stays within the view's slice.
			sort(DefaultComparer.INSTANCE);
		}

		public final void sortRange(int index, int count, Comparator comparer) {
			checkVersion();
			checkRange(index, count, this.length);
			list.sortRange(offset + index, count, comparer);
			this.version = this.list.getVersion();
		}

		public final void copyTo(ArrayView array, int arrayIndex) {
			copyToArray(0, array, arrayIndex, this.length);
		}

		public final int appendItem(Object value) {
			checkVersion();
			// The element goes at the end of the view, offset + length, which may be in the middle
			// of the underlying list.
			this.list.insertAt(offset + this.length, value);
			this.version = this.list.getVersion();
			return ++this.length;
		}

		public final void removeAt(int index) {
			checkVersion();
			if (index < 0 || index > this.length) {
				throwOutOfRange("index", index, "Index must be >= 0 and <= Count.");
			}
			this.list.removeAt(offset + index);
			this.length--;
			this.version = this.list.getVersion();
		}

		public final ArrayView toNativeArray(ClassType elementType) {
			ArrayView array = ArrayView.newArray(elementType, this.length);
			// Copies the view's slice straight from the underlying list into a new typed array.
			this.list.copyToArray(offset, array, 0, this.length);
			return array;
		}

		public final int indexOf(Object obj) {
			return indexOfFrom(obj, 0);
		}

		public final ElementEnumerator elementIterator() {
			// Enumerates only the view's slice, reading the underlying list at absolute positions.
			return enumerateRange(0, this.length);
		}

		public final Iterator iterator() {
			return elementIterator();
		}

		public final void appendAll(ElementCollection collection) {
			checkVersion();
			// Appends at the end of the view's slice rather than at the end of the underlying
			// list.
			this.list.insertCollection(offset + this.length, collection);
			this.length += collection.size();
			this.version = this.list.getVersion();
		}

		public final int lastIndexOf(Object value) {
			return lastIndexOfFrom(value, this.length - 1);
		}

		public final void insertAt(int index, Object value) {
			checkVersion();
			if (index < 0 || index > this.length) {
				throwOutOfRange("index", index, "Index must be >= 0 and <= Count.");
			}
			this.list.insertAt(offset + index, value);
			this.length++;
			this.version = this.list.getVersion();
		}

		public final void copyToArray(int index, ArrayView array,
				int arrayIndex, int count) {
			// The range is checked in view coordinates and then made absolute by adding offset.
			checkRange(index, count, this.length);
			this.list.copyToArray(offset + index, array, arrayIndex, count);
		}

		public final int size() {
			// Because size() checks the version, isEmpty and anything else built on size() also
			// detect a view that has gone stale.
			checkVersion();
			return this.length;
		}

		public final void sort(Comparator c) {
			sortRange(0, this.length, c);
		}

		public final Object[] toArray() {
			Object[] array = new Object[this.length];
			list.copyToArray(offset, ArrayView.wrap(array), 0,
					this.length);
			return array;
		}

		public final void copyToArrayAll(ArrayView array) {
			copyTo(array, 0);
		}

		public final Object cloneList() {
			// Clones the whole underlying list and lays a view with the same offset and length
			// over the clone, so the copy shares no storage.
			return new SubList((GrowableArrayList) list.cloneList(),
					offset, this.length);
		}

		public final GrowableArrayList getRange(int index, int count) {
			checkRange(index, count, this.length);
			// The nested view's target is this view, so its offsets are relative to this view and
			// pass through this view's own translation.
			return new SubList(this, index, count);
		}

		public final void removeItem(Object value) {
			checkVersion();
			int index = this.indexOf(value);
			if (index >= 0) {
				this.removeAt(index);
			}
			// Re-syncs even when no match was removed.
			this.version = this.list.getVersion();
		}
	}
	

	/** 包装成 只读的 <tt>GrowableArrayList</tt> */
	static final class ReadOnlyList extends FixedSizeList {

		public ReadOnlyList(GrowableArrayList t) {
			super(t);
		}

		public final void setAt(int index, Object value) {
			throw new NotSupportedException("Can't modify a readonly list.");
		}

		/**
		 * Reads are forwarded to the target list.
		 */
		public final Object itemAt(int index) {
			return list.itemAt(index);
		}

		public final void sortAscending() {
			throw new NotSupportedException("Can't modify a readonly list.");
		}

		public final void sortRange(int index, int count, Comparator comparer) {
			throw new NotSupportedException("Can't modify a readonly list.");
		}

		public final boolean isReadOnly() {
			return true;
		}

		protected final String readOnlyMessage() {
			return "Can't modify a readonly list.";
		}

		/** 排序
		 * @throws NotSupportedException
		 * 
		 * */		
		public final void sort(Comparator c) {
			throw new NotSupportedException("Can't modify a readonly list.");
		}
	}
	

	/**
	 * Structural changes (insert, append, remove, clear, capacity) throw NotSupportedException
	 * with the text from readOnlyMessage, which subclasses supply.
	 */
	static class FixedSizeList extends ListDelegate {

		public FixedSizeList(GrowableArrayList t) {
			super(t);
		}

		public void insertCollection(int index, ElementCollection collection) {
			throw new NotSupportedException(readOnlyMessage());
		}

		public void insertArray(int index, Object[] array) {
			throw new NotSupportedException(readOnlyMessage());
		}

		public void removeRange(int index, int count) {
			throw new NotSupportedException(readOnlyMessage());
		}

		public void clear() {
			throw new NotSupportedException(readOnlyMessage());
		}

		public void setCapacity(int capacity) {
			throw new NotSupportedException(readOnlyMessage());
		}

		public int appendItem(Object value) {
			throw new NotSupportedException(readOnlyMessage());
		}

		public void removeAt(int index) {
			throw new NotSupportedException(readOnlyMessage());
		}

		public void appendAll(ElementCollection collection) {
			throw new NotSupportedException(readOnlyMessage());
		}

		protected String readOnlyMessage() {
			throw null;
		}

		public void insertAt(int index, Object value) {
			throw new NotSupportedException(readOnlyMessage());
		}

		public boolean isFixedSize() {
			return true;
		}

		public void removeItem(Object value) {
			throw new NotSupportedException(readOnlyMessage());
		}
	}

	/** 同步包装, 操作时锁定底层列表的 syncRoot */
	static final class SynchronizedList extends ListDelegate {

		/**
		 * The target's sync root, so every wrapper over the same list locks the same object.
		 */
		private Object lock;

		SynchronizedList(GrowableArrayList t) {
			super(t);
			// super(t) has already stored the target in list, which is why list can be read here.
			lock = list.getSyncRoot();
		}

		public final void setAt(int index, Object value) {
			synchronized (lock) {
				list.setAt(index, value);
			}
		}

		public final int indexOfFrom(Object value, int index) {
			synchronized (lock) {
				return list.indexOfFrom(value, index);
			}
		}

		public final int indexOfRange(Object value, int startIndex, int count) {
			synchronized (lock) {
				return list.indexOfRange(value, startIndex, count);
			}
		}

		public final void insertCollection(int index, ElementCollection collection) {
			synchronized (lock) {
				list.insertCollection(index, collection);
			}
		}

		public final void insertArray(int index, Object[] array) {
			synchronized (lock) {
				list.insertArray(index, array);
			}
		}

		public final void appendArray(Object[] array) {
			synchronized (lock) {
				list.appendArray(array);
			}
		}

		public final boolean isSynchronized() {
			return true;
		}

		public final ElementEnumerator enumerateRange(int index, int count) {
			// The enumerator is created under the lock, but later calls to it do not take the
			// lock.
			synchronized (lock) {
				return list.enumerateRange(index, count);
			}
		}

		public final int lastIndexOfFrom(Object value, int index) {
			synchronized (lock) {
				return list.lastIndexOfFrom(value, index);
			}
		}

		public final int lastIndexOfRange(Object value, int index, int count) {
			synchronized (lock) {
				return list.lastIndexOfRange(value, index, count);
			}
		}

		public final Object itemAt(int index) {
			synchronized (lock) {
				return list.itemAt(index);
			}
		}

		public final void removeRange(int index, int count) {
			synchronized (lock) {
				list.removeRange(index, count);
			}
		}

		public final void clear() {
			synchronized (lock) {
				list.clear();
			}
		}

		public final boolean contains(Object obj) {
			synchronized (lock) {
				return list.contains(obj);
			}
		}

		public final void setCapacity(int capacity) {
			synchronized (lock) {
				list.setCapacity(capacity);
			}
		}

		public final void sortAscending() {
			synchronized (lock) {
				list.sortAscending();
			}
		}

		public final void sortRange(int index, int count, Comparator comparer) {
			synchronized (lock) {
				list.sortRange(index, count, comparer);
			}
		}

		public final void copyTo(ArrayView array, int arrayIndex) {
			synchronized (lock) {
				list.copyTo(array, arrayIndex);
			}
		}

		public final int appendItem(Object value) {
			synchronized (lock) {
				return list.appendItem(value);
			}
		}

		public final void removeAt(int index) {
			synchronized (lock) {
				list.removeAt(index);
			}
		}

		public final ArrayView toNativeArray(ClassType elementType) {
			synchronized (lock) {
				return list.toNativeArray(elementType);
			}
		}

		public final int indexOf(Object obj) {
			synchronized (lock) {
				return list.indexOf(obj);
			}
		}

		public final boolean isReadOnly() {
			synchronized (lock) {
				return list.isReadOnly();
			}
		}

		public final ElementEnumerator elementIterator() {
			synchronized (lock) {
				return list.elementIterator();
			}
		}

		public final Iterator iterator() {
			// Takes the lock through elementIterator.
			return elementIterator();
		}

		public final void appendAll(ElementCollection collection) {
			synchronized (lock) {
				list.appendAll(collection);
			}
		}

		public final Object getSyncRoot() {
			// Returns the underlying root, so nested wrappers and insertCollection's view check
			// reach the real list.
			return this.lock;
		}

		public final int lastIndexOf(Object value) {
			synchronized (lock) {
				return list.lastIndexOf(value);
			}
		}

		public final void insertAt(int index, Object value) {
			synchronized (lock) {
				list.insertAt(index, value);
			}
		}

		public final boolean isFixedSize() {
			synchronized (lock) {
				return list.isFixedSize();
			}
		}

		public final void copyToArray(int index, ArrayView array,
				int arrayIndex, int count) {
			synchronized (lock) {
				list.copyToArray(index, array, arrayIndex, count);
			}
		}

		public final int size() {
			synchronized (lock) {
				return list.size();
			}
		}

		public final void sort(Comparator c) {
			synchronized (lock) {
				list.sort(c);
			}
		}

		public final Object[] toArray() {
			synchronized (lock) {
				return list.toArray();
			}
		}

		public final void copyToArrayAll(ArrayView array) {
			synchronized (lock) {
				list.copyToArrayAll(array);
			}
		}

		public final Object cloneList() {
			synchronized (lock) {
				return list.cloneList();
			}
		}

		public final GrowableArrayList getRange(int index, int count) {
			synchronized (lock) {
				// The result is the target's own view, which does not take this lock.
				return list.getRange(index, count);
			}
		}

		public final void removeItem(Object value) {
			synchronized (lock) {
				list.removeItem(value);
			}
		}
	}	


	/**
	 * Forwards lookups, copies and enumeration to list. Mutators are not forwarded here;
	 * subclasses supply them.
	 */
	static class ListDelegate extends GrowableArrayList {

		/**
		 * The target that every forwarded call reaches; it is set once by the constructor.
		 */
		protected GrowableArrayList list;

		public ListDelegate(GrowableArrayList list) {
			this.list = list;
		}

		public int indexOfFrom(Object value, int index) {
			return list.indexOfFrom(value, index);
		}

		public int indexOfRange(Object value, int startIndex, int count) {
			return list.indexOfRange(value, startIndex, count);
		}

		public boolean isSynchronized() {
			return list.isSynchronized();
		}

		public ElementEnumerator enumerateRange(int index, int count) {
			return list.enumerateRange(index, count);
		}

		public int lastIndexOfFrom(Object value, int index) {
			return list.lastIndexOfFrom(value, index);
		}

		public int lastIndexOfRange(Object value, int index, int count) {
			return list.lastIndexOfRange(value, index, count);
		}

		public boolean contains(Object obj) {
			return list.contains(obj);
		}

		public void copyTo(ArrayView array, int arrayIndex) {
			list.copyTo(array, arrayIndex);
		}

		public ArrayView toNativeArray(ClassType elementType) {
			return list.toNativeArray(elementType);
		}

		public int indexOf(Object obj) {
			return list.indexOf(obj);
		}

		public boolean isReadOnly() {
			return list.isReadOnly();
		}

		public ElementEnumerator elementIterator() {
			return list.elementIterator();
		}

		public Iterator iterator() {
			return elementIterator();
		}

		public Object getSyncRoot() {
			return list.getSyncRoot();
		}

		public int lastIndexOf(Object value) {
			return list.lastIndexOf(value);
		}

		public boolean isFixedSize() {
			return list.isFixedSize();
		}

		public void copyToArray(int index, ArrayView array, int arrayIndex, int count) {
			list.copyToArray(index, array, arrayIndex, count);
		}

		public int size() {
			return list.size();
		}

		public Object[] toArray() {
			return list.toArray();
		}

		public void copyToArrayAll(ArrayView array) {
			list.copyToArrayAll(array);
		}

		public Object cloneList() {
			return list.cloneList();
		}

		public GrowableArrayList getRange(int index, int count) {
			return list.getRange(index, count);
		}
	}

	/** 先前进算法 */
	static final class ForwardEnumerator implements ElementEnumerator,
			ValueSupplier, Cloneable {

		/**
		 * Marks "no current element" apart from null, so null elements can still be returned by
		 * next.
		 */
		private static Object sentinel = new Object();
		private GrowableArrayList list;
		private int index;
		private int version;
		private Object current;

		private ForwardEnumerator() {
		}

		public ForwardEnumerator(GrowableArrayList t) {
			list = t;
			// index -1 means hasNext has not yet been called.
			index = -1;
			version = t.getVersion();
			current = sentinel;
		}

		@Override
		public final Object getValue2() {
			try {
				// Returns an independent copy of the cursor over the same list, at the same
				// position and version.
				return clone();
			} catch (CloneNotSupportedException e) {
				throw new IllegalStateException(e);
			}
		}

		protected final Object clone() throws CloneNotSupportedException {
			ForwardEnumerator clone = new ForwardEnumerator();
			clone.list = this.list;
			clone.current = this.current;
			clone.index = this.index;
			clone.version = this.version;
			return clone;
		}

		/**
		 * Each call advances the cursor, so calling hasNext twice skips an element. Example:
		 * [a,b]: hasNext gives index 0 and current a; next returns a; hasNext gives index 1 (b);
		 * hasNext again gives index 2 and false.
		 */
		public final boolean hasNext() {
			if (version != list.getVersion()) {
				throw new IllegalStateException("List has changed.");
			} else if (++index < list.size()) {
				current = list.itemAt(index);
				return true;
			}
			current = sentinel;
			return false;
		}

		public final Object next() {
			// Returns the element cached by hasNext without advancing; index tells a cursor that
			// has not started apart from one that has ended.
			Object obj = current;
			if (obj == sentinel) {
				if (index == -1) {
					throw new IllegalStateException("Enumerator not started");
				} else {
					throw new IllegalStateException("Enumerator ended");
				}
			}
			return obj;
		}

		public final void remove() {
			throw new NotSupportedException();
		}

		public final void reset() {
			if (version != list.getVersion()) {
				throw new IllegalStateException("List has changed.");
			}
			// Rewinds to the not-started state; a list changed since creation makes this throw.
			current = sentinel;
			index = -1;
		}
	}

	

	/** 范围列表算法 */
	static final class RangeEnumerator implements ElementEnumerator,
			ValueSupplier, Cloneable {

		/**
		 * index is absolute in the list, and start - 1 means not started or reset.
		 */
		private GrowableArrayList list;
		private int version;
		private int start;
		private int length;
		private int index;
		private Object current;

		private RangeEnumerator() {
		}

		public RangeEnumerator(GrowableArrayList t, int index, int count) {
			list = t;
			start = index;
			length = count;
			this.index = index - 1;
			current = null;
			version = t.getVersion();
		}

		@Override
		public final Object getValue2() {
			try {
				return clone();
			} catch (CloneNotSupportedException e) {
				throw new IllegalStateException(e);
			}
		}

		protected final Object clone() throws CloneNotSupportedException {
			RangeEnumerator clone = new RangeEnumerator();
			clone.current = this.current;
			clone.list = this.list;
			clone.index = this.index;
			clone.start = this.start;
			clone.length = this.length;
			clone.version = this.version;
			return clone;
		}

		public final boolean hasNext() {
			if (list.getVersion() != version) {
				throw new IllegalStateException("List has changed.");
			} else if (++index - start < length) {
				current = list.itemAt(index);
				return true;
			}
			return false;
		}

		public final Object next() {
			// Only the not-started state is rejected here.
			if (index == start - 1) {
				throw new IllegalStateException(
						"Enumerator unusable (Reset pending, or past end of array.");
			}
			return current;
		}

		public final void remove() {
			throw new NotSupportedException();
		}

		/**
		 * Unlike ForwardEnumerator.reset, this does not compare versions.
		 */
		public final void reset() {
			current = null;
			index = start - 1;
		}
	}
}
