/*
 * Implements the tree operations that work on TreeNodeApi nodes: joining a subtree under a root,
 * deep copying, appending children and unwrapping nil nodes that hold a single child. Node and
 * token creation, navigation and index and parent updates are abstract, so copyTree and
 * createTokenNode run entirely through the subclass's createNode, createFromToken, tokenFor,
 * childAt, sizeOf, childCount, setIndex and setParent. A nil node acts as a list holder: its
 * children are spliced in instead of the node itself.
 */
package app.text.tree;

import app.convert.LocalizableException;
import app.parsing.CallNode;
import app.parsing.NodeOptions;
import app.parsing.TokenType;
import app.parsing.TokenValue;

/**
 * Base tree builder operating on {@link TreeNodeApi} nodes; node creation and navigation
 * are left to subclasses.
 */
abstract class AbstractTreeBuilder implements TreeBuilderApi {

    private int nextId = 1;

    public Object join(Object first, Object second) {
        TreeNodeApi root = (TreeNodeApi)first;
        TreeNodeApi child = (TreeNodeApi)second;
        if ( second==null ) {
			return first;
		}
        // A nil root with exactly one child is replaced by that child
        if ( root.isNil() ) {
            int n = root.childCount();
            if ( n==1 ) {
                root = root.childAt(0);
            }
            else if ( n > 1 ) {
                // A nil root with two or more children has no single root to pick, so it throws; a
                // nil root with no children stays the root itself.
                throw new LocalizableException("more than one node as root (TODO: make exception hierarchy)");
            }
        }
        // Through addChild, a nil subtree contributes its children rather than itself; for example
        // join(nil[A], B) returns A with B as its last child.
        root.addChild(child);
        return root;
    }

    public Object copy(Object node){
        return copyTree(node, null);
    }

    /**
     * Copies the node with createNode, passes the source's childCount value to setIndex, then
     * recurses over sizeOf(t) children and appends each copy with appendChild; a null tree copies
     * to null.
     */
    public Object copyTree(Object t,Object parent) {
        if ( t==null ) {
			return null;
		}
        Object tree = createNode(t);
        setIndex(tree, childCount(t));
        setParent(tree, parent);
        int n = sizeOf(t);
        for (int i = 0; i < n; i++) {
            Object child = childAt(t, i);
            Object dupNode = copyTree(child,t);
            appendChild(tree,dupNode);
        }
        return tree;
    }

    public abstract Object createNode(Object payload);

    /**
     * The call node is built directly rather than through createFromToken.
     */
    public Object createCall(TokenType ty, TokenValue start, TokenValue stop, NodeOptions flags) {
        return new CallNode(ty, start, stop, flags);
    }

    public abstract int childCount(Object t);

    public void appendChild(Object tree,Object child) {
        // A null tree or a null child makes this a no-op; a nil child has its children added
        // instead of itself.
        if ( tree==null || child==null ) {
            return;
        }
        TreeNodeApi t = (TreeNodeApi)tree;
        TreeNodeApi c = (TreeNodeApi)child;
        t.addChild(c);
    }

    /**
     * A nil node with no children becomes null, and a nil node with one child is replaced by that
     * child, which is detached by clearing its parent and setting its index to -1. Any other node,
     * including a nil node with several children, is returned unchanged.
     */
    public Object unwrapSingleChild(Object t) {
        Object result = t;
        if ( t!=null ) {
            TreeNodeApi tree = (TreeNodeApi)t;
            if ( tree.isNil() ) {
                if ( tree.childCount()==0 ) {
                    result = null;
                }
                else if ( tree.childCount() == 1 ) {
                    tree = tree.childAt(0);
                    tree.setParent(null);
                    tree.setDepth(-1);
                    result = tree;
                }
            }
        }
        return result;
    }

    /**
     * In TreeAdaptor a null token gives a TreeNode whose isNil is true.
     */
    public Object createEmptyNode() { return createFromToken(null); }

    public Object createTokenNode(int tokenType, String text) {
        TokenValue tok = tokenFor(tokenType, text);
        return (TreeNodeApi)createFromToken(tok);
    }

    //methods to be realized by specific implementation
    //node creation
    public abstract Object createFromToken(TokenValue tok);

    //navigation
    public abstract Object childAt(Object treeValue, int index);

    public abstract int sizeOf(Object treeValue);

    //setting the entity
    public abstract void setIndex(Object treeValue,int index);

    public abstract void setParent(Object tree, Object parent);

    public abstract TokenValue tokenFor(int tokenId, String text);


}
