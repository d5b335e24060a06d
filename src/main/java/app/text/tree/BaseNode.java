package app.text.tree;

import app.collections.IndexedBuffer;
import app.collections.ObjectArrayList;
import app.convert.InvalidStateException;
import app.text.buffer.TextBuilder;

/**
 * The child list is created lazily; parent and index setters are no-ops here and left to
 * subclasses.
 */
abstract class BaseNode implements TreeNodeApi {

    private IndexedBuffer children;

    public BaseNode() {}

    public BaseNode(TreeNodeApi node) {}

    @Override
    public TreeNodeApi childAt(int i) {
        // A missing list or a too-high index gives null; a negative index goes to the list.
        return children == null || i >= children.size() ? null : (BaseNode)children.get(i);
    }

    @Override
    public int getDepthValue() {
        return 0;
    }

    @Override
    public int childCount() {
        return children == null ? 0 : children.size();
    }

    @Override
    public int getTokenStart() {
        return 0;
    }

    @Override
    public int getTokenEnd() {
        return 0;
    }

    @Override
    public Object removeChild(int i) {
        // Without a list nothing is removed; otherwise later siblings are reindexed so indexes
        // stay contiguous.
        if ( children==null ) return null;
        BaseNode child = (BaseNode)children.get(i);
        children.removeAt(i);
        reindexFrom(i);
        return child;
    }

    @Override
    public void setDepth(int index) {}

    @Override
    public String toText() {
        if ( children==null || children.size()==0 ) {
            return toString();
        }
        TextBuilder buffer = new TextBuilder();
        // Nil nodes print only their children, without the surrounding parentheses.
        if ( !isNil() ) {
            buffer.appendString("(");
            buffer.appendString(toString());
            buffer.append(' ');
        }
        for (int i = 0; children!=null && i < children.size(); i++) {
            BaseNode t = (BaseNode)children.get(i);
            if ( i>0 ) {
                buffer.append(' ');
            }
            buffer.appendString(t.toText());
        }
        if ( !isNil() ) {
            buffer.appendString(")");
        }
        return buffer.toString();
    }

    @Override
    public boolean isNil() {
        return false;
    }

    @Override
    public TreeNodeApi getParent() {
        return null;
    }

    @Override
    public void setParent(TreeNodeApi t) {}

    @Override
    public void addChild(TreeNodeApi _t) {
        if ( _t==null ) {
            return; // do nothing upon addChild(null)
        }
        BaseNode t = (BaseNode)_t;
        if ( t.isNil() ) { // t is an empty node possibly with children
            // Sharing one list would append it to itself; two null lists are not a conflict.
            if ( children!=null && children == t.children ) {
                throw new InvalidStateException("attempt to add child list to itself");
            }
            // fix parent pointer and depth values for children of t
            if ( t.children!=null ) {
                if ( children!=null ) { // must copy, this has children already
                    int n = t.children.size();
                    for (int i = 0; i < n; i++) {
                        TreeNodeApi child = (TreeNodeApi)t.children.get(i);
                        children.addItem(child);
                        // ensure child's depth and parent point to the adoptive node
                        child.setParent(this);
                        // The index is the position in the merged list, e.g. the third entry gets
                        // 2.
                        child.setDepth(children.size()-1);
                    }
                }
                else {
                    // The list is shared, not copied, so both nodes see later changes to it.
                    children = t.children; // just copy list reference
                    reindexAll();
                }
            } // nothing to add
        }
        else { // child is single node, no list
            if ( children==null ) {
                children = new ObjectArrayList();
            }
            children.addItem(t);
            t.setParent(this);
            // ensure child's depth points to correct parent
            t.setDepth(children.size()-1);
        }
    }

    /**
     * Updates index and parent of all children from index i on.
     *
     * @param i
     */
    public void reindexFrom(int i) {
        // Example: after removing index 2 of five children, the remaining ones at 2 and 3 get
        // indexes 2 and 3.
        int n = childCount();
        for (int j = i; j < n; j++) {
            TreeNodeApi child = childAt(j);
            child.setDepth(j);
            child.setParent(this);
        }
    }

    /**
     * Updates index and parent of all children.
     */
    public void reindexAll() {
        reindexFrom(0);
    }

    @Override
    public abstract String toString();
}
