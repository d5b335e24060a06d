/*
 * Wraps a GrowableArrayList as a list of strings with positional reads, membership tests and array
 * copying, each delegated to the inner list.
 */
package app.collections.dict;

import app.collections3.ElementCollection;
import app.collections3.ElementEnumerator;
import app.collections3.GrowableArrayList;
import app.collections3.ICollection;
import app.convert.ArrayView;

//-------------------------------------------------------------
public class StringList implements ElementCollection<String>, ICollection<String> {

    //-------------------------------------------------------------
    private GrowableArrayList list;

    //-------------------------------------------------------------
    public StringList() {
        this.list = new GrowableArrayList();
    }

    //-------------------------------------------------------------
    public int indexOf(String value) {
        // Appends the value even if it is already present and returns whatever appendItem returns;
        // the list grows on every call.
        return this.list.appendItem(value);
    }

    //-------------------------------------------------------------
    @Override
    public void copyTo(ArrayView array, int index) {
        if(this.list.size() == 0) {
            // With no elements nothing is copied, and the array and index are not checked.
            return;
        }
        this.list.copyTo(array, index);
    }

    //-------------------------------------------------------------
    @Override
    public ElementEnumerator getEnumerator() {
        return this.list.getEnumerator();
    }

    //-------------------------------------------------------------
    @Override
    public java.util.Iterator iterator() {
        return this.getEnumerator();
    }

    //-------------------------------------------------------------
    public boolean contains(String value) {
        return this.list.contains(value);
    }

    //-------------------------------------------------------------
    @Override
    public Object getSelf() {
        return this;
    }

    //-------------------------------------------------------------
    public String get(int index) {
        // The cast holds because indexOf is the only method that adds, and it takes a String.
        return (String) this.list.itemAt(index);
    }

    //-------------------------------------------------------------
    @Override
    public int size() {
        return this.list.size();
    }
}
