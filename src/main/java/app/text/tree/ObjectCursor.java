/*
 * Cursor over arbitrary objects whose reads go through fetch. A value is mapped only after rewind
 * or when a sole element is read again: getObject deep-copies it and getNode duplicates the node.
 * Other reads return the stored value itself.
 */
package app.text.tree;

import a.a.a.x5.collections.IndexedList;
import app.fax.tasks.Node2;

public class ObjectCursor extends Cursor2<Object> {

    public ObjectCursor(TreeBuilderApi factory, String label) {
        super(factory, label);
    }

    public ObjectCursor(TreeBuilderApi factory, String label, IndexedList<Object> values) {
        super(factory, label, values);
    }

    private Object fetch(Mapper alter) {
        int count = count();

        if (finished || (position >= count && count == 1))
            return alter.apply(nextValue());

        return nextValue();
    }

    public Object getObject() { return fetch(new AccessMapper(this)); }

    public Object getNode() {
        return fetch(new ApplyMapper(this));
    }


    abstract static class Mapper extends Node2 {

        public abstract Object apply(Object object);

    }
}
