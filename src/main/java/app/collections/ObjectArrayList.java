/*
 * A growable, array-backed list of objects that serves both the project's IndexedBuffer API and
 * java.util.List, together with nested wrappers and cursors over it. Elements live in items[0,
 * count), and modCount acts as a version number that cursors and range views compare against.
 * ListWrapper forwards calls to an inner list, and three subclasses build on it: SyncList runs
 * those calls under a lock, FixedSizeList and ReadOnlyList reject changes, and RangeView maps a
 * window of indices onto the inner list. The Cursor types advance in hasNext and only read in
 * next, while BaseIterator and ListCursor follow the java.util iterator contract.
 */
package app.collections;

import app.convert.ArgumentException;
import app.convert.ArgumentOutOfRangeException;
import app.convert.NullArgumentException;
import app.convert.UnsupportedFormatException;
import a.a.a.x5.b.a.array.ArrayOps;
import a.a.a.x5.b.a.array.SystemArray;
import a.a.a.x5.b.a.array.TypeInfo;
import a.a.a.x5.b.a.array.Copyable;
import app.fax.tasks.TypeMarker;

import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.NoSuchElementException;

/**
 * Slots from count up to items.length are spare capacity. Growing goes either through
 * ensureCapacityFor and setCapacity, or through the doubling inside shiftItems.
 */
@TypeMarker
public class ObjectArrayList implements IndexedBuffer, List {
	/**
	 * Version counter that cursors and range views read through getVersion. Structural changes,
	 * setItem and removeItem raise it; sort, sortRange and ListCursor.set leave it unchanged.
	 */
	private int modCount;
	/**
	 * The array length is the capacity, and only the first count slots hold list elements.
	 */
	private Object items[];
	/**
	 * Number of live elements; it is always at most items.length.
	 */
	private int count;

	/**
	 * Starts with room for 4 elements, so the first four appends need no growth.
	 */
	public ObjectArrayList() {
		items = new Object[4];
	}

	/**
	 * A negative capacity throws ArgumentOutOfRangeException through ArrayError, and a capacity of
	 * 0 falls back to the same 4 slots the default constructor uses.
	 */
	public ObjectArrayList(int capacity) {
		if (capacity < 0)
			ArrayError("capacity", capacity, "The initial capacity can't be smaller than zero.");
		if (capacity == 0)
			items = new Object[4];
		else
			items = new Object[capacity];
	}

	/**
	 * The array is sized exactly to the source, so an empty source leaves a zero-length array;
	 * ensureCapacityFor and shiftItems both handle length 0 when growing later.
	 */
	public ObjectArrayList(Buffer2 collection) {
		if (collection == null)
			throw new NullArgumentException("c", "collection is null");
		items = new Object[collection.size()];
		appendAll(collection);
	}

	/**
	 * Used by cloneList. It copies slots 0 to count-1 of the given array into a new array of
	 * exactly count slots, or 4 slots when count is 0.
	 */
	private ObjectArrayList(SystemArray array, int index, int count) {

		if (count == 0)
			items = new Object[4];
		else
			items = new Object[count];
		SystemArray.copyRange(array, 0, SystemArray.wrapVector(items), 0, count);
		this.count = count;
	}

	/**
	 * A list that already reports read-only is returned as it is. Otherwise the ReadOnlyList
	 * wrapper reads through to the same list, so later changes made directly to list show up
	 * through the wrapper.
	 */
	public static ObjectArrayList asReadOnly(ObjectArrayList list) {
		if (list == null)
			throw new NullArgumentException("list");
		if (list.isReadOnly())
			return list;
		return new ReadOnlyList(list);
	}

	/**
	 * Every growth step here goes through setCapacity. Because the new capacity is never below
	 * count, setCapacity keeps all existing elements.
	 */
	private void ensureCapacityFor(int requiredCapacity) {
		int capacity = items.length;
		if (requiredCapacity <= capacity)
			return;
		// Doubles, but never below the request. Capacity 4 grows to 8 when asked for 5 and to 11
		// when asked for 11. A zero-length array, which an empty source leaves in the Buffer2
		// constructor, grows to 4.
		int newcapacity = capacity == 0 ? 4 : (capacity << 1);
		if (newcapacity < requiredCapacity)
			newcapacity = requiredCapacity;
		setCapacity(newcapacity);
	}

	/**
	 * Always throws. Callers invoke it as a plain statement inside an if, so the code that follows
	 * runs only when the check passes.
	 */
	static void ArrayError(String paramName, Object actualValue, String message) {
		throw new ArgumentOutOfRangeException(paramName, actualValue, message);
	}

	// opens (shiftBy > 0) or closes (shiftBy < 0) a gap of |shiftBy| slots at index
	private void shiftItems(int index, int shiftBy) {
		// Growth here doubles from the current length, or starts at 1 when the length is 0, until
		// count + shiftBy fits. For length 4, count 4 and shiftBy 1 the new capacity is 8. Prefix
		// and suffix are copied into the new array with the gap between them. Count is never
		// changed here; callers adjust it.
		if (shiftBy > 0) {
			if (count + shiftBy > items.length) {
				int nCap = 1;
				if (items.length > 0)
					nCap = items.length << 1;
				while (nCap < count + shiftBy)
					nCap <<= 1;
				Object[] nArr = new Object[nCap];
				SystemArray.copyRange(SystemArray.wrapVector(items), 0, SystemArray.wrapVector(nArr), 0, index);
				SystemArray.copyRange(SystemArray.wrapVector(items), index, SystemArray.wrapVector(nArr),
						shiftBy + index, count - index);
				items = nArr;
				return;
			}
			// When no growth is needed, the tail moves right inside the same array, and the gap
			// keeps stale references until the caller overwrites them.
			SystemArray.copyRange(SystemArray.wrapVector(items), index, SystemArray.wrapVector(items), shiftBy + index,
					count - index);
			return;
		}
		if (shiftBy < 0) {
			// cIndex is the first slot after the closed gap. For index 2 and shiftBy -3, elements
			// from slot 5 onward move down to slot 2, and then the last three old slots are
			// cleared.
			int cIndex = index - shiftBy;
			SystemArray.copyRange(SystemArray.wrapVector(items), cIndex, SystemArray.wrapVector(items), index,
					count - cIndex);
			ArrayOps.clearObjects(items, count + shiftBy, -shiftBy);
		}
	}

