/*
 * Implements a key/value dictionary as a singly linked list with linear lookups. New keys are
 * linked at the tail, so enumeration follows insertion order. A version counter is bumped on
 * inserts and clear, and enumerators compare it on each call so they fail fast once the dictionary
 * changes. A read-only view wraps the same list and yields either keys or values through its own
 * enumerator.
 */
package app.collections.dict;

import app.collections3.DictionaryEntry;
import app.collections3.ElementCollection;
import app.collections3.ElementEnumerator;
import app.collections3.ICollection;
import app.collections3.IDictionaryBase;
import app.collections3.IDictionaryEnumerator;
import app.convert.ArgumentException;
import app.convert.ArgumentNullException;
import app.convert.ArgumentOutOfRangeException;
import app.convert.ArrayView;
import app.convert.IndexOutOfRangeException;
import app.convert.InvalidOperationException;
import app.convert.NotSupportedException;

import java.util.Comparator;

//-------------------------------------------------------------
public class ListDictionary implements ElementCollection, IDictionaryBase, ICollection {

    //-------------------------------------------------------------
    static final class DictionaryNode {

        //-------------------------------------------------------------
        public Object key;
        public Object value;
        public DictionaryNode next;

        //-------------------------------------------------------------
        public DictionaryNode(Object key, Object value, DictionaryNode next) {
            this.key = key;
            this.value = value;
            this.next = next;
        }
    }

    //-------------------------------------------------------------
    static final class DictionaryEnumerator implements IDictionaryEnumerator, ElementEnumerator {

        //-------------------------------------------------------------
        private ListDictionary owner;
        /**
         * Tells apart the two states in which current is null: true before the first hasNext,
         * false once the walk has run off the end.
         */
        private boolean atStart;
        private DictionaryNode current;
        /**
         * Owner's version at creation. A later insert or clear changes owner.version and makes
         * every call that checks it throw.
         */
        private int expectedVersion;

        //-------------------------------------------------------------
        public DictionaryEnumerator(ListDictionary owner) {
            this.owner = owner;
            this.expectedVersion = owner.version;
            // The version check inside reset cannot fail here, since expectedVersion was just
            // copied.
            this.reset();
        }

        //-------------------------------------------------------------
        private void checkVersion() {
            if(this.expectedVersion != this.owner.version) {
                throw new InvalidOperationException("The ListDictionary's contents changed after this enumerator was instantiated.");
            }
        }

        //-------------------------------------------------------------
        private DictionaryNode currentNode() {
            this.checkVersion();
            DictionaryNode c = this.current;
            // Null means hasNext has not been called yet or has already returned false.
            if(c == null) {
                throw new InvalidOperationException("Enumerator is positioned before the collection's first element or after the last element.");
            }
            return c;
        }

        //-------------------------------------------------------------
        @Override
        public final Object getKey() {
            DictionaryNode c = this.currentNode();
            return c.key;
        }

        //-------------------------------------------------------------
        @Override
        public final Object getValue() {
            DictionaryNode c = this.currentNode();
            return (c.value);
        }

        //-------------------------------------------------------------
        @Override
        public final boolean hasNext() {
            this.checkVersion();
            DictionaryNode c;
            // hasNext is what moves the cursor: from the start it steps to head, otherwise to
            // current.next. With a→b, the first call lands on a and the second on b. The third
            // lands on null and returns false, and later calls stay false because atStart is
            // cleared.
            if(this.current == null) {
                if(!this.atStart) {
                    return false;
                }
                c = this.owner.head;
            }
            else {
                c = this.current.next;
            }
            this.current = c;
            this.atStart = false;
            return (c != null);
        }

        //-------------------------------------------------------------
        @Override
        public final Object next() {
            return this.nextEntry();
        }

        //-------------------------------------------------------------
        @Override
        public final DictionaryEntry nextEntry() {
            // Reads the node that hasNext moved to without advancing, so two calls with no hasNext
            // between them return the same entry.
            Object key = this.currentNode().key;
            return new DictionaryEntry(key, this.current.value);
        }

        //-------------------------------------------------------------
        @Override
        public final void remove() {
            throw new NotSupportedException();
        }

        //-------------------------------------------------------------
        @Override
        public final void reset() {
            // reset keeps the old expectedVersion, so after the dictionary changes it throws
            // rather than restarting.
            this.checkVersion();
            this.atStart = true;
            this.current = null;
        }

    }

    //-------------------------------------------------------------
    static final class ReadOnlyDictionary implements ElementCollection {

        //-------------------------------------------------------------
        private ListDictionary dictionary;
        /**
         * True makes the enumerator yield keys, false yields values; asReadOnly passes false.
         */
        private boolean keysOnly;

