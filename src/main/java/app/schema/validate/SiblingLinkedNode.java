package app.schema.validate;

public abstract class SiblingLinkedNode extends DomNode
{
    SiblingLinkedNode next;
    
    SiblingLinkedNode(final NodeContext nodeFactory) {
        super(nodeFactory);
    }
    
    /**
     * The stored link is ignored for a detached node or the parent's last child, and both return
     * null.
     */
    @Override
    public DomNode getNextSibling() {
        if (this.getParentNode() != null && this.getParentNode().getLastChild() != this) {
            return this.next;
        }
        return null;
    }
    
    @Override
    public DomNode getPreviousSibling() {
        // Walks from the parent's first child, so cost grows with the node's position. The first
        // child and detached nodes get null.
        if (this.getParentNode() != null) {
            DomNode prevSibling = this.getParentNode().getFirstChild();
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