	/**
	 * Mirrors asReadOnly: a list that already reports synchronized is returned unchanged, and any
	 * other list is wrapped in a SyncList.
	 */
	public static ObjectArrayList asSynchronized(ObjectArrayList list) {
		if (list == null)
			throw new NullArgumentException("list");
		if (list.isSynchronized())
			return list;
		return new SyncList(list);
	}

	/**
	 * Shared by the list and by RangeView, which passes its own length as byLen. The last test
	 * checks that index + len does not exceed byLen without adding the two. For example, index 3,
	 * len 2 and byLen 4 fails because 3 > 2.
	 */
	static void checkRange(int index, int len, int byLen) {
		if (index < 0)
			ArrayError("index", index, "Can't be less than 0.");
		if (len < 0)
			ArrayError("count", len, "Can't be less than 0.");
		if (index > (byLen - len))
			throw new ArgumentException("Index and count do not denote a valid range of elements.", "index");
	}

	/**
	 * Raising the version here makes open ListEnumerators throw on their next hasNext, even though
	 * the size has not changed.
	 */
	public void setItem(int index, Object newItem) {
		if (index < 0 || index >= count)
			ArrayError("index", index, "Index is less than 0 or more than or equal to the list count.");
		items[index] = newItem;
		modCount++;
	}

	/**
	 * Only the null and rank checks happen here. Index, arrayIndex and count go unchecked to
	 * SystemArray.copyRange.
	 */
	public void copyRangeTo(int index, SystemArray array, int arrayIndex, int count) {
		if (array == null)
			throw new NullArgumentException("array");
		if (array.getRank() != 1)
			throw new ArgumentException("Must have only 1 dimensions.", "array");
		SystemArray.copyRange(SystemArray.wrapVector(items), index, array, arrayIndex, count);
	}

	/**
	 * The order of steps is: grow, then open a gap of collCount slots by moving the tail right,
	 * then fill the gap. The count is raised only after the copy.
	 */
	public void insertAll(int positionInBound, Buffer2 collection) {
		if (collection == null)
			throw new NullArgumentException("c");
		if (positionInBound < 0 || positionInBound > count)
			ArrayError("index", positionInBound, "Index must be >= 0 and <= Count.");
		int collCount = collection.size();
		if (collCount > 0) {
			if (items.length < count + collCount)
				ensureCapacityFor(count + collCount);
			if (positionInBound < count)
				SystemArray.copyRange(SystemArray.wrapVector(items), positionInBound, SystemArray.wrapVector(items),
						positionInBound + collCount, count - positionInBound);
			// Self-insertion is detected through self(), so a SyncList wrapping this list matches
			// too. After the tail moves, the original prefix sits before the gap and the original
			// suffix after it. Example: inserting [a,b,c] into itself at 1 gives [a,?,?,?,b,c],
			// then [a,a,?,?,b,c], then [a,a,b,c,b,c].
			if (this == collection.self()) {
				// inserting the list into itself: fill the gap from the parts before and after it
				SystemArray.copyRange(SystemArray.wrapVector(items), 0, SystemArray.wrapVector(items), positionInBound,
						positionInBound);
				SystemArray.copyRange(SystemArray.wrapVector(items), positionInBound + collCount,
						SystemArray.wrapVector(items), positionInBound << 1, count - positionInBound);
			} else
				collection.copyTo(SystemArray.wrapVector(items), positionInBound);
			// Because count is still the old value at this point, collection.size() gives the
			// number inserted even when the collection is this list.
			count += collection.size();
			modCount++;
		}
	}

	/**
	 * Copies count elements to the start of array without any argument checks of its own.
	 */
	public void copyAllTo(SystemArray array) {
		SystemArray.copyRange(SystemArray.wrapVector(items), 0, array, 0, count);
	}

	/**
	 * Appending is insertAll at position count, so all growth and copying follow insertAll.
	 */
	public void appendAll(Buffer2 collection) {
		if (collection == null)
			throw new NullArgumentException("c");
		insertAll(count, collection);
	}

	/**
	 * Passes startPosInBound + 1 as the element count, which is one element for each index from 0
	 * up to startPosInBound.
	 */
	public int lastIndexOfFrom(Object obj, int startPosInBound) {
		return lastIndexOfRange(obj, startPosInBound, startPosInBound + 1);
	}

	/**
	 * The checks allow startIndex equal to count only together with count2 of 0. For example, with
	 * count 5, startIndex 3 and count2 3, the test 3 > 2 throws. Searching runs on the raw array
	 * through ArrayOps.indexOf.
	 */
	public int indexOfRange(Object obj, int startIndex, int count2) {
		if (startIndex < 0 || startIndex > count)
			ArrayError("startIndex", startIndex, "Does not specify valid index.");
		if (count2 < 0)
			ArrayError("count", count2, "Can't be less than 0.");
		if (startIndex > count - count2)
			throw new ArgumentOutOfRangeException("count", "Start index and count do not specify a valid range.");
		return ArrayOps.indexOf(items, obj, startIndex, count2);
	}

	/**
	 * Wrappers and cursors read this to detect changes; RangeView compares it against the value it
	 * recorded.
	 */
	protected int getVersion() {
		return modCount;
	}

	@Override
	public void copyTo(SystemArray array, int arrayIndex) {
		copyRangeTo(0, array, arrayIndex, count);
	}

	/**
	 * No argument checks happen here; the values go straight to ArrayOps.lastIndexOf.
	 */
	public int lastIndexOfRange(Object obj, int startIndex, int count2) {
		return ArrayOps.lastIndexOf(items, obj, startIndex, count2);
	}

