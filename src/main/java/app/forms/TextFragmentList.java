/*
 * Keeps PdfPageContent fragments in insertion order, with a 1-based accessor and an iterator whose
 * remove deletes from the backing list.
 */
package app.forms;

import java.util.Iterator;
import java.util.ListIterator;

import app.collections4.ObjectList;
import app.convert.IndexOutOfRangeException;
import app.value.ValueConverter;

public final class TextFragmentList implements Iterable<PdfPageContent> {

    private ObjectList<PdfPageContent> fragments = new ObjectList<PdfPageContent>();

    private Object lock = new Object();

    TextFragmentList() {
    }

    public final PdfPageContent getFragment(int index) {
        // With 2 fragments, indices 1 and 2 map to positions 0 and 1, and 0 or 3 throw.
        if (index <= 0 || index > fragments.size()) {
			throw new IndexOutOfRangeException("Invalid index: index should be in the range [1..n] where n equals to the text fragments count.");
		}
        return fragments.get2(index - 1);
    }

    final void delete(int index) {
        // Takes the same 1-based index as getFragment but does no range check of its own.
        fragments.removeAt(index - 1);
    }

    @Override
    public final Iterator<PdfPageContent> iterator() {
        return new FragmentIterator(fragments);
    }

    final void addFragment(PdfPageContent fragment) {
        fragments.add2(fragment);
    }

    public final int size() {
        return fragments.size();
    }

    static final class FragmentIterator implements Iterator {

        private ListIterator<PdfPageContent> listIterator;
        private PdfPageContent current;

        public FragmentIterator(ObjectList<PdfPageContent> fragments) {
            // listIterator is null on every new object, so the backing list's iterator is always
            // taken.
            if (this.listIterator == null)
                this.listIterator = fragments.listIterator();
        }

        @Override
        public final boolean hasNext() {
            return listIterator.hasNext();
        }

        @Override
        public final Object next() {
            return (current =
                    ValueConverter.coerceTo(listIterator.next(), PdfPageContent.class));
        }

        @Override
        public final void remove() {
            // Removes the element last returned by next from the fragments list itself, which
            // changes size() and shifts later indices.
            listIterator.remove();
        }
    }
}
