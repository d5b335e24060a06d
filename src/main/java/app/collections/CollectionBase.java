/*
 * Wraps a lazily created ObjectArrayList and forwards reads, copying and iteration to it. clear,
 * indexOf2 and removeAt first call the overridable onClear, onInsert and onRemove hooks, which do
 * nothing here. Subclasses reach the list through getInnerList and can override the hooks to react
 * to changes.
 */
package app.collections;

import a.a.a.x5.b.a.array.SystemArray;
import app.fax.tasks.Annotation2;
import java.util.Iterator;
import app.convert.NullArgumentException;

@Annotation2
public abstract class CollectionBase implements Buffer2, Traversable, IndexedBuffer {
    private ObjectArrayList list;

    protected CollectionBase() {
    }

    private static void validate(Object value) {
        if (value == null)
            throw new NullArgumentException("CollectionBase.OnValidate: Invalid parameter value passed to method: null");
    }

    public void copyTo(SystemArray array, int index) {
        getInnerList().copyTo(array, index);
    }

    public Object get4(int index) {
        return getInnerList().get4(index);
    }

    public void clear() {
        onClear();
        this.getInnerList().clear();
    }

    public boolean contains(Object item) {
        return getInnerList().contains(item);
    }

    public int indexOf2(Object item) {
        // Rejects null, records the size before the call, runs onInsert, then calls the inner
        // list's indexOf2 and returns the recorded size rather than that call's result.
        validate(item);
        int idx = getInnerList().size();
        onInsert(item);
        getInnerList().indexOf2(item);
        return idx;
    }

    public void removeAt(int index) {
        // Fetches the element first so validation and onRemove see it before it leaves the list; a
        // null element throws and nothing is removed.
        Object obj = getInnerList().get4(index);
        validate(obj);
        onRemove(obj);
        getInnerList().removeAt(index);
    }

    @Override
    public Cursor2 cursor() {
        return getInnerList().cursor();
    }

    @Override
    public Iterator iterator() {
        return cursor();
    }

    protected void onClear() {
    }

    public Object self() {
        return getInnerList().self();
    }

    protected void onInsert(Object value) {
        // noop
    }

    protected void onRemove(Object value) {
        // noop
    }

    public int size() {
        return this.getInnerList().size();
    }

    protected final ObjectArrayList getInnerList() {
        // Created on first use, so every accessor goes through this method rather than the field.
        if (this.list == null) {
            this.list = new ObjectArrayList();
        }

        return list;
    }
}