	/**
	 * The range is validated against the current count, and the cursor records the version at
	 * creation.
	 */
	public Cursor enumerateRange(int positionInBound, int count2) {
		checkRange(positionInBound, count2, count);
		return new RangeEnumerator(this, positionInBound, count2);
	}

	/**
	 * The view shares this list's storage rather than copying it, so writes through the view land
	 * in this list.
	 */
	public ObjectArrayList rangeView(int positionInBound, int count2) {
		checkRange(positionInBound, count2, count);
		if (this.isSynchronized()) {
			return ObjectArrayList.asSynchronized(new RangeView(this, positionInBound, count2));
		}
		return new RangeView(this, positionInBound, count2);
	}

	@Override
	public void add(int idx, Object obj) {
		insertItem(idx, obj);
	}

	/**
	 * Reports a change by comparing sizes, so the result follows whatever addItem does in the
	 * runtime class.
	 */
	@Override
	public boolean add(Object o) {
		int before = size();
		addItem(o);
		return size() != before;
	}

	@Override
	public boolean addAll(int idx, Collection c) {
		if (c == null)
			throw new NullArgumentException("c");
		int oldSize = size();
		for (Object o : c) {
			insertItem(idx, o);
			idx++;
		}
		return oldSize != size();
	}

	@Override
	public boolean addAll(Collection c) {
		return addAll(count, c);
	}

	/**
	 * Valid indexes are 0 through count-1. Anything else throws ArgumentOutOfRangeException, which
	 * the iterators catch.
	 */
	public Object getItem(int index) {
		if (index < 0 || index >= count)
			ArrayError("index", index, "Index is less than 0 or more than or equal to the list count.");
		return items[index];
	}

	public boolean isSynchronized() {
		return false;
	}
	
	@Override
	public void clear() {
		// Only the live slots are cleared, and the array keeps its capacity.
		ArrayOps.clearObjects(items, 0, count);
		count = 0;
		modCount++;
	}

	@Override
	public boolean contains(Object o) {
		return indexOfRange(o, 0, count) >= 0;  
	}

	/**
	 * Returns true for an empty collection. A null collection fails in the for-each loop with a
	 * NullPointerException.
	 */
	@Override
	public boolean containsAll(Collection c) {
		for (Object o: c)
			if (!contains(o))
				return false;
		return true;
	}

	public Object cloneList() {
		return new ObjectArrayList(SystemArray.wrapVector(items), 0, count);

	}

	@Override
	public Object get(int index) {
		return getItem(index);
	}

	/**
	 * Appends the object and returns the index it was stored at.
	 */
	@Override
	public int addItem(Object obj) {
		// Grows only when the array is full. For example, capacity 4 with count 4 becomes 8. The
		// returned count++ is the slot the object was written to.
		if (items.length <= count) {
			ensureCapacityFor(count + 1);
		}
		items[count] = obj;
		modCount++;
		return count++;
	}

	@Override
	public void removeAt(int index) {
		if (index < 0 || index >= count) {
			ArrayError("index", index, "Less than 0 or more than list count.");
		}
		// Closing a one-slot gap moves later elements down and clears the old last slot before
		// count shrinks.
		shiftItems(index, -1);
		count--;
		modCount++;
	}

	@Override
	public int indexOf(Object value) {
		return indexOfFrom(value, 0);
	}

	@Override
	public boolean isEmpty() {
		return size() == 0;
	}

	public boolean isReadOnly() {
		return false;
	}

	@Override
	public Cursor cursor() {
		return new ListEnumerator(this);
	}

	@Override
	public Iterator iterator() {
		return cursor();
	}
	/**
	 * The length passed is count - startPosInBound. A start past count fails indexOfRange's
	 * startIndex check before the negative length is looked at.
	 */
	public int indexOfFrom(Object value, int startPosInBound) {
		return indexOfRange(value, startPosInBound, count - startPosInBound);
	}

	@Override
	public Object self() {
		return this;
	}

	/**
	 * Searches backward from the last index; for an empty list, -1 and a count of 0 go to
	 * lastIndexOfRange.
	 */
	@Override
	public int lastIndexOf(Object o) {
		return lastIndexOfFrom(o, count - 1);
	}

	@Override
	public ListIterator listIterator() {
		return new ListCursor(0);
	}

	@Override
	public ListIterator listIterator(int index) {
		if (index < 0 || index > size())
			throw new IndexOutOfBoundsException("Index: " + index);
		return new ListCursor(index);
	}
	
	/**
	 * An index equal to count appends. shiftItems grows the array when needed before the slot is
	 * written.
	 */
	public void insertItem(int positionInBound, Object itemToInsert) {
		if (positionInBound < 0 || positionInBound > count)
			ArrayError("index", positionInBound, "Index must be >= 0 and <= Count.");
		shiftItems(positionInBound, 1);
		items[positionInBound] = itemToInsert;
		count++;
		modCount++;
	}

	/**
	 * The new array has exactly count slots of the given type, and copyAllTo fills it.
	 */
	public SystemArray toTypedArray(TypeInfo typeInfo) {
		SystemArray array = SystemArray.newArray(typeInfo, count);
		copyAllTo(array);
		return array;
	}

	/**
	 * The element is read first so it can be returned, and getItem rejects a bad index before
	 * anything changes.
	 */
	@Override
	public Object remove(int index) {
		Object removed = getItem(index);
		removeAt(index);
		return removed;
	}

	/**
	 * Compares sizes rather than versions, because removeItem raises the version even when nothing
	 * is found.
	 */
	@Override
	public boolean remove(Object o) {
		int oldSize = size();
		removeItem(o);
		return size() != oldSize;
	}

	/**
	 * Each element of c is removed until none are left. Every pass runs indexOf and then
	 * removeItem searches again.
	 */
	@Override
	public boolean removeAll(Collection c) {
		if (c == null)
			throw new NullArgumentException("c");
		int oldSize = size();
		for (Object o : c)
			while (indexOf(o) >= 0)
				removeItem(o);
		return oldSize != size();
	}

