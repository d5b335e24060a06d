/*
 * A map from non-null keys to values, kept in an array of Entry objects sorted by key and searched
 * by binary search with the given Comparator, or with OrdinalComparer.invariant when none is
 * given. Inserts go through putInternal, which finds the slot with indexOfKey, opens a gap with
 * insertSlot (growing the array to twice the new size when it is full) and writes into the Entry
 * already sitting in that slot. removeAt closes the gap by shifting later entries down. Each
 * insert, overwrite and removal bumps modCount, which SortedListEnumerator checks so that a cursor
 * fails after the list changes. KeyList and ValueList are read-only indexed views over the same
 * list, and the enumerator's mode chooses whether it yields keys, values or MapEntry pairs.
 */
package app.collections;

import app.fax.tasks.TypeMarker;
import app.fax.tasks.BitFlags;
import a.a.a.x5.b.a.array.ArrayUtil;
import a.a.a.x5.b.a.array.Copyable;
import app.core.lib.runtime.compat.system.array.StringUtil;
import a.a.a.x5.b.a.array.SystemArray;
import a.a.a.x5.b.a.convert.BaseHolder;
import app.convert.ArgumentException;
import app.convert.ArgumentOutOfRangeException;
import app.convert.InvalidStateException;
import app.convert.NullArgumentException;
import app.convert.UnsupportedFormatException;

import java.util.Comparator;
import java.util.Iterator;

@TypeMarker
public class SortedList implements Copyable, KeyedCollection {

    @TypeMarker
    public static class Entry extends BaseHolder<Entry> {
        Object key;
        Object value;

        @Override
        public Object clone() {
            return copy();
        }

        @Override
        public boolean equals(Object obj) {
            // With assertionsDisabled set to true this branch is never taken, so a null argument
            // falls through to the next test and gives false.
            if (!assertionsDisabled && obj == null) {
                throw new AssertionError();
            } else if (ArrayUtil.referenceEquals(null, obj)) {
                return false;
            } else {
                if (ArrayUtil.referenceEquals(this, obj)) {
                    return true;
                }
                if (!(obj instanceof Entry)) {
                    return false;
                }
                Entry entry = (Entry) obj;
                return ArrayUtil.areEqual(entry.key, key) && ArrayUtil.areEqual(entry.value, value);
            }
        }

        @Override
        public int hashCode() {
            // Combines the two hashes as key * 31 + value, using 0 for a null part.
            return (key != null ? key.hashCode() : 0) * 31 + (value != null ? value.hashCode() : 0);
        }

        @Override
        public Object cloneObject() {
            return copy();
        }

        @Override
        public void assign(Object obj) {
            copyTo((Entry) obj);
        }

        /**
         * The new Entry refers to the same key and value objects, so only the holder is copied.
         */
        public Entry copy() {
            Entry entry = new Entry();
            copyTo(entry);
            return entry;
        }

        public void copyTo(Entry entry) {
            entry.key = key;
            entry.value = value;
        }

        private static boolean assertionsDisabled = true;
    }

    @TypeMarker
    static final class KeyList implements IndexedBuffer {
        @Override
        public final void copyTo(SystemArray systemarray, int i) {
            if (systemarray == null) {
                throw new NullArgumentException("arr");
            }
            // The whole key sequence must fit between i and the end of the array.
            if (i < 0 || list.size() + i > systemarray.getTotalLength()) {
                throw new ArgumentOutOfRangeException("i");
            }
            // Mode 0 makes the enumerator yield keys in ascending key order.
            Cursor2 cursor = new SortedListEnumerator(list, 0);
            do {
                if (!cursor.hasNext()) {
                    return;
                }
                systemarray.setAt(cursor.next(), i);
                i++;
            } while (true);
        }

        @Override
        public final Object get(int i) {
            return list.getKeyAt(i);
        }

        /** The key's index in the list, or -1. */
        @Override
        public final int indexOf(Object obj) {
            return list.indexOf(obj);
        }

        @Override
        public final int addItem(Object obj) {
            throw new UnsupportedFormatException("IList::Add not supported");
        }

        @Override
        public final void removeAt(int i) {
            throw new UnsupportedFormatException("IList::RemoveAt not supported");
        }

        @Override
        public final Cursor2 cursor() {
            return new SortedListEnumerator(list, 0);
        }

        @Override
        public final Iterator iterator() {
            return cursor();
        }

        @Override
        public final Object self() {
            return list.self();
        }

        @Override
        public final int size() {
            return list.size();
        }

