/*
 * Views a leaf's flat key/value array as entries: entry i has its key at slot 2i and its value at
 * slot 2i+1, so an odd trailing element is not counted. Lookups are linear, and removal edits the
 * array in place.
 */
package app.pdf.nametree;

import a.a.a.v5.pdfobject.ObjectTree;
import a.a.a.v5.pdfobject.PdfObject;
import app.value.ValueConverter;

final class NameEntries<T extends Comparable> {
    private ObjectTree pairs;
    private NameTreeNode<T> owner;

    public NameEntries(NameTreeNode<T> owner, ObjectTree pairs) {
        this.pairs = pairs;
        this.owner = owner;
    }

    /**
     * Returns the first index whose key compares equal to the unwrapped argument, or -1 if there
     * is none.
     */
    private int indexOfKey(Comparable key) {
        for (int i = 0; i < getEntryCount(); i++) {
            if (getKey(i).compareTo(ValueConverter.unwrap(key)) == 0) {
                return i;
            }
        }
        return -1;
    }

    public final int getEntryCount() {
        return pairs.getCount() / 2;
    }

    final PdfObject getValue(int index) {
        return pairs.getObjectAt((index << 1) + 1);
    }

    final Comparable getKey(int index) {
        return owner.getKey(pairs.getObjectAt(index << 1));
    }

    /**
     * For a match at entry 1, slot 2 is removed twice: first the key, then the value that shifted
     * down from slot 3.
     */
    public final boolean removeKey(Comparable key) {
        int index = indexOfKey(key);
        if (index != -1) {
            // removes the key, then the value that moved into its slot
            pairs.removeAt(index << 1);
            pairs.removeAt(index << 1);
            return true;
        }
        return false;
    }
}