	/**
	 * Loops over a toArray snapshot so removals do not disturb the loop. Each visited value that c
	 * lacks removes its first equal element, so duplicates go one by one.
	 */
	@Override
	public boolean retainAll(Collection c) {
		if (c == null)
			throw new NullArgumentException("c");
		int oldSize = size();
		for (Object o : toArray())
			if (!c.contains(o))
				remove(o);
		return oldSize != size();
	}

	@Override
	public Object set(int index, Object o) {
		Object old = getItem(index);
		setItem(index, o);
		return old;
	}

	@Override
	public int size() {
		return count;
	}

	/**
	 * Only [0, count) is sorted, so the spare null slots never reach the comparator.
	 */
	@Override
	public void sort(Comparator c) {
		Arrays.sort(items, 0, count, c);
	}

	/**
	 * Returns a live RangeView starting at fromIndex with toIndex - fromIndex elements.
	 */
	@Override
	public List subList(int fromIndex, int toIndex) {
		return rangeView(fromIndex, toIndex - fromIndex);
	}

	@Override
	public Object[] toArray() {
		Object[] arr = new Object[count];
		copyAllTo(SystemArray.wrapVector(arr));
		return arr;
	}

	/**
	 * The given array is used only when it is longer than size(). Otherwise Arrays.copyOf makes an
	 * array of exactly size() slots with the same component type. Slots beyond size() in a longer
	 * array are left as they were.
	 */
	@Override
	public Object[] toArray(Object[] array) {
		if (array.length <= size())
			array = Arrays.copyOf(array, size());
		copyAllTo(SystemArray.wrapVector(array));
		return array;
	}

	/**
	 * Sets the capacity of the list. It can't be less than the count; a
	 * capacity of 0 resets the list to the default capacity (4).
	 * 
	 * @param capacity
	 */
	public void setCapacity(int capacity) {
		// Since capacity is at least count, Arrays.copyOf keeps every element and pads or trims
		// only spare slots. A capacity of 0 passes only when the list is empty.
		if (capacity < count)
			ArrayError("Capacity", capacity, "Must be more than count.");
		if (capacity > 0) {
			items = Arrays.copyOf(items, capacity);
		} else {
			items = new Object[4];
		}
	}

	/**
	 * Example: on [a,b,c,d,e], removeRange(1, 2) closes slots 1 and 2, giving [a,d,e] with count
	 * 3. The parameter hides the field, hence this.count.
	 */
	public void removeRange(int index, int count) {
		checkRange(index, count, this.count);
		shiftItems(index, -count);
		this.count -= count;
		modCount++;
	}

	/**
	 * Arrays.sort takes an exclusive end, so the end is index + count2.
	 */
	public void sortRange(int index, int count2, Comparator comp) {
		checkRange(index, count2, count);
		Arrays.sort(items, index, count2 + index, comp);
	}

	/**
	 * Removes the first occurrence of the object; the version changes even if
	 * nothing was removed.
	 * 
	 * @param obj object to delete
	 */
	public void removeItem(Object obj) {
		int index = indexOf(obj);
		if (index >= 0)
			removeAt(index);
		// When the object is found, removeAt has already raised the version, so it goes up by two
		// in total.
		modCount++;
	}
	
	/**
	 * A java.util.ListIterator over the outer list. index is the position of the next element, and
	 * lastReturned is the slot last given by next or previous, or -1.
	 */
	final class ListCursor extends BaseIterator implements ListIterator {
		/**
		 * Refers to the same outer list that BaseIterator uses.
		 */
		private ObjectArrayList list2 = ObjectArrayList.this;
		
		ListCursor(int index) {
			super();
			this.index = index;
		}

		/**
		 * After an add, lastReturned is reset, so set and remove need a fresh next or previous
		 * first.
		 */
		final public void add(Object object) {
			try {
				int i = this.index;
				list2.add(i, object);
				this.index = i + 1;
				this.lastReturned = -1;
			} catch (IndexOutOfBoundsException ex) {
				throw new ConcurrentModificationException();
			}
		}

		final public boolean hasPrevious() {
			return this.index != 0;
		}

		final public int nextIndex() {
			return this.index;
		}

		/**
		 * Moves the cursor back and records the slot as lastReturned. A range failure from getItem
		 * is reported as ConcurrentModificationException.
		 */
		final public Object previous() {
			int i = this.index - 1;
			if (i < 0)
				throw new NoSuchElementException();
			Object element;
			try {
				element = list2.getItem(i);
			} catch (ArgumentOutOfRangeException ex) {
				throw new ConcurrentModificationException();
			}
			this.index = i;
			this.lastReturned = i;
			return element;
		}

		final public int previousIndex() {
			return this.index - 1;
		}

		/**
		 * Writes straight into the array without going through setItem, so the version does not
		 * change.
		 */
		final public void set(Object object) {
			if (this.lastReturned < 0) {
				throw new IllegalStateException();
			} else {
				try {
					list2.items[this.lastReturned] = object;
				} catch (IndexOutOfBoundsException ex) {
					throw new ConcurrentModificationException();
				}
			}
		}
	}
	
	/**
	 * Reads the outer list through getItem. It checks the index against the list size, not the
	 * version, so changes that keep the index inside the list are not detected.
	 */
	class BaseIterator implements Iterator {
		/**
		 * Position of the element that the next call to next returns.
		 */
		int index;
		private ObjectArrayList list = ObjectArrayList.this;
		/**
		 * A value of -1 means there is no element to remove, either before the first next or right
		 * after a remove.
		 */
		int lastReturned = -1;

		BaseIterator() {
		}

		public boolean hasNext() {
			return this.index != list.size();
		}

		public Object next() {
			int i = this.index;
			if (i >= list.size())
				throw new NoSuchElementException();
			Object element;
			try {
				element = list.getItem(i);
			} catch (ArgumentOutOfRangeException ex) {
				throw new ConcurrentModificationException();
			}
			this.index = i + 1;
			this.lastReturned = i;
			return element;
		}