        public KeyList(SortedList sortedlist1) {
            if (sortedlist1 == null) {
                throw new NullArgumentException();
            } else {
                list = sortedlist1;
                return;
            }
        }

        private SortedList list;
    }

    @TypeMarker
    static final class ValueList implements IndexedBuffer {
        @Override
        public final void copyTo(SystemArray systemarray, int i) {
            if (systemarray == null) {
                throw new NullArgumentException("arr");
            }
            if (i < 0 || list.size() + i > systemarray.getTotalLength()) {
                throw new ArgumentOutOfRangeException("i");
            }
            // Mode 1 makes the enumerator yield the values, in the order of their keys.
            Cursor2 cursor = new SortedListEnumerator(list, 1);
            do {
                if (!cursor.hasNext()) {
                    return;
                }
                systemarray.setAt(cursor.next(), i);
                i++;
            } while (true);
        }

        @Override
        public final Object get(int i) {
            return list.getValueAt(i);
        }

        /** The index of the first entry holding the value, or -1. */
        @Override
        public final int indexOf(Object obj) {
            // A linear scan, since the values are not sorted. A null argument matches only null
            // values, and otherwise equals is called on the argument.
            for (int i = 0; i < list.size(); i++) {
                Object value = list.getValueAt(i);
                if (obj == null ? value == null : obj.equals(value)) {
                    return i;
                }
            }
            return -1;
        }

        @Override
        public final int addItem(Object obj) {
            throw new UnsupportedFormatException("IList::Add not supported");
        }

        @Override
        public final void removeAt(int i) {
            throw new UnsupportedFormatException("IList::RemoveAt not supported");
        }

        @Override
        public final Cursor2 cursor() {
            return new SortedListEnumerator(list, 1);
        }

        @Override
        public final Iterator iterator() {
            return cursor();
        }

        @Override
        public final Object self() {
            return list.self();
        }

        @Override
        public final int size() {
            return list.size();
        }

        public ValueList(SortedList sortedlist1) {
            if (sortedlist1 == null) {
                throw new NullArgumentException();
            } else {
                list = sortedlist1;
                return;
            }
        }

        private SortedList list;
    }

    static final class EnumeratorMode extends BitFlags {
        static {
            // Registers the mode names for EnumeratorMode, which next looks up through
            // BitFlags.nameOf when a mode number has no case.
            BitFlags.register(new EnumeratorModeType(EnumeratorMode.class, Integer.class));
        }

        private EnumeratorMode() {
        }
    }

    /**
     * A cursor over the list that records modCount and size when it is created. Each hasNext
     * advances one slot and reads that entry's key and value, and next returns the key, the value
     * or a MapEntry, depending on mode.
     */
    static final class SortedListEnumerator implements Copyable, EntryCursor {
        public SortedListEnumerator(SortedList list, int mode) {
            this.list = list;
            version = list.modCount;
            size = list.size();
            this.mode = mode;
            reset();
        }

        @Override
        public final Object getKey() {
            if (!finished && index < size && index != -1)
                return currentKey;
            throw new IllegalStateException(OUT_OF_SYNC_MESSAGE);
        }

        @Override
        public final Object getValue() {
            if (finished || index >= size || index == -1)
                throw new IllegalStateException(OUT_OF_SYNC_MESSAGE);
            return currentValue;
        }

        @Override
        public final boolean hasNext() {
            // Any insert, overwrite or removal after construction changes modCount, so the walk
            // throws instead of reading shifted entries.
            if (list.modCount != version || finished)
                throw new InvalidStateException(OUT_OF_SYNC_MESSAGE);
            Entry aentry[] = list.entries;
            // index starts at -1 after reset, so the first call reads slot 0. Once index reaches
            // size, every later call returns false.
            index++;
            if (index < size) {
                // The key and value are read into fields, so getKey, getValue and next return what
                // this step saw.
                Entry entry = aentry[index].copy();
                currentKey = entry.key;
                currentValue = entry.value;
                return true;
            }
            currentKey = null;
            currentValue = null;
            return false;
        }

        public final void reset() {
            if (list.modCount != version || finished)
                throw new IllegalStateException(OUT_OF_SYNC_MESSAGE);
            index = -1;
            currentKey = null;
            currentValue = null;
        }

        @Override
        public final void remove() {
            throw new UnsupportedFormatException();
        }

