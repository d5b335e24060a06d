/*
 * Holds elements added one at a time and hands them out in order through nextValue, advancing
 * position, with transform shaping each value for subclasses. The factory, position and finished
 * fields are shared with subclasses, and ObjectCursor reads them to decide when to map a value.
 * Elements sit either in single or in multiple, never both, so count reports 1, the list size or
 * 0.
 */
package app.text.tree;

import a.a.a.x5.collections.GrowableList;
import a.a.a.x5.collections.IndexedList;

/**
 * Element stream optimized for a single element: a sole element is held directly, and a
 * list is only created once a second element is added.
 */
public abstract class Cursor2<T> {

    protected TreeBuilderApi factory;
    protected int position = 0;
    protected boolean finished = false;
    // The sole element while there is only one; moved into multiple when a second arrives.
    private Object single;
    private IndexedList<T> multiple;
    private String label;

    public Cursor2(TreeBuilderApi factory, String label) {
        this.label = label;
        this.factory = factory;
    }

    public Cursor2(TreeBuilderApi factory, String label, IndexedList<T> values) {
        this(factory, label);

        this.single = null;
        this.multiple = values;
    }

    /**
     * Sets finished, which ObjectCursor reads so that it maps every value read afterwards.
     */
    public void rewind() {
        this.position = 0;
        this.finished = true;
    }

    @SuppressWarnings("unchecked")
    public void add(Object element) {
        // Null elements are dropped, so a null single always means there is no sole element.
        if (element == null) {
            return;
        }

        if (this.multiple != null)
        {
            this.multiple.add((T)element);
            return;
        }

        if (this.single == null)
        {
            this.single = element;
            return;
        }

        // On the second element, the sole element moves into a new list followed by the new one,
        // keeping the order of add calls.
        this.multiple = new GrowableList<>(5);

        this.multiple.add((T)this.single);
        this.single = null;
        this.multiple.add((T)element);
    }

    protected Object transform(T element) { return element; }

    public boolean hasNext() {
        // The check position <= 0 lets a sole element be reported once; after it is read, position
        // is 1 and hasNext is false.
        return (this.single != null && this.position <= 0) ||
                (this.multiple != null && this.position < this.multiple.size());
    }

    @SuppressWarnings("unchecked")
    protected final Object nextValue() {
        Object node;

        int count = count();

        if (count == 0)
            throw new EmptyFailure(label);

        // Reading past the end repeats a sole element without advancing, but throws ParseFailure
        // when there are two or more elements; with one element the first and second reads both
        // return it, and with two elements the third read throws.
        if (this.position >= count) {
            if (count == 1) {
                node = this.single;
            }
            else
                throw new ParseFailure(label);
        }
        else {
            if (this.single != null) {
                node = this.single;
                this.position++;
            } else {
                node =this.multiple.get(this.position);
                this.position++;
            }
        }

        return transform((T)node);
    }


    public int count() {
        return (this.single != null ? 1 : (this.multiple != null ? this.multiple.size() : 0));
    }



}
