/*
 * Base for cursors that walk a node tree. Subclasses supply the movements and readings, and
 * several derived methods here work on copies so the receiver never moves. compare builds document
 * order on top of those movements: it checks for the same node or an ancestor, then brings both
 * cursors to equal depth, then climbs to a shared parent. Among siblings it ranks namespaces, then
 * attributes, then children, and scans forward.
 */
package xml.schema.model;

/**
 * Cursor over a node tree for XPath: moves between nodes and reads the one it stands on. Node kinds:
 * 0 root, 1 element, 2 attribute, 3 namespace, then text, whitespace and the others.
 */
abstract class NodeCursor
{
    public abstract NodeCursor copy();

    public abstract boolean moveTo(NodeCursor other);

    public abstract boolean isSamePosition(NodeCursor other);

    /** True when other stands below this cursor's node. */
    public abstract boolean isDescendantOf(NodeCursor other);

    public abstract boolean moveToNext();

    public abstract boolean moveToParent();

    public abstract void moveToRoot();

    public abstract boolean moveToFirstChild();

    public abstract boolean moveToChildNamed(String name, String namespace);

    public abstract boolean moveToFirstAttribute();

    public abstract boolean moveToNextAttributeSkipXmlns();

    public abstract boolean moveToNamespacePrefix(String prefix);

    public abstract boolean moveToPreviousNamespace(int mode);

    public abstract boolean moveToPrevious(int relationship);

    public abstract boolean moveToId(String idRef);

    public abstract boolean hasChildren();

    public abstract TreeNode getNode();

    /** The namespace URI bound to prefix at this node (its element for other kinds), or null. */
    public String resolvePrefix(String prefix)
    {
        // Works on a copy, so the receiver keeps its position.
        NodeCursor c = copy();
        // An attribute, namespace or text node looks up the prefix on its parent element.
        if (c.getNodeKind() != 1)
            c.moveToParent();
        if (c.moveToNamespacePrefix(prefix))
            return c.getTextValue();
        return null;
    }

    public abstract String getNamespaceUri();

    public abstract String getNodeNamespaceUri();

    public abstract String getName();

    public abstract String getLocalPart();

    public abstract int getNodeKind();

    public abstract String getTextValue();

    public int getNodeType()
    {
        return getNodeKind();
    }

    public String getValue()
    {
        return getTextValue();
    }

    public String getStringValue()
    {
        return getTextValue();
    }

    public String stringValue()
    {
        return getTextValue();
    }

    public NodeCursor getCursor()
    {
        return copy();
    }

    public boolean moveNext()
    {
        return moveToNext();
    }

    /**
     * Document order of this node against other: 0 before, 1 after, 2 same node, 3 not in the same
     * tree.
     */
    public int compare(NodeCursor other)
    {
        // Ancestry is checked before anything else, since an ancestor always precedes its
        // descendants.
        if (isSamePosition(other))
            return 2;
        if (isDescendantOf(other))
            return 0;
        if (other.isDescendantOf(this))
            return 1;
        // Copies climbed to their roots tell whether both nodes share a tree; different roots give
        // 3.
        NodeCursor a = copy();
        NodeCursor b = other.copy();
        a.moveToRoot();
        b.moveToRoot();
        if (!a.isSamePosition(b))
            return 3;
        a.moveTo(this);
        b.moveTo(other);
        // Equal depth is needed so that single parent steps below keep both cursors level. A node
        // at depth 4 against one at depth 2 climbs two steps first.
        int depthA = depth(this);
        int depthB = depth(other);
        for (; depthA > depthB; depthA--)
            a.moveToParent();
        for (; depthB > depthA; depthB--)
            b.moveToParent();
        // Climb both until they are children of one parent.
        while (true)
        {
            // Probes the parents on copies, so a and b stop as the two children of their common
            // parent.
            NodeCursor pa = a.copy();
            NodeCursor pb = b.copy();
            pa.moveToParent();
            pb.moveToParent();
            if (pa.isSamePosition(pb))
                break;
            a.moveToParent();
            b.moveToParent();
        }
        // Namespaces come before attributes, attributes before children.
        int rankA = rank(a.getNodeKind());
        int rankB = rank(b.getNodeKind());
        if (rankA != rankB)
            return rankA < rankB ? 0 : 1;
        NodeCursor s = a.copy();
        // Attributes are ordered by scanning forward from a. Finding b means a comes first;
        // reaching the end means b came earlier.
        if (rankA == 1)
        {
            while (s.moveToNextAttributeSkipXmlns())
                if (s.isSamePosition(b))
                    return 0;
            return 1;
        }
        // Among siblings, a is first exactly when b appears after it; for children x then y of one
        // parent, scanning from x finds y and gives 0.
        while (s.moveToNext())
            if (s.isSamePosition(b))
                return 0;
        return 1;
    }

    /**
     * Counts parent steps up to the root, so the root has depth 0 and its children 1.
     */
    private static int depth(NodeCursor cursor)
    {
        NodeCursor c = cursor.copy();
        int depth = 0;
        while (c.moveToParent())
            depth++;
        return depth;
    }

    private static int rank(int kind)
    {
        // Namespace nodes (3) rank 0, attributes (2) rank 1, and every other kind ranks 2.
        return kind == 3 ? 0 : kind == 2 ? 1 : 2;
    }

    @Override
    public String toString()
    {
        return getTextValue();
    }
}
