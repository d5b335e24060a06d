/*
 * Presents an IndexedList whose operations all end in a GrowableList built by the constructor.
 * Reads, writes, enumeration and copying go straight to that list. insert reaches it through
 * setAt, and remove goes through indexOf and removeAt.
 */
package font.list;

import app.fax.tasks.ClassMarker;
import a.a.a.x5.collections.Enumerator;
import a.a.a.x5.collections.GrowableList;
import a.a.a.x5.collections.IndexedList;

import java.util.Iterator;

@ClassMarker
public class LockedList<T> implements IndexedList<T> {
    private final Object lock = new Object();
    private Object sentinel;
    private IndexedList<T> delegate;

    public LockedList(){
        GrowableList<T> list = new GrowableList<T>();
        // Keeps the new list's sync root beside it, while the delegate stays the only store of
        // elements.
        sentinel = list.getSyncRoot();
        delegate = list;
    }

    @Override
    public void insert(int _index, Object item)
    {
        // Goes through setAt, which calls the delegate's insert, so a subclass overriding setAt
        // changes how insert behaves.
        setAt(_index, item);
    }
    @Override
    public int indexOf(Object item)
    {

        return this.delegate.indexOf(item);
    }
    @Override
    public T get(int index)
    {

        return this.delegate.get(index);
    }

    protected void setAt(int index, Object value)
    {
        // This inserts at the index rather than replacing, which set does.
        this.delegate.insert(index, value);
    }
    @Override
    public void clear(){
        this.delegate.clear();
    }
    @Override
    public boolean add(T val){
        this.delegate.add(val);
        // Always reports true, whatever the delegate's add did.
        return true;
    }
    @Override
    public void removeAt(int index)
    {
        this.delegate.removeAt(index);
    }
    @Override
    public Enumerator<T> getEnumerator()
    {
        return this.delegate.getEnumerator();
    }

    // Plain Iterable view of getEnumerator()
    @Override
    public Iterator iterator(){
        return this.getEnumerator();
    }

    @Override
    public void  copyTo(Object[] array, int offset)
    {
        this.delegate.copyTo(array, offset);
    }
    @Override
    public Object set(int index, T value)
    {
        // Replaces the element in place and returns whatever the delegate's set returns.
        return this.delegate.set(index, value);
    }

    @Override
    public int size(){
        return this.delegate.size();
    }

    @Override
    public boolean remove(Object item) {
        // Only the first match found by indexOf is removed. A result of -1 means the item is
        // absent, and the list is left unchanged.
        int index = indexOf(item);
        if (index == -1)
        {
            return false;
        }
        this.removeAt(index);
        return true;

    }
}
