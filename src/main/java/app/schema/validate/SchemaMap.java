/*
 * Map from QualifiedName to ParseNode backed by a HashDictionary, with lookups, key and value
 * views, and iteration through a nested read-only entry cursor. put and store both overwrite an
 * existing entry for the same name, so a duplicate key keeps the last node.
 */
package app.schema.validate;

import a.a.a.x5.collections.HashDictionary;
import a.a.a.x5.collections.MutableCollection;
import app.collections.EntryCursor;
import app.collections.MapEntry;
import app.collections.Traversable;
import app.convert.NotSupportedException;
import java.util.Iterator;

public class SchemaMap implements Iterable {
    private HashDictionary<QualifiedName, ParseNode> entries = new HashDictionary<>();

    SchemaMap() {
    }

    public void clear() {
        this.entries.clear();
    }

    public ParseNode get(QualifiedName key) {
        // tryGetValue fills the one-element array as an out parameter. The slot starts null, so a
        // missing key that leaves it untouched yields null.
        ParseNode[] schemaObjectArray = new ParseNode[1];
        this.entries.tryGetValue(key, schemaObjectArray);
        return schemaObjectArray[0];
    }

    @Override
    public Iterator iterator() {
        return entryIterator();
    }

    final void put(QualifiedName qname, ParseNode schemaObject) {
        this.entries.set(qname, schemaObject);
    }

    public MutableCollection<QualifiedName> keys() {
        return this.entries.keys();
    }

    final void store(QualifiedName qname, ParseNode schemaObject) {
        this.entries.set(qname, schemaObject);
    }

    public boolean containsKey(QualifiedName key) {
        return this.entries.containsKey(key);
    }

    public MutableCollection<ParseNode> values() {
        return this.entries.values();
    }

    public EntryCursor entryIterator() {
        return new EntryIterator(this);
    }

    /**
     * Wraps the dictionary's own cursor and casts keys and values to their schema types; remove
     * always throws NotSupportedException.
     */
    static final class EntryIterator implements EntryCursor {
        private Traversable source;
        private EntryCursor sourceIterator;

        EntryIterator(SchemaMap parent) {
            this.source = parent.entries;
            this.sourceIterator = (EntryCursor) this.source.cursor();
        }

        @Override
        public final Object getKey() {
            return (QualifiedName) this.sourceIterator.getKey();
        }

        @Override
        public final Object getValue() {
            return (ParseNode) this.sourceIterator.getValue();
        }

        @Override
        public final boolean hasNext() {
            return this.sourceIterator.hasNext();
        }

        /**
         * next returns the wrapped cursor's current entry and does not move the cursor itself.
         */
        @Override
        public final Object next() {
            return this.sourceIterator.current();
        }

        @Override
        public final MapEntry current() {
            return this.sourceIterator.current();
        }

        @Override
        public final void remove() {
            throw new NotSupportedException();
        }
    }
}
