/*
 * Collection view over a growable list that offers size, iteration and copying into an array.
 * getSyncRoot hands out a private lock object for callers to synchronize on, because the class
 * takes no locks itself. Iteration goes through an inner enumerator that forwards to the list's
 * own enumerator and counts how many elements it has handed out.
 */
package pdf.cos;

import app.collections3.ElementCollection;
import app.collections3.ElementEnumerator;
import app.collections3.GrowableArrayList;
import app.convert.ArgumentException;
import app.convert.ArrayView;
import app.fax.ranges.Range;
import app.value.ValueConverter;

import java.util.Iterator;

@SuppressWarnings("unchecked")
public final class PdfCosCollection implements ElementCollection {
    private GrowableArrayList list;
    private final Object lock;

    public PdfCosCollection() {
        this.lock = new Object();
        this.list = new GrowableArrayList();
    }

    @Override
    public void copyTo(ArrayView to, int i) {
        // The target's backing array must be Object[] or Range[], compared by type info. Any other
        // array type raises ArgumentException before anything is written.
        if (ValueConverter.getTypeInfo(ArrayView.getArray(to).getClass()) == ValueConverter.getTypeInfo(new Object[]{}.getClass()) || ValueConverter.getTypeInfo(ArrayView.getArray(to).getClass()) == ValueConverter.getTypeInfo(new Range[]{}.getClass())) {

            Iterator iterator = iterator();
            while (iterator.hasNext()) {
                // Each element is cast to Range, so an element of any other type throws
                // ClassCastException. Writes start at i and move one slot per element, e.g. three
                // elements copied from i=2 fill slots 2, 3 and 4.
                to.setValue((Range) iterator.next(), i);
                i++;
            }
        } else {
            throw new ArgumentException("Array can be only Object[] or FontSubstitution[].");
        }
    }

    @Override
    public ElementEnumerator elementIterator() {
        return new CollectionIterator(this.list);
    }

    @Override
    public Iterator iterator() {
        return elementIterator();
    }


    @Override
    public Object getSyncRoot() {
        return lock;
    }


    @Override
    public int size() {
        return list.size();
    }

    final class CollectionIterator implements ElementEnumerator {
        private ElementEnumerator delegate;
        private int index = 0;

        public CollectionIterator(GrowableArrayList list) {
            this.delegate = list.elementIterator();
        }

        @Override
        public boolean hasNext() {
            return this.delegate.hasNext();
        }

        @Override
        public Object next() {
            this.index++;
            return this.delegate.next();
        }

        @Override
        public void remove() {

        }

        @Override
        public void reset() {
            // The underlying enumerator and the counter are reset together, so both start again
            // before the first element.
            this.delegate.reset();
            this.index = 0;
        }
    }
}