        //-------------------------------------------------------------
        public ReadOnlyDictionary(ListDictionary dictionary, boolean keysOnly) {
            this.dictionary = dictionary;
            this.keysOnly = keysOnly;
        }

        //-------------------------------------------------------------
        @Override
        public final void copyTo(ArrayView array, int index) {
            if(array == null) {
                throw new ArgumentNullException("array", "Array cannot be null.");
            }
            if(index < 0) {
                throw new ArgumentOutOfRangeException("index", "index is less than 0");
            }
            // An index equal to the count passes this check, which lets an empty dictionary copy
            // to the very end of the array.
            if(index > array.getCount()) {
                throw new IndexOutOfRangeException("index is too large");
            }
            // Example: with an array of 5, index 3 and 3 entries, 3 > 5 - 3 throws before anything
            // is written.
            if(this.size() > (array.getCount() - index)) {
                throw new ArgumentException("Not enough room in the array");
            }

            ElementEnumerator e = this.getEnumerator();
            while(e.hasNext()) {
                // Writes keys or values, as chosen by keysOnly, in list order.
                array.setValue(e.next(), index);
                ++index;
            }
        }

        //-------------------------------------------------------------
        @Override
        public final ElementEnumerator getEnumerator() {
            // Each call wraps a new DictionaryEnumerator, which fails once the dictionary is
            // changed after its creation.
            return new ReadOnlyEnumerator(this.dictionary.getEnumerator(), this.keysOnly);
        }

        //-------------------------------------------------------------
        @Override
        public final java.util.Iterator iterator() {
            return this.getEnumerator();
        }

        //-------------------------------------------------------------
        @Override
        public final Object getSelf() {
            return this.dictionary.getSelf();
        }

        //-------------------------------------------------------------
        @Override
        public final int size() {
            // Reads the live count, so the view reflects later additions to the dictionary.
            return this.dictionary.size();
        }

        //-------------------------------------------------------------
        static final class ReadOnlyEnumerator implements ElementEnumerator {

            //-------------------------------------------------------------
            private IDictionaryEnumerator inner;
            private boolean keysOnly;

            //-------------------------------------------------------------
            public ReadOnlyEnumerator(IDictionaryEnumerator inner, boolean keysOnly) {
                this.inner = inner;
                this.keysOnly = keysOnly;
            }

            //-------------------------------------------------------------
            @Override
            public final boolean hasNext() {
                // The inner hasNext advances the cursor; next then only reads the key or value at
                // that position.
                return this.inner.hasNext();
            }

            //-------------------------------------------------------------
            @Override
            public final Object next() {
                if(this.keysOnly) {
                    return this.inner.getKey();
                }
                return this.inner.getValue();
            }

            //-------------------------------------------------------------
            @Override
            public final void remove() {
                throw new NotSupportedException();
            }

            //-------------------------------------------------------------
            @Override
            public final void reset() {
                this.inner.reset();
            }
        }

    }

    // =============================================================
    // State (Primary Data)
    // =============================================================

    private DictionaryNode head;
    /**
     * Kept equal to the number of nodes by insertNode and clear, so size needs no walk.
     */
    private int count;
    /**
     * Bumped on each insert and on clear, but not when put replaces a value.
     */
    private int version;
    /**
     * When null, keys match by equals; otherwise a match is compare returning 0.
     */
    private Comparator comparator;

    // =============================================================
    // Initialization Logic
    // =============================================================

    //-------------------------------------------------------------
    public ListDictionary() {
        this.count = 0;
        this.version = 0;
        this.comparator = null;
        this.head = null;
    }

    //-------------------------------------------------------------
    public  ListDictionary(Comparator comparator) {
        this();
        this.comparator = comparator;
    }

    // =============================================================
    // Retrieval Logic (Primary Operations)
    // =============================================================

    //-------------------------------------------------------------
    private DictionaryNode findWithPrevious(Object key, DictionaryNode[] previous) {
        if(key == null) {
            throw new ArgumentNullException("key", "Attempted lookup for a null key.");
        }

        DictionaryNode node;
        node = this.head;
        // previous trails one node behind. On a miss it ends on the tail, or stays null for an
        // empty list, so the caller can link the new node there. On a hit it points at the node
        // before the match, or is null if the match is head.
        previous[0] = null;
        if(this.comparator == null) {
            // no comparer, use 'equals'
            while((node != null) && !key.equals(node.key)) {
                previous[0] = node;
                node = node.next;
            }
        }
        else {
            // use comparer
            while(node != null) {
                if(this.comparator.compare(key, node.key) == 0) {
                    // found
                    break;
                }
                previous[0] = node;
                node = node.next;
            }
        }

        return (node);
    }

