package app.text.tree;

/** A tree node with children, a parent and token information. */
public interface TreeNodeApi {

    public int getTokenStart();

    public int getTokenEnd();

    /**
     * Token index range recorded with setStartIndex and setEndIndex.
     */
    public int getStartValue();

    public int getEndValue();

    /** Get a child 0..n-1 node */
    public abstract TreeNodeApi childAt(int i);

    public abstract String getText();

    /** What index is this node in the parent's child list? Range: 0..n-1 */
    public abstract int getDepthValue();

    /** Get number of immediate children */
    public abstract int childCount();

    /** Tell the node what its index in the parent's child list is. 0..n-1 */
    public abstract void setDepth(int index);

    /**
     * Print out a whole tree not just a node
     *
     * @return text a String version of the current node and sub-levels
     */
    public abstract String toText();

    /** Is this a nil node used to make lists of child nodes? */
    public abstract boolean isNil();

    /**Add a new child to the tree. If the child is nil, then its children
     * are added to this node's child list directly
     *
     * @param child
     */
    public abstract void addChild(TreeNodeApi child);

    /**
     * Remove the child element at the specified index.
     *
     * @return the removed element
     */
    public abstract Object removeChild(int n);

    public abstract void setStartIndex(int i);

    public abstract void setEndIndex(int i);

    /**
     * In TreeNode this is 0 for a node without a token.
     */
    public int getErrorType();

    public TreeNodeApi getParent();

    public void setParent(TreeNodeApi t);

    /**
     * In TreeNode this copies the token and range, but not the children or parent.
     */
    public TreeNodeApi dup();
}
