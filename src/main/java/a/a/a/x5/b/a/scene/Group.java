/*
 * Keeps an ordered list of child nodes and sets each child's owner when it is added or replaced,
 * and clears it when the child is removed. When the group is visible, accept visits the children
 * in order and wraps any failure in an ArgumentException. That message holds the child's type
 * name, the error message and a formatted stack trace. populate makes the base call, then passes
 * the same min/max arrays and transform to every child, so all children widen one shared box.
 */
package a.a.a.x5.b.a.scene;

import app.fax.tasks.Annotation2;
import a.a.a.x5.collections.GrowableList;
import a.a.a.x5.b.a.array.ArrayUtil;
import a.a.a.x5.b.a.array.StringUtils2;
import app.convert.ArgumentException;
import a.a.a.x5.b.a.paint.FloatPoint;
import app.draw.style.Transform;

/**
 * Base class for scene nodes that hold a list of child nodes.
 *
 */
@Annotation2
public class Group extends Node2 {
    private final GrowableList<Node2> children = new GrowableList<>();

    private static String formatStackTrace(Throwable ex) {
        // Each frame is written as "class.method", a newline and tab, then "line in file" and a
        // newline, for example "a.B.run\n\t42 in B.java\n".
        StackTraceElement[] elements = ex.getStackTrace();
        StringBuilder bldr = new StringBuilder(1000);
        for(StackTraceElement elem: elements) {
            bldr.append(elem.getClassName());
            bldr.append('.');
            bldr.append(elem.getMethodName());
            bldr.append("\n\t");
            bldr.append(elem.getLineNumber());
            bldr.append(" in ");
            bldr.append(elem.getFileName());
            bldr.append('\n');
        }
        return bldr.toString();
    }

    /**
     * Allows the visitor pattern to proceed through the member object list
     * @param visitor Callback object receiving the 'visitXXXX()' sequence of calls.
     */
    @Override
    public void accept(Visitor visitor) {
        // An invisible group visits none of its children.
        if (isVisible()) {
            // The child count is read once before the loop, so children added during the visit are
            // not reached.
            for(int i = 0, sz = getChildCount(); i < sz; i++) {
                Node2 child = getChild(i);
                try {
                    child.accept(visitor);
                } catch(Throwable ex) {
                    String msg = StringUtils2.concatObjects(
                            ArrayUtil.typeName(child),
                            " : ",
                            ex.getMessage(),
                            "[ ",
                            formatStackTrace(ex),
                            "]"
                    );
                    throw new ArgumentException(msg);
                }
            }
        }
    }

    @Override
    public void populate(FloatPoint[] ptMin, FloatPoint[] ptMax, Transform transform) {
        super.populate(ptMin, ptMax, transform);
        for(int idx = 0, sz = getChildCount(); idx < sz; idx++) {
            Node2 obj = getChild(idx);
            obj.populate(ptMin, ptMax, transform);
        }
    }

    public int addChild(Node2 obj) {
        // The owner is set before the list changes, and the return value is the new child's
        // position: the first child gets 0.
        obj.setOwner(this);
        this.children.add(obj);
        return this.children.size() - 1;
    }


    /** Same as addChild, as the SVG renderer calls it. */
    public void add(Node2 obj) {
        addChild(obj);
    }

    public Node2 getChild(int value) {
        return this.children.getItem(value);
    }

    public void setChild(int index, Node2 value) {
        Node2 oldChild = this.children.getItem(index);
        // Before the slot changes, the old child's owner is cleared and the new one's is set; a
        // null value leaves the slot without an owner.
        if (oldChild != null) {
            oldChild.setOwner(null);
        }

        if (value != null) {
            value.setOwner(this);
        }

        this.children.insert(index, value);
    }

    public void removeChild(Node2 value) {
        int idx = this.children.indexOf(value);
        // A node that is not a child gives -1 and nothing changes.
        if(idx != -1) {
            value.setOwner(null);
            this.children.removeAt(idx);
        }
    }

    public int getChildCount() {
        return this.children.size();
    }

    /** The last child added, or null when there is none. */
    public Node2 getLastChild() {
        int count = getChildCount();
        return count == 0 ? null : getChild(count - 1);
    }

    public void clearChildren() {
        // Unlike removeChild, this leaves the owners of the removed children as they were.
        this.children.clear();
    }
}