        @Override
        public final MapEntry current() {
            // Valid only between a hasNext that returned true and the next call to it. The pair is
            // built from the values read at that step.
            if (finished || index >= size || index == -1)
                throw new IllegalStateException(OUT_OF_SYNC_MESSAGE);
            else {
                return new MapEntry(currentKey, currentValue);
            }
        }

        @Override
        public final Object next() {
            if (finished || index >= size || index == -1)
                throw new IllegalStateException(OUT_OF_SYNC_MESSAGE);
            // Mode 0 gives keys (KeyList), 1 gives values (ValueList) and 2 gives MapEntry pairs
            // (the list's own cursor). Any other number throws.
            switch (mode) {
                case 0:
                    return currentKey;

                case 1:
                    return currentValue;

                case 2:
                    return current();
            }
            throw new UnsupportedFormatException(StringUtil.concatStrings(BitFlags.nameOf(EnumeratorMode.class, mode), " is not a supported mode."));
        }

        private boolean finished = false;
        private SortedList list;
        private int index;
        private int version;
        private Object currentKey;
        private Object currentValue;
        private int size;
        private int mode;
        private static String OUT_OF_SYNC_MESSAGE = "SortedList.Enumerator: snapshot out of sync.";
    }

    public SortedList() {
        syncRoot = new Object();
        // Starts with 16 preallocated entries and no comparer, so keys compare through
        // OrdinalComparer.invariant.
        initialize(initialCapacity = 16, true);
    }

    public SortedList(KeyedCollection keyedcollection, Comparator comparator) {
        syncRoot = new Object();
        if (keyedcollection == null)
            throw new NullArgumentException("dictionary");
        // The array is sized to the source's entry count, so the adds below fill it without
        // growing.
        initialize(keyedcollection.size(), true);
        // Set before the adds, so they sort the copied keys by this comparator. Two source keys
        // that compare equal under it make add throw ArgumentException.
        comparer = comparator;
        EntryCursor cursor = keyedcollection.cursor();
        while (cursor.hasNext())
            add(cursor.getKey(), cursor.getValue());
    }

    public SortedList(Comparator comparator, int i) {
        syncRoot = new Object();
        // A capacity of 0 is allowed. The first insert then grows the array to 2 slots.
        if (i < 0)
            throw new ArgumentOutOfRangeException("capacity");
        initialCapacity = i != 0 ? 16 : 0;
        comparer = comparator;
        initialize(i, true);
    }

    public SortedList(Comparator comparator) {
        syncRoot = new Object();
        comparer = comparator;
        initialize(16, true);
    }

    private void initialize(int i, boolean flag) {
        entries = createEntries(i);
        count = 0;
        modCount = 0;
    }

    /**
     * A missing key gives null, the same as a key stored with a null value. Use containsKey to
     * tell the two apart.
     */
    private Object findValue(Object obj) {
        int i = indexOfKey(obj);
        if (i >= 0)
            return entries[i].value;
        else
            return null;
    }

    /**
     * Fills every slot with a fresh Entry, because inserts write into the existing object instead
     * of storing a new one.
     */
    private static Entry[] createEntries(int i) {
        Entry aentry[] = new Entry[i];
        for (int j = 0; j < i; j++)
            aentry[j] = new Entry();

        return aentry;
    }

    // Binary search; returns the index of the key or the complement of its insertion point.
    private int indexOfKey(Object obj) {
        Entry aentry[] = entries;
        int i = 0;
        int j = size();
        // An empty list returns -1, which is ~0, meaning insert at slot 0.
        if (j == 0)
            return -1;
        Comparator comparator = comparer;
        if (comparator == null)
            comparator = OrdinalComparer.invariant;
        int k = 0;
        // Example: keys [10, 20, 30] and a search for 25 give i = 1 (20 < 25, so k = 2), then i =
        // 2 (30 > 25, so j = 1). The loop ends and returns ~2, which is -3, meaning insert at slot
        // 2.
        for (j--; k <= j; ) {
            // The shift binds after the addition, so this is (k + j) / 2.
            i = k + j >> 1;
            int l = comparator.compare(aentry[i].key, obj);
            if (l == 0)
                return i;
            if (l < 0)
                k = i + 1;
            else
                j = i - 1;
        }

        return ~k;
    }