		/**
		 * After the removal, later elements shift down one, so index moves back to lastReturned.
		 * Example: after next returns slot 2, index is 3; removing slot 2 sets index to 2.
		 */
		public void remove() {
			if (this.lastReturned < 0) {
				throw new IllegalStateException();
			} else {
				try {
					list.remove(this.lastReturned);
					this.index = this.lastReturned;
					this.lastReturned = -1;
				} catch (IndexOutOfBoundsException ex) {
					throw new ConcurrentModificationException();
				}
			}
		}
	}

	/**
	 * A Cursor whose hasNext both advances and loads current, while next only returns current.
	 * Each hasNext call therefore moves one element forward, and two next calls in a row give the
	 * same element. Any version change since creation makes hasNext throw IllegalStateException.
	 */
	static final class ListEnumerator implements Copyable, Cursor, Cloneable {
		// marks "no current element" (before the start or past the end)
		private static Object sentinel = new Object();
		private ObjectArrayList list;
		private int index;
		private int version;
		private Object current;

		/**
		 * Used only by clone to build an empty copy before its fields are set.
		 */
		private ListEnumerator() {}

		public ListEnumerator(ObjectArrayList list2) {
			list = list2;
			index = -1;
			version = list.getVersion();
			current = sentinel;
		}

		/**
		 * The copy shares the list and starts at the same position and version, then advances
		 * independently.
		 */
		@Override
		final protected Object clone() throws CloneNotSupportedException {
			ListEnumerator copy = new ListEnumerator();
			copy.list = this.list;
			copy.current = this.current;
			copy.index = this.index;
			copy.version = this.version;
			return copy;
		}

		/**
		 * index starts at -1, so the first call lands on element 0. Once the end is reached,
		 * current returns to the sentinel.
		 */
		@Override
		public final boolean hasNext() {
			if (version != list.getVersion())
				throw new IllegalStateException("List has changed.");
			index++;
			if (index < list.size()) {
				current = list.getItem(index);
				return true;
			} else {
				current = sentinel;
				return false;
			}
		}

		@Override
		public final Object next() {
			// Only a loaded element is returned. Otherwise the index tells apart the
			// not-yet-started state from the finished state.
			if (current != sentinel) {
				return current;
			}
			if (index == -1)
				throw new IllegalStateException("Enumerator not started");
			throw new IllegalStateException("Enumerator ended");
		}

		@Override
		public final void remove() {
			throw new UnsupportedFormatException();
		}
	}

	/**
	 * The same hasNext-then-next protocol as ListEnumerator, limited to count elements starting at
	 * start.
	 */
	static final class RangeEnumerator implements Cursor, Copyable, Cloneable {

		private Object current;
		private ObjectArrayList list;
		private int index;
		private int start;
		private int count;
		private int version;

		private RangeEnumerator() {
		}

		public RangeEnumerator(ObjectArrayList list2, int start2, int count2) {
			list = list2;
			start = start2;
			count = count2;
			// One before the range, so the first hasNext lands on start.
			index = start -1 ;
			current = null;
			version = list.getVersion();
		}

		@Override
		final protected Object clone() throws CloneNotSupportedException {
			RangeEnumerator copy = new RangeEnumerator();
			copy.current = this.current;
			copy.list = this.list;
			copy.index = this.index;
			copy.start = this.start;
			copy.count = this.count;
			copy.version = this.version;
			return copy;
		}

		@Override
		public final boolean hasNext() {
			if (list.getVersion() == version) {
				// Example: with start 2 and count 3, index takes the values 2, 3 and 4 and returns
				// true; at 5 the test 3 < 3 fails.
				if (++index - start < count) {
					current = list.getItem(index);
					return true;
				} else {
					return false;
				}
			} else {
				throw new IllegalStateException("List has changed.");
			}
		}

		@Override
		public final Object next() {
			// Only the not-yet-started position is rejected. After hasNext returns false, current
			// still holds the last element read.
			if (index == start -1)
				throw new IllegalStateException("Enumerator unusable (Reset pending, or past end of array.");
			return current;
		}

		@Override
		public final void remove() {
			throw new UnsupportedFormatException();
		}
	}

	/**
	 * Holds another list in inner, and each method overridden here forwards to it.
	 */
	@TypeMarker
	static class ListWrapper extends ObjectArrayList {
		/**
		 * The list that overridden methods delegate to, possibly another wrapper.
		 */
		protected ObjectArrayList inner;

		public ListWrapper(ObjectArrayList list) {
			inner = list;
		}

		@Override
		public void copyRangeTo(int index, SystemArray array, int arrayIndex, int count) {
			inner.copyRangeTo(index, array, arrayIndex, count);
		}

		@Override
		public void copyAllTo(SystemArray array) {
			inner.copyAllTo(array);
		}

		@Override
		public int lastIndexOfFrom(Object obj, int startPosInBound) {
			return inner.lastIndexOfFrom(obj, startPosInBound);
		}

		@Override
		public int indexOfRange(Object obj, int startIndex, int count) {
			return inner.indexOfRange(obj, startIndex, count);
		}

		@Override
		public void copyTo(SystemArray array, int arrayIndex) {
			inner.copyTo(array, arrayIndex);
		}

		@Override
		public int lastIndexOfRange(Object obj, int startIndex, int count) {
			return inner.lastIndexOfRange(obj, startIndex, count);
		}

		@Override
		public Cursor enumerateRange(int positionInBound, int count2) {
			return inner.enumerateRange(positionInBound, count2);
		}

		/**
		 * When this wrapper reports read-only, as ReadOnlyList does, the view from inner is
		 * wrapped read-only as well.
		 */
		@Override
		public ObjectArrayList rangeView(int positionInBound, int count2) {
			ObjectArrayList view = inner.rangeView(positionInBound, count2);
			return isReadOnly() ? ObjectArrayList.asReadOnly(view) : view;
		}

		@Override
		public boolean isSynchronized() {
			return inner.isSynchronized();
		}
	
		@Override
		public boolean contains(Object o) {
			return inner.contains(o);
		}

		@Override
		public Object cloneList() {
			return inner.cloneList();
		}

		@Override
		public int indexOf(Object value) {
			return inner.indexOf(value);
		}