    //-------------------------------------------------------------
    private void insertNode(Object key, Object value, DictionaryNode previous) {
        // attach to list
        if(previous == null) {
            // From put and add this branch runs only when the list is empty, because a miss
            // otherwise leaves previous at the tail.
            this.head = new DictionaryNode(key, value, this.head);
        }
        else {
            // Example: for list a→b, adding c finds no match with previous at b, so c is linked
            // after b and insertion order is kept.
            previous.next = new DictionaryNode(key, value, previous.next);
        }

        this.count++;
        // Makes enumerators created before this insert throw on their next call.
        this.version++;
    }

    //-------------------------------------------------------------
    private DictionaryNode findNode(Object key) {
        // Same matching rules as findWithPrevious, without tracking the predecessor.
        if(key == null) {
            throw new ArgumentNullException("key", "Attempted lookup for a null key.");
        }
        DictionaryNode node = this.head;
        if(this.comparator == null) {
            // no comparer, use 'equals'
            while((node != null) && !key.equals(node.key)) {
                node = node.next;
            }
        }
        else {
            // use comparer
            while(node != null) {
                if(this.comparator.compare(key, node.key) == 0) {
                    // found
                    break;
                }
                node = node.next;
            }
        }
        return (node);
    }

    // =============================================================
    // Manipulation Logic
    // =============================================================

    //-------------------------------------------------------------
    public void put(Object key, Object value) {
        DictionaryNode[] previous = { null };
        DictionaryNode node = this.findWithPrevious(key, previous);
        DictionaryNode prev = previous[0];
        if(node != null) {
            // An existing key has its value replaced in place. Count and version are untouched, so
            // open enumerators keep working.
            node.value = value;
            return;
        }
        this.insertNode(key, value, prev);
    }

    // =============================================================
    // Destruction Logic
    // =============================================================

    //-------------------------------------------------------------
    public void clear() {
        this.head = null;
        this.count = 0;
        // Dropping head detaches every node at once; the version bump makes enumerators already
        // handed out throw.
        this.version++;
    }

    // =============================================================
    // Overrides
    // =============================================================

    //-------------------------------------------------------------
    @Override
    public boolean contains(Object value) {
        // The argument is matched against keys, so a null argument throws ArgumentNullException
        // from findNode.
        return this.findNode(value) != null;
    }

    //-------------------------------------------------------------
    @Override
    public void copyTo(ArrayView array, int index) {
        if(array == null) {
            throw new ArgumentNullException("array", "Array cannot be null.");
        }
        if(index < 0) {
            throw new ArgumentOutOfRangeException("index", "index is less than 0");
        }
        if(index > array.getCount()) {
            throw new IndexOutOfRangeException("index is too large");
        }
        if(this.size() > (array.getCount() - index)) {
            throw new ArgumentException("Not enough room in the array");
        }

        // Only keys are written. The argument checks above are the same as in
        // ReadOnlyDictionary.copyTo.
        java.util.Iterator e = this.iterator();
        while(e.hasNext()) {
            DictionaryEntry d = (DictionaryEntry) e.next();
            array.setValue(d.getKey(), index);
            ++index;
        }
    }

    //-------------------------------------------------------------
    @Override
    public IDictionaryEnumerator getEnumerator() {
        return new DictionaryEnumerator(this);
    }

    //-------------------------------------------------------------
    @Override
    public java.util.Iterator iterator() {
        return this.getEnumerator();
    }

    //-------------------------------------------------------------
    @Override
    public Object getSelf() {
        return this;
    }

    //-------------------------------------------------------------
    @Override
    public Object get(Object key) {
        DictionaryNode node = this.findNode(key);
        if(node == null) {
            // A missing key and a key stored with a null value both return null.
            return null;
        }
        return node.value;
    }

    //-------------------------------------------------------------
    @Override
    public void add(Object key, Object value) {
        DictionaryNode[] previous = { null };
        DictionaryNode node = this.findWithPrevious(key, previous);
        DictionaryNode prev = previous[0];
        if(node != null) {
            // Unlike put, which overwrites, add refuses a key that is already present and leaves
            // the list unchanged.
            throw new ArgumentException("key", "Duplicate key in add.");
        }

        this.insertNode(key, value, prev);
    }

    //-------------------------------------------------------------
    public ElementCollection asReadOnly() {
        // The view passes keysOnly false, so it enumerates and copies values, and it reads this
        // dictionary live.
        return new ReadOnlyDictionary(this, false);
    }

    //-------------------------------------------------------------
    @Override
    public int size() {
        return this.count; 
    }

}
