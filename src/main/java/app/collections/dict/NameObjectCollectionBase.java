/*
 * Keeps named entries in the order they were added, in a growable list. A DoubleHashTable indexes
 * each non-null name to its first entry, and a separate slot holds the first null-named entry.
 * Duplicate names all stay in the ordered list, but lookups by name through findEntry reach only
 * the first one added. Subclasses work through the protected addEntry, get, set, removeEntry,
 * keyAt and valueAt, and enumeration walks names by position.
 */
package app.collections.dict;

import app.collections3.DoubleHashTable;
import app.collections3.ElementCollection;
import app.collections3.ElementEnumerator;
import app.collections3.GrowableArrayList;
import app.collections3.HashCodeProviders;
import app.collections3.ICollection;
import app.collections3.IHashCodeProvider;
import app.collections3.Comparers;
import app.collections4.EqualityComparer;
import app.convert.InvalidOperationException;
import app.convert.NotSupportedException;

import java.util.Comparator;

//-------------------------------------------------------------
public abstract class NameObjectCollectionBase implements ElementCollection, ICollection {

    //-------------------------------------------------------------
    static final class NameValuePair {

        //-------------------------------------------------------------
        public String name;
        public Object value;

        //-------------------------------------------------------------
        public NameValuePair(String name, Object value) {
            this.name = name;
            this.value = value;
        }
    }

    //-------------------------------------------------------------
    private DoubleHashTable hashtable;
    /**
     * Lookups for a null name go here, since the hashtable is only asked about non-null names.
     */
    private NameValuePair nullKeyEntry;
    /**
     * Holds every NameValuePair in order of adding, duplicates included; size, keyAt and valueAt
     * read from it.
     */
    private GrowableArrayList entries;

    private EqualityComparer equalityComparer;
    private boolean readOnly = false;

    private IHashCodeProvider hashCodeProvider = HashCodeProviders.getDefault();
    private Comparator comparator = Comparers.getDefault();

    private int initialCapacity = 0;

    //-------------------------------------------------------------
    protected NameObjectCollectionBase() {
        this.initialize();
    }

    //-------------------------------------------------------------
    private NameValuePair findEntry(String name) {
        if(name != null) {
            return (NameValuePair) this.hashtable.get(name);
        }

        return this.nullKeyEntry;
    }

    //-------------------------------------------------------------
    private void initialize() {
        if(this.hashtable != null) {
            this.hashtable.clear();
            this.hashtable = null;
        }

        if(this.entries != null) {
            this.entries.clear();
            this.entries = null;
        }

        // Field initializers run before the constructor calls initialize, so equalityComparer is
        // still null on that first call and the table is built from the provider and comparator.
        this.hashtable = (this.equalityComparer != null) ?
            new DoubleHashTable(this.initialCapacity, this.equalityComparer) :
            new DoubleHashTable(this.initialCapacity, this.hashCodeProvider, this.comparator);

        this.entries = new GrowableArrayList();
        this.nullKeyEntry = null;
    }

    //-------------------------------------------------------------
    @Override
    public ElementEnumerator getEnumerator() {
        return new NameObjectEnumerator(this);
    }

    /** Walks the keys, as getEnumerator does. */
    @Override
    public java.util.Iterator iterator() {
        return getEnumerator();
    }

    //-------------------------------------------------------------
    protected final void addEntry(String name, Object value) {
        NameValuePair entry = new NameValuePair(name, value);
        // Only the first entry per name is indexed. Later entries with an equal name are still
        // appended below, and they appear in enumeration and in positional reads.
        if(name == null) {
            if(this.nullKeyEntry == null) {
                this.nullKeyEntry = entry;
            }
        }
        else if(this.hashtable.get(name) == null) {
            this.hashtable.add(name, entry);
        }

        // Appended whether or not the name was already indexed.
        this.entries.appendItem(entry);
    }

    //-------------------------------------------------------------
    @Override
    public Object getSelf() {
        return this;
    }

    //-------------------------------------------------------------
    protected final Object get(String name) {
        NameValuePair entry = this.findEntry(name);
        if(entry == null) {
            return null;
        }
        return entry.value;
    }

    //-------------------------------------------------------------
    protected final void removeEntry(String name) {
        if(name != null) {
            // The index entry or null slot is dropped first; the scan below then removes the
            // listed entries.
            this.hashtable.removeEntry(name);
        }
        else {
            this.nullKeyEntry = null;
        }

        // drop every entry with a matching key; the index only advances past kept entries
        int count = this.entries.size();
        int i = 0;
        while (i < count) {
            String key = this.keyAt(i);
            if(this.comparator != null) {
                if(this.comparator.compare(key, name) == 0) {
                    // Example: with names [a, b, a], removing a removes position 0, leaving [b, a]
                    // with i still 0. b is kept and i becomes 1. The a at position 1 then matches
                    // and is removed, leaving [b].
                    this.entries.removeAt(i);
                    count--;
                    continue;
                }
            }
            else {
                if(this.equalityComparer.areEqual(key, name)) {
                    this.entries.removeAt(i);
                    count--;
                    continue;
                }
            }
            i++;
        }
    }

    //-------------------------------------------------------------
    @Override
    public int size() {
        return this.entries.size();
    }

    //-------------------------------------------------------------
    protected final void set(String name, Object value) {
        // Only the first entry with this name is updated; a new entry is added only when none
        // exists.
        NameValuePair entry = this.findEntry(name);
        if(entry != null) {
            entry.value = value;
        } else {
            this.addEntry(name, value);
        }
    }

    //-------------------------------------------------------------
    protected final Object valueAt(int index) {
        // index is a position in entries, not in the hashtable, so duplicate names each have their
        // own position.
        NameValuePair entry = (NameValuePair) this.entries.itemAt(index);
        return entry.value;
    }

    //-------------------------------------------------------------
    protected final String keyAt(int index) {
        NameValuePair entry = (NameValuePair) this.entries.itemAt(index);
        return entry.name;
    }


    //-------------------------------------------------------------
    static final class NameObjectEnumerator implements ElementEnumerator {

        //-------------------------------------------------------------
        private NameObjectCollectionBase owner;
        /**
         * Starts at -1; next pre-increments, so its first call moves to 0.
         */
        private int index;

        //-------------------------------------------------------------
        NameObjectEnumerator(NameObjectCollectionBase owner) {
            this.owner = owner;
            this.reset();
        }

        //-------------------------------------------------------------
        @Override
        public final boolean hasNext() {
            // Only looks ahead; calling it more than once does not move the cursor.
            return (this.index + 1 < this.owner.size());
        }

        //-------------------------------------------------------------
        @Override
        public final Object next() {
            // Unlike hasNext, next moves the cursor. It throws InvalidOperationException rather
            // than stepping past the last position.
            if (this.index + 1 >= this.owner.size()) {
                throw new InvalidOperationException();
            }
            // Yields names, not values, and reads them live from the owner, so a removal during a
            // walk shifts what later positions return.
            return this.owner.keyAt(++this.index);
        }

        //-------------------------------------------------------------
        @Override
        public final void remove() {
            throw new NotSupportedException();
        }

        //-------------------------------------------------------------
        @Override
        public final void reset() {
            this.index = -1;
        }
    }
}