		@Override
		public boolean isReadOnly() {
			return inner.isReadOnly();
		}

		@Override
		public Cursor cursor() {
			return inner.cursor();

		}

		@Override
		public Iterator iterator() {
			return cursor();
		}
		@Override
		public int indexOfFrom(Object value, int startPosInBound) {
			return inner.indexOfFrom(value, startPosInBound);
		}

		/**
		 * Resolves to the innermost list's self, so self-insertion checks and SyncList lock
		 * objects reach the same object through any number of wrappers.
		 */
		@Override
		public Object self() {
			return inner.self();
		}
		@Override
		public int lastIndexOf(Object o) {
			return inner.lastIndexOf(o);
		}

		@Override
		public SystemArray toTypedArray(TypeInfo typeInfo) {
			return inner.toTypedArray(typeInfo);
		}

		@Override
		public int size() {
			return inner.size();
		}

		@Override
		public Object[] toArray() {
			return inner.toArray();
		}
	}

	/**
	 * Each structural change overridden here throws UnsupportedFormatException with the text from
	 * errorMessage; setItem is not among them.
	 */
	@TypeMarker
	static class FixedSizeList extends ListWrapper {
		public FixedSizeList(ObjectArrayList list) {
			super(list);
		}

		@Override
		public void insertAll(int positionInBound, Buffer2 collection) {
			throw new UnsupportedFormatException(errorMessage());
		}

		@Override
		public void appendAll(Buffer2 collection) {
			throw new UnsupportedFormatException(errorMessage());
		}

		@Override
		public void clear() {
			throw new UnsupportedFormatException(errorMessage());
		}

		protected String errorMessage() {
			throw new NullPointerException();
		}

		@Override
		public int addItem(Object obj) {
			throw new UnsupportedFormatException(errorMessage());
		}

		@Override
		public void removeAt(int index) {
			throw new UnsupportedFormatException(errorMessage());
		}

		@Override
		public void insertItem(int positionInBound, Object itemToInsert) {
			throw new UnsupportedFormatException(errorMessage());
		}

		@Override
		public void setCapacity(int capacity) {
			throw new UnsupportedFormatException(errorMessage());
		}

		@Override
		public void removeRange(int index, int count) {
			throw new UnsupportedFormatException(errorMessage());
		}

		@Override
		public void removeItem(Object obj) {
			throw new UnsupportedFormatException(errorMessage());
		}
	}

	/**
	 * Runs its delegated calls inside synchronized (syncRoot). Other code that locks the same
	 * object is therefore serialized with them.
	 */
	@TypeMarker
	static final class SyncList extends ListWrapper {
		private final Object syncRoot;

		SyncList(ObjectArrayList list) {
			super(list);
			// list.self() is the innermost list for plain lists and wrappers alike, so several
			// SyncLists over one list share a single lock.
			syncRoot = list.self();
		}

		@Override
		public final void setItem(int index, Object newItem) {
			synchronized (syncRoot) {
				inner.setItem(index, newItem);
			}
		}

		@Override
		public final void copyRangeTo(int index, SystemArray array, int arrayIndex, int count) {
			synchronized (syncRoot) {
				inner.copyRangeTo(index, array, arrayIndex, count);
			}
		}

		@Override
		public final void insertAll(int positionInBound, Buffer2 collection) {
			synchronized (syncRoot) {
				inner.insertAll(positionInBound, collection);
			}
		}

		@Override
		public final void copyAllTo(SystemArray array) {
			synchronized (syncRoot) {
				inner.copyAllTo(array);
			}
		}

		@Override
		public final void appendAll(Buffer2 collection) {
			synchronized (syncRoot) {
				inner.appendAll(collection);
			}
		}

		@Override
		public final int lastIndexOfFrom(Object obj, int startPosInBound) {
			synchronized (syncRoot) {
				return inner.lastIndexOfFrom(obj, startPosInBound);
			}
		}

		@Override
		public final int indexOfRange(Object obj, int startIndex, int count) {
			synchronized (syncRoot) {
				return inner.indexOfRange(obj, startIndex, count);
			}
		}

		@Override
		public final void copyTo(SystemArray array, int arrayIndex) {
			synchronized (syncRoot) {
				inner.copyTo(array, arrayIndex);
			}
		}

		@Override
		public final int lastIndexOfRange(Object obj, int startIndex, int count) {
			synchronized (syncRoot) {
				return inner.lastIndexOfRange(obj, startIndex, count);
			}
		}

		@Override
		public final Cursor enumerateRange(int positionInBound, int count) {
			synchronized (syncRoot) {
				return inner.enumerateRange(positionInBound, count);
			}
		}

		/**
		 * The returned view is wrapped again. Its SyncList takes syncRoot from the view's self(),
		 * which reaches the same innermost list, so the view locks the same object.
		 */
		@Override
		public final ObjectArrayList rangeView(int positionInBound, int count) {
			synchronized (syncRoot) {
				return ObjectArrayList.asSynchronized(inner.rangeView(positionInBound, count));
			}
		}

		@Override
		public final boolean isSynchronized() {
			return true;
		}

		@Override
		public final Object getItem(int idx) {
			synchronized (syncRoot) {
				return inner.getItem(idx);
			}
		}
	
		@Override
		public final void clear() {
			synchronized (syncRoot) {
				inner.clear();
			}
		}

		@Override
		public final boolean contains(Object o) {
			synchronized (syncRoot) {
				return inner.contains(o);
			}
		}

		@Override
		public final Object cloneList() {
			synchronized (syncRoot) {
				return inner.cloneList();
			}
		}

		@Override
		public final int addItem(Object obj) {
			synchronized (syncRoot) {
				return inner.addItem(obj);
			}
		}

		@Override
		public final void removeAt(int index) {
			synchronized (syncRoot) {
				inner.removeAt(index);
			}
		}

		@Override
		public final int indexOf(Object value) {
			synchronized (syncRoot) {
				return inner.indexOf(value);
			}
		}

		@Override
		public final boolean isReadOnly() {
			synchronized (syncRoot) {
				return inner.isReadOnly();
			}
		}

