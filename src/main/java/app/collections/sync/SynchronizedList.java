/*
 * Wraps an ObjectList so that each read and write runs while holding the monitor of the object
 * returned by the list's self().
 */
package app.collections.sync;

import app.collections4.Enumerator;
import app.collections4.List2;
import app.collections4.ObjectList;

//-------------------------------------------------------------
public class SynchronizedList<T> implements List2<T> {

    //-------------------------------------------------------------
    private ObjectList<T> list;
    private Object syncRoot;
    private Object lock = new Object();

    //-------------------------------------------------------------
    public SynchronizedList() {
        ObjectList<T> l = new ObjectList<T>();
        this.syncRoot = l.self();
        this.list = l;
    }

    //-------------------------------------------------------------
    @Override
    public Object get2(int i) {
        synchronized (this.syncRoot) {
            return this.list.get2(i);
        }
    }

    @Override
    public void add2(Object value) {
        synchronized (this.syncRoot) {
            // Writes at index size() while holding the lock. Java monitors are reentrant, so the
            // nested lock taken in set2 does not block.
            this.set2(this.list.size(), value);
        }
    }

    @Override
    public Enumerator<T>getEnumerator() {
        synchronized (this.syncRoot) {
            // Only creating the enumerator is guarded; walking it afterwards happens outside the
            // lock.
            return this.list.getEnumerator();
        }
    }

    @Override
    public java.util.Iterator iterator() {
        return this.getEnumerator();
    }

    @Override
    public void set2(int i, Object value) {
        synchronized (this.syncRoot) {
            this.list.set2(i, (T) value);
        }
    }

    @Override
    public int size() {
        synchronized (this.syncRoot) {
            return this.list.size();
        }
    }
}
