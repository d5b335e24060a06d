/*
 * Gives XMP container nodes an ordered list of child nodes, held in an ObjectList that children()
 * creates on first use. Every public member goes through children(), so counting or enumerating a
 * fresh node yields an empty list rather than failing. addChild filters each child through the
 * overridable isChildAllowed before appending it.
 */
package app.pdf.tree;

import app.collections4.Enumerator;
import app.collections4.ObjectList;
import app.forms.QualifiedName;
import xml.schema.model.TreeNode;

import java.util.Iterator;

/**
 * Base of the XMP nodes that hold child nodes (arrays, structures, schemas). The child list is
 * made on first use, because parse adds children from inside the base constructor.
 */
abstract class CompositeNode extends AbstractXmpNode {
    /**
     * Has no initializer and is created in children(), so children added while a base constructor
     * runs are kept. A field initializer would run only after super() returns and would replace
     * that list.
     */
    private ObjectList<Node2> children;

    protected CompositeNode(QualifiedName info, NodeAttributes namespaceProvider, Placeholder description) {
        super(info, namespaceProvider, description);
    }

    protected CompositeNode(QualifiedName info, NodeAttributes namespaceProvider, Placeholder description, boolean skipExcPreForNullNames) {
        super(info, namespaceProvider, description, skipExcPreForNullNames);
    }

    protected CompositeNode(NodeAttributes namespaceProvider, Placeholder description) {
        super(namespaceProvider, description);
    }

    protected CompositeNode(NodeAttributes namespaceProvider, Placeholder description, boolean skipExcPreForNullNames) {
        super(namespaceProvider, description, skipExcPreForNullNames);
    }

    protected CompositeNode(TreeNode node, NodeAttributes namespaceProvider, Placeholder description) {
        super(node, namespaceProvider, description);
    }

    protected CompositeNode(TreeNode node, NodeAttributes namespaceProvider, Placeholder description, boolean skipExcPreForNullNames) {
        super(node, namespaceProvider, description, skipExcPreForNullNames);
    }

    private ObjectList<Node2> children() {
        if (children == null) {
            children = new ObjectList<Node2>();
        }
        return children;
    }

    /** Subclasses narrow which children are taken; a null child never is. */
    protected boolean isChildAllowed(Node2 child) {
        return child != null;
    }

    /** Appends the child when isChildAllowed takes it. */
    public void addChild(Node2 child) {
        // A rejected child, including null, is dropped silently; no exception or return value
        // tells the caller.
        if (isChildAllowed(child)) {
            children().add2(child);
        }
    }

    public void removeChild(Node2 child) {
        children().remove(child);
    }

    /** The child nodes, in the order they were added. */
    public ObjectList<Node2> getChildNodes() {
        // Returns the live list, so additions made through it skip isChildAllowed and show at once
        // in getCount and the iterators.
        return children();
    }

    public int getCount() {
        return children().size();
    }

    public Enumerator<Node2> getEnumerator() {
        return children().enumerator();
    }

    public Iterator iterator() {
        return children().iterator();
    }
}
