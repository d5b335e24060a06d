/*
 * Keeps a block's declarations in insertion order, one per property index, and renders them as CSS
 * text. Property indexes come from the ParseContext, which also supplies the property names for
 * output. The indexes lookup maps a property index to its declaration's position in the list. put
 * either appends a new declaration or overwrites the existing one for that index, so each property
 * appears once and keeps its first position. Enumeration yields each declaration's value text, not
 * the property names.
 */
package app.style.css;

import a.a.a.x5.b.a.array.StringHelper;
import a.a.a.x5.collections.Enumerator;
import a.a.a.x5.collections.GrowableList;
import a.a.a.x5.collections.IndexedList;
import app.css.values.StringEnumerable;
import app.css.values.Element2;
import app.css.keyword.KeywordLookup;
import a.a.a.x5.b.a.css.PropertyId;
import app.text.buffer.TextBuilder;

import java.util.Iterator;

public abstract class Declarations implements StringEnumerable {

    private ParseContext context;
    private GrowableList<Declaration> declarations;
    /**
     * Property index to list position. It is constructed with -1, the value getValue reads as no
     * declaration present.
     */
    private KeywordLookup<Integer, Integer> indexes;

    protected Declarations(ParseContext context) {
        this.context = context;
        int count = context.count();
        // The list is sized up front to the number of known properties, which is the most it can
        // hold since each property index is stored at most once.
        this.declarations = new GrowableList(count);
        this.indexes = new KeywordLookup(-1);
    }

    /**
     * Translates the property id to its index through the context, then the index to a list
     * position. Returns null when the property has no declaration.
     */
    public Element2 getValue(PropertyId type) {
        int index = this.context.indexOf(type);
        int value = this.indexes.get(index).intValue();
        if (value == -1) {
            return null;
        }
        return this.declarations.get(value).getValue();
    }

    @Override
    public Enumerator<String> enumerator() {
        return new Declaration.DeclarationIterator(this.declarations);
    }

    @Override
    public Iterator iterator() {
        return enumerator();
    }

    /**
     * Records a value for a property index. Calling it for the same index with 'red' and then
     * 'blue' leaves one declaration holding 'blue' at the original position, carrying the
     * important flag from the second call.
     */
    public void put(int indx, Element2 value, boolean important) {
        Declaration decl = new Declaration();
        decl.setImportant(important);
        decl.setIndex(indx);
        decl.setValue(value);
        // When the property is already mapped, the declaration at the recorded position is
        // updated in place and the map is not changed.
        if (this.indexes.containsKey(indx)) {
            int index = this.indexes.get(indx).intValue();
            Declaration existing = this.declarations.get(index);
            existing.setImportant(important);
            existing.setValue(value);
            return;
        }
        // A new property goes to the end of the list, and its map entry points at that last slot,
        // which is size minus one.
        this.declarations.add(decl);
        this.indexes.put(indx, this.declarations.size() - 1);
    }

    /**
     * Writes 'name: value;' for each declaration, adding ' !important' before the semicolon when
     * flagged, with single spaces between entries. An empty block gives the empty string.
     */
    public String cssText() {
        if (size() == 0) {
            return StringHelper.EMPTY;
        }
        Declaration decl = this.declarations.get(0);
        TextBuilder text2 = new TextBuilder();
        ParseContext context = this.context;
        text2.appendFormatted("{0}: {1}", context.nameAt(decl.getIndex()), decl.getValue());
        if (decl.isImportant()) {
            text2.appendString(" !important");
        }
        text2.appendString(";");
        // Starts at one because the first entry was already written without a leading space.
        for (int i = 1; i < size(); i++) {
            Declaration decl2 = this.declarations.get(i);
            text2.appendFormatted(" {0}: {1}", context.nameAt(decl2.getIndex()), decl2.getValue());
            if (decl2.isImportant()) {
                text2.appendString(" !important");
            }
            text2.appendString(";");
        }
        return text2.toString();
    }

    public int size() {
        return this.declarations.size();
    }

    @Override
    public String toString() {
        return cssText();
    }

    /**
     * One property assignment, made up of the property index into the context's parser table, its
     * value and its important flag.
     */
    static class Declaration {
        private Element2 value;
        private int index;
        private boolean important;

        private Declaration() {
        }

        public final void setIndex(int index) {
            this.index = index;
        }

        public final int getIndex() {
            return this.index;
        }

        public final void setValue(Element2 value) {
            this.value = value;
        }

        public final Element2 getValue() {
            return this.value;
        }

        public final void setImportant(boolean important) {
            this.important = important;
        }

        public final boolean isImportant() {
            return this.important;
        }

        /**
         * Adapts the declaration list's enumerator so callers see each value's toString result.
         * Removal is refused.
         */
        public static class DeclarationIterator implements Enumerator<String> {
            private Enumerator<Declaration> delegate;

            public DeclarationIterator(IndexedList<Declaration> set) {
                this.delegate = set.enumerator();
            }

            @Override
            public void dispose() {
                this.delegate.dispose();
            }

            @Override
            public boolean hasNext() {
                return this.delegate.hasNext();
            }

            @Override
            public String next() {
                return nextText();
            }

            public String nextText() {
                return this.delegate.next().getValue().toString();
            }

            @Override
            public void remove() {
                throw new UnsupportedOperationException();
            }
        }
    }
}