		/**
		 * The lock covers only creating the cursor; stepping through it later runs outside the
		 * lock.
		 */
		@Override
		public final Cursor cursor() {
			synchronized (syncRoot) {
				return inner.cursor();
			}

		}

		@Override
		public final Iterator iterator() {
			return cursor();
		}

		@Override
		public final int indexOfFrom(Object value, int startPosInBound) {
			synchronized (syncRoot) {
				return inner.indexOfFrom(value, startPosInBound);
			}
		}

		/**
		 * Returning the lock object keeps self-insertion detection in insertAll working through
		 * this wrapper.
		 */
		@Override
		public final Object self() {
			return syncRoot;
		}

		@Override
		public final int lastIndexOf(Object o) {
			synchronized (syncRoot) {
				return inner.lastIndexOf(o);
			}
		}

		@Override
		public final void insertItem(int positionInBound, Object itemToInsert) {
			synchronized (syncRoot) {
				inner.insertItem(positionInBound, itemToInsert);
			}
		}

		@Override
		public final SystemArray toTypedArray(TypeInfo typeInfo) {
			synchronized (syncRoot) {
				return inner.toTypedArray(typeInfo);
			}
		}

		@Override
		public final int size() {
			synchronized (syncRoot) {
				return inner.size();
			}
		}

		@Override
		public final void sort(Comparator c) {
			synchronized (syncRoot) {
				inner.sort(c);
			}
		}

		@Override
		public final Object[] toArray() {
			synchronized (syncRoot) {
				return inner.toArray();
			}
		}

		@Override
		public final void setCapacity(int capacity) {
			synchronized (syncRoot) {
				inner.setCapacity(capacity);
			}
		}

		@Override
		public final void removeRange(int index, int count) {
			synchronized (syncRoot) {
				inner.removeRange(index, count);
			}
		}

		@Override
		public final void sortRange(int index, int count2, Comparator comp) {
			synchronized (syncRoot) {
				inner.sortRange(index, count2, comp);
			}
		}

		@Override
		public final void removeItem(Object obj) {
			synchronized (syncRoot) {
				inner.removeItem(obj);
			}
		}

	}

	/**
	 * Adds rejection of setItem, sort and sortRange, and supplies the message text for
	 * FixedSizeList's overrides. Reads go through to inner.
	 */
	@TypeMarker
	static final class ReadOnlyList extends FixedSizeList {
		public ReadOnlyList(ObjectArrayList list) {
			super(list);
		}

		@Override
		public final void setItem(int index, Object newItem) {
			throw new UnsupportedFormatException("Can't modify a readonly list.");
		}

		@Override
		public final Object getItem(int idx) {
			return inner.getItem(idx);
		}
	
		/**
		 * The text used by every throwing override inherited from FixedSizeList.
		 */
		@Override
		protected final String errorMessage() {
			return "Can't modify a readonly list.";
		}

		@Override
		public final boolean isReadOnly() {
			return true;
		}

		@Override
		public final void sort(Comparator c) {
			throw new UnsupportedFormatException("Can't modify a readonly list.");
		}

		@Override
		public final void sortRange(int index, int count2, Comparator comp) {
			throw new UnsupportedFormatException("Can't modify a readonly list.");
		}

	}

	/**
	 * A live window [offset, offset + length) over inner, in which each index gets offset added.
	 * Writes through the view check the recorded version and then record the new one, so the view
	 * stays valid after its own changes. A change made to inner in any other way makes later
	 * checked calls, including size, throw IllegalStateException.
	 */
	@TypeMarker
	static final class RangeView extends ListWrapper {
		/**
		 * offset and length locate the window in inner; version is inner's version from the view's
		 * last own change.
		 */
		private int offset, length, version;

		public RangeView(ObjectArrayList list, int index, int count) {
			super(list);
			offset = index;
			length = count;
			version = list.getVersion();
		}

		private void checkVersion() {
			if (version != inner.getVersion())
				throw new IllegalStateException(
						"ArrayList view is invalid because the underlying ArrayList was modified.");
		}

		/**
		 * Checks the index against the window length and then writes to the matching slot in
		 * inner. Because inner.setItem raises the version, the new value is recorded.
		 */
		@Override
		public final void setItem(int index, Object newItem) {
			if (index < 0 || index >= length)
				throw new ArgumentOutOfRangeException("index");
			inner.setItem(offset + index, newItem);
			version = inner.getVersion();
		}

		/**
		 * The range is checked against the window, and only then is the offset added for inner.
		 */
		@Override
		public final void copyRangeTo(int index, SystemArray array, int arrayIndex, int count) {
			ObjectArrayList.checkRange(index, count, length);
			inner.copyRangeTo(offset + index, array, arrayIndex, count);
		}

		/**
		 * Position length is allowed and appends at the window's end. The window grows by the
		 * number of elements inserted.
		 */
		@Override
		public final void insertAll(int positionInBound, Buffer2 collection) {
			checkVersion();
			if (positionInBound < 0 || positionInBound > length)
				ObjectArrayList.ArrayError("index", positionInBound, "Index must be >= 0 and <= Count.");
			inner.insertAll(offset + positionInBound, collection);
			length += collection.size();
			version = inner.getVersion();
		}
	
		@Override
		public final void copyAllTo(SystemArray array) {
			copyTo(array, 0);
		}

		/**
		 * Inserts at the end of the window, offset + length, which is not necessarily the end of
		 * inner.
		 */
		@Override
		public final void appendAll(Buffer2 collection) {
			checkVersion();
			inner.insertAll(offset + length, collection);
			length += collection.size();
			version = inner.getVersion();
		}

		@Override
		public final int lastIndexOfFrom(Object obj, int startPosInBound) {
			return lastIndexOfRange(obj, startPosInBound, startPosInBound + 1);
		}

