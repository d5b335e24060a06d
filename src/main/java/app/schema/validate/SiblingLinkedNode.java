/*
 * A node base that keeps a forward link to its next sibling and finds the previous one by scanning
 * from the parent's first child.
 */
package app.schema.validate;

public abstract class SiblingLinkedNode extends Node3
{
    SiblingLinkedNode next;
    
    SiblingLinkedNode(final Document nodeFactory) {
        super(nodeFactory);
    }
    
    /**
     * The link is ignored for the parent's last child and for a node with no parent, so both get
     * null.
     */
    @Override
    public Node3 getNextSibling() {
        if (this.getParentNode() != null && this.getParentNode().getLastChild() != this) {
            return this.next;
        }
        return null;
    }
    
    /**
     * The parent's first child has no previous sibling; the walk returns null if it runs off the
     * end before reaching this node.
     */
    @Override
    public Node3 getPreviousSibling() {
        if (this.getParentNode() != null) {
            Node3 prevSibling = this.getParentNode().getFirstChild();
            if (prevSibling != this) {
                while (prevSibling.getNextSibling() != this) {
                    if ((prevSibling = prevSibling.getNextSibling()) == null) {
                        break;
                    }
                }
                return prevSibling;
            }
        }
        return null;
    }
}