    /**
     * Makes room for a new entry at slot j when the list will hold i entries, growing the array to
     * 2 * i slots if i exceeds the capacity.
     */
    private void insertSlot(int i, int j) {
        Entry aentry[] = entries;
        int k = getCapacity();
        boolean flag;
        Entry newEntries[] = null;
        // flag is true when j falls inside the current entries, so the entries from j on must move
        // up one slot. Inserting at the end needs no shift.
        if (j >= 0 && j < size())
            flag = true;
        else
            flag = false;
        // Example: with 16 slots all used, inserting makes i = 17, so the new array has 34 slots.
        if (i > k) {
            int l = i << 1;
            newEntries = createEntries(l);
        }
        if (newEntries != null) {
            if (flag) {
                // Copies the entries before j unchanged, and the entries from j on into slot j + 1
                // onward, leaving slot j as a fresh empty Entry.
                if (j > 0)
                    copyEntries(aentry, 0, newEntries, 0, j);
                int i1 = size() - j;
                if (i1 > 0)
                    copyEntries(aentry, j, newEntries, j + 1, i1);
            } else {
                copyEntries(aentry, 0, newEntries, 0, size());
            }
            entries = newEntries;
        } else if (flag) {
            int j1 = size() - j;
            // The source and destination overlap here, so copyEntries goes through a temporary
            // array.
            copyEntries(aentry, j, aentry, j + 1, j1);
        }
    }

    /**
     * flag chooses between overwriting an existing key (true, for put) and rejecting it (false,
     * for add).
     */
    private void putInternal(Object obj, Object obj1, boolean flag) {
        int x;
        if (obj == null)
            throw new NullArgumentException("null key");
        try {
            // Comparator failures, such as keys the comparator cannot compare, come out as
            // InvalidStateException.
            x = indexOfKey(obj);
        } catch (RuntimeException exception) {
            throw new InvalidStateException();
        }
        Entry aentry[] = entries;
        if (x >= 0) {
            if (!flag) {
                String s = StringUtil.formatMessage("Key '{0}' already exists in list.", obj);
                throw new ArgumentException(s);
            }
            aentry[x].value = obj1;
        } else {
            // Turns the negative search result back into the insertion slot.
            int k = ~x;
            if (k > getCapacity() + 1) {
                RuntimeException runtimeexception = new RuntimeException(StringUtil.concat("SortedList::internal error (", obj, ", ", obj1, ") at [", Integer.valueOf(k), "]"));
                throw runtimeexception;
            }
            // Makes the gap before writing. The Entry left at slot k is then filled in place, and
            // it is never the same object as its shifted neighbour.
            insertSlot(size() + 1, k);
            Entry aentry1[] = entries;
            aentry1[k].key = obj;
            aentry1[k].value = obj1;
            count++;
        }
        // Overwrites bump modCount too, so any open cursor fails after either kind of change.
        modCount++;
    }

    private static void copyEntries(Entry aentry[], int i, Entry aentry1[], int j, int k) {
        int l = 0;
        Entry aentry2[];
        // Overlapping ranges within the same array are copied through a temporary array.
        if (aentry == aentry1 && (i < j && i + k > j || j < i && j + k > i)) {
            aentry2 = new Entry[k];
            System.arraycopy(aentry, i, aentry2, 0, k);
            i = 0;
        } else
            aentry2 = aentry;
        // Each destination slot gets a new Entry copy, so that after a shift no two slots share
        // one object, and writing into one slot cannot change another.
        for (; l < k; l++)
            aentry1[j + l] = aentry2[i + l].copy();
    }

    @Override
    public Object get(Object obj) {
        if (obj == null)
            throw new NullArgumentException();
        else
            return findValue(obj);
    }

    /**
     * Example: with 3 entries, removeAt(0) copies slots 1 and 2 down to 0 and 1 and sets count to
     * 2. Removing the last entry only clears its key and value.
     */
    public void removeAt(int i) {
        Entry aentry[] = entries;
        int j = size();
        if (i < 0 || i >= j)
            throw new ArgumentOutOfRangeException("index out of range");
        j--;
        if (i != j) {
            copyEntries(aentry, i + 1, aentry, i, j - i);
        } else {
            aentry[i].key = null;
            aentry[i].value = null;
        }
        count--;
        modCount++;
    }

    @Override
    public void put(Object obj, Object obj1) {
        if (obj == null)
            throw new NullArgumentException();
        // Both checks return false in this class, so put overwrites an existing key or inserts a
        // new one.
        if (isReadOnly())
            throw new UnsupportedFormatException("SortedList is Read Only.");
        // This search is not wrapped, so a comparator failure here propagates as thrown. The one
        // inside putInternal is wrapped.
        if (indexOfKey(obj) < 0 && isFixedSize())
            throw new UnsupportedFormatException("Key not found and SortedList is fixed size.");
        else
            putInternal(obj, obj1, true);
    }