		/**
		 * Results are translated back to view indexes. For example, with offset 3, a match at
		 * inner index 5 is returned as 2.
		 */
		@Override
		public final int indexOfRange(Object obj, int startIndex, int count2) {
			if (startIndex < 0 || startIndex > length)
				ArrayError("startIndex", startIndex, "Does not specify valid index.");
			if (count2 < 0)
				ArrayError("count", count2, "Can't be less than 0.");
			if (startIndex > length - count2)
				throw new ArgumentOutOfRangeException("count", "Start index and count do not specify a valid range.");
			int pos = inner.indexOfRange(obj, offset + startIndex, count2);
			if (pos == -1)
				return -1;
			return pos - offset;
		}

		@Override
		public final void copyTo(SystemArray array, int arrayIndex) {
			this.copyRangeTo(0, array, arrayIndex, length);
		}

		/**
		 * Only rejects negative values before shifting by offset; -1 from inner passes through
		 * unchanged.
		 */
		@Override
		public final int lastIndexOfRange(Object obj, int startIndex, int count2) {
			if (startIndex < 0)
				ArrayError("startIndex", startIndex, "< 0");
			if (count2 < 0)
				ArrayError("count", count2, "count is negative.");
			int pos = inner.lastIndexOfRange(obj, offset + startIndex, count2);
			if (pos == -1)
				return -1;
			return pos - offset;
		}

		@Override
		public final Cursor enumerateRange(int positionInBound, int count) {
			checkRange(positionInBound, count, length);
			return inner.enumerateRange(offset + positionInBound, count);
		}

		/**
		 * The nested view wraps this view, so offsets add up. A view at offset 2 holding a nested
		 * view at 1 reads inner index 3.
		 */
		@Override
		public final ObjectArrayList rangeView(int positionInBound, int count) {
			checkRange(positionInBound, count, length);
			return new RangeView(this, positionInBound, count);
		}

		@Override
		public final boolean isSynchronized() {
			return false;
		}

		@Override
		public final Object getItem(int idx) {
			if (idx < 0 || idx >= length)
				throw new ArgumentOutOfRangeException("index");
			return inner.getItem(offset + idx);
		}
		
		/**
		 * Removes the whole window from inner and leaves the view empty but still usable.
		 */
		@Override
		public final void clear() {
			checkVersion();
			inner.removeRange(offset, length);
			length = 0;
			version = inner.getVersion();
		}

		@Override
		public final boolean contains(Object o) {
			return inner.indexOfRange(o, offset, length) >= 0;
		}

		/**
		 * Clones all of inner and places a view with the same offset and length on the clone.
		 */
		@Override
		public final Object cloneList() {
			return new ObjectArrayList.RangeView((ObjectArrayList) inner.cloneList(), offset, length);
		}

		/**
		 * Inserts just after the window's last element and returns the old length as the new
		 * element's view index.
		 */
		@Override
		public final int addItem(Object obj) {
			checkVersion();
			inner.insertItem(offset + length, obj);
			version = inner.getVersion();
			return length++;
		}

		@Override
		public final void removeAt(int index) {
			checkVersion();
			if (index < 0 || index >= length)
				ArrayError("index", index, "Index must be >= 0 and <= Count.");
			inner.removeAt(offset + index);
			length--;
			version = inner.getVersion();
		}

		@Override
		public final int indexOf(Object value) {
			return indexOfFrom(value, 0);
		}

		/**
		 * A RangeEnumerator over the window's slots in inner, carrying inner's version.
		 */
		@Override
		public final Cursor cursor() {
			return enumerateRange(0, length);
		}

		@Override
		public final Iterator iterator() {
			return cursor();
		}

		@Override
		public final int indexOfFrom(Object value, int startPosInBound) {
			return indexOfRange(value, startPosInBound, length - startPosInBound);
		}

		@Override
		public final int lastIndexOf(Object o) {
			return lastIndexOfFrom(o, length - 1);
		}

		@Override
		public final void insertItem(int positionInBound, Object itemToInsert) {
			checkVersion();
			if (positionInBound < 0 || positionInBound > length)
				ArrayError("index", positionInBound, "Index must be >= 0 and <= Count.");
			inner.insertItem(offset + positionInBound, itemToInsert);
			length++;
			version = inner.getVersion();
		}

		@Override
		public final SystemArray toTypedArray(TypeInfo typeInfo) {
			SystemArray ret = SystemArray.newArray(typeInfo, length);
			inner.copyRangeTo(offset, ret, 0, length);
			return ret;
		}

		/**
		 * Checks the version first, so calling size after an outside change throws
		 * IllegalStateException.
		 */
		@Override
		public final int size() {
			checkVersion();
			return length;
		}

		@Override
		public final void sort(Comparator c) {
			sortRange(0, length, c);
		}

		@Override
		public final Object[] toArray() {
			Object[] arr = new Object[length];
			inner.copyRangeTo(offset, SystemArray.wrapVector(arr), 0, length);
			return arr;
		}

		/**
		 * Only validates capacity against the window length; nothing is resized.
		 */
		@Override
		public final void setCapacity(int capacity) {
			if (capacity < length)
				throw new ArgumentOutOfRangeException();
		}

		@Override
		public final void removeRange(int index, int count) {
			checkVersion();
			ObjectArrayList.checkRange(index, count, length);
			inner.removeRange(offset + index, count);
			length -= count;
			version = inner.getVersion();
		}

		@Override
		public final void sortRange(int index, int count2, Comparator comp) {
			checkVersion();
			ObjectArrayList.checkRange(index, count2, length);
			inner.sortRange(offset + index, count2, comp);
			version = inner.getVersion();
		}

		/**
		 * The search and removal run in view indexes, and then inner's current version is recorded
		 * even when nothing was removed.
		 */
		@Override
		public final void removeItem(Object obj) {
			checkVersion();
			int index = indexOf(obj);
			if (index >= 0)
				removeAt(index);
			version = inner.getVersion();
		}
	}

	// Other names callers use for the members above.

	public Object get4(int index) {
		// Same result as get, including the range check in getItem.
		return get(index);
	}

	/**
	 * Same result as indexOf, searching from index 0.
	 */
	public int indexOf2(Object value) {
		return indexOf(value);
	}
}