    @Override
    public boolean containsKey(Object obj) {
        if (obj == null)
            throw new NullArgumentException();
        int x;
        try {
            // Comparator failures come out as IllegalStateException.
            x = indexOfKey(obj);
        } catch (RuntimeException exception) {
            throw new IllegalStateException();
        }
        return x >= 0;
    }

    public Object getValueAt(int i) {
        if (i < 0 || i >= size())
            throw new ArgumentOutOfRangeException("index out of range");
        return entries[i].value;
    }

    public Object getKeyAt(int i) {
        if (i < 0 || i >= size())
            throw new ArgumentOutOfRangeException("index out of range");
        return entries[i].key;
    }

    public boolean isFixedSize() {
        return false;
    }

    public boolean isReadOnly() {
        return false;
    }

    public boolean containsKeyChecked(Object obj) {
        if (obj == null)
            throw new NullArgumentException();
        try {
            return containsKey(obj);
        } catch (RuntimeException exception) {
            throw new IllegalStateException();
        }
    }

    public IndexedBuffer getValueList() {
        return new ValueList(this);
    }

    @Override
    public void copyTo(SystemArray systemarray, int i) {
        if (systemarray == null)
            throw new NullArgumentException();
        if (i < 0)
            throw new ArgumentOutOfRangeException();
        if (systemarray.getRank() > 1)
            throw new ArgumentException("array is multi-dimensional");
        // A start index at or past the end of the array is rejected even when the list is empty.
        if (i >= systemarray.getTotalLength())
            throw new NullArgumentException("arrayIndex is greater than or equal to array.Length");
        if (size() > systemarray.getTotalLength() - i)
            throw new NullArgumentException("Not enough space in array from arrayIndex to end of array");
        // Writes the entries in key order. Each array element is a cloned MapEntry built from that
        // step's key and value.
        for (EntryCursor entrycursor = cursor(); entrycursor.hasNext(); i++) {
            systemarray.setAt(entrycursor.current().cloneEntry(), i);
        }

    }

    @Override
    public Buffer2 keySet() {
        return new KeyList(this);
    }

    @Override
    public Iterator iterator() {
        return cursor();
    }

    public int indexOf(Object obj) {
        if (obj == null)
            throw new NullArgumentException();
        int x;
        try {
            x = indexOfKey(obj);
        } catch (RuntimeException exception) {
            throw new InvalidStateException();
        }
        // Any negative search result becomes -1.
        return x | x >> 31;
    }

    @Override
    public Object self() {
        // Returns a separate lock object, not the list itself. KeyList and ValueList return the
        // same object.
        return syncRoot;
    }

    public int getCapacity() {
        // Counts every allocated slot, including the spare entries past count.
        return entries.length;
    }

    @Override
    public EntryCursor cursor() {
        // Mode 2, so iterating the list itself yields MapEntry pairs in key order.
        return new SortedListEnumerator(this, 2);
    }

    @Override
    public void add(Object obj, Object obj1) {
        putInternal(obj, obj1, false);
    }

    /** The value for the key, as get gives it (the keyed read of the dictionary). */
    @Override
    public Object removeAt(Object key) {
        return get(key);
    }

    /** Adds the entry, as add does (a key already present is an error). */
    @Override
    public void replace(Object obj, Object obj1) {
        add(obj, obj1);
    }

    @Override
    public int size() {
        return count;
    }

    @Override
    public void removeKey(Object obj) {
        // indexOf gives -1 for a missing key, so nothing is removed in that case. A null key
        // throws.
        int i = indexOf(obj);
        if (i >= 0)
            removeAt(i);
    }

    @Override
    public Object duplicate() {
        // The copy is built by re-adding every entry through the constructor, so its array is
        // sized to the current count.
        SortedList sortedlist = new SortedList(this, comparer);
        // Copying modCount keeps the copy's change counter at the same value as this list's.
        sortedlist.modCount = modCount;
        return sortedlist;
    }

    /**
     * Slots 0 to count - 1 are sorted by key, with no two keys comparing equal. Later slots hold
     * non-null Entry objects that inserts reuse.
     */
    private Entry entries[];
    private int count;
    /**
     * Bumped by every add, put and removeAt. Enumerators compare against it.
     */
    private int modCount;
    private final Object syncRoot;
    /**
     * When null, OrdinalComparer.invariant orders the keys.
     */
    private Comparator comparer;
    private int initialCapacity;
}
