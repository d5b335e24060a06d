/*
 * Concrete tree builder that creates TreeNode instances from tokens and TokenValueImpl tokens from
 * a type and text. Most accessors accept a null tree and return null or 0, while setIndex and
 * setParent cast the node directly. childCount returns the node's own index in its parent
 * (getDepthValue), which copyTree passes to setIndex so that a copy keeps the same index.
 */
package app.text.tree;

import a.a.a.x5.b.a.convert.ValueConverter;
import app.parsing.TokenValue;
import app.parsing.TokenValueImpl;

public class TreeAdaptor extends AbstractTreeBuilder {

    public TreeAdaptor() {
    }

    @Override
    public String getTextOf(Object t) {
        if ( t==null ) {
            return null;
        }
        return ((TreeNodeApi)t).getText();
    }

    @Override
    public Object createNode(Object t) {
        if ( t==null ) {
            return null;
        }
        // dup, for TreeNode, copies the token and the start and end indexes, but not the children,
        // parent or index.
        return ((TreeNodeApi)t).dup();
    }

    @Override
    public void setTokenRange(Object treeValue, TokenValue start, TokenValue stop) {
        if ( treeValue==null ) return;
        // A missing start or stop token counts as index 0; both bounds use the token's start
        // index, so the end index is the stop token's start.
        int startValue = (start!=null ? start.getStartIndex(): 0);
        int stopValue  = (stop!=null ? stop.getStartIndex(): 0);
        TreeNodeApi tree = ValueConverter.coerce(treeValue,TreeNodeApi.class);
        tree.setStartIndex(startValue);
        tree.setEndIndex(stopValue);
    }

    @Override
    public TokenValue getToken(Object t) {
        // A value that coerce does not turn into a TreeNode yields null rather than a token.
        TreeNode n = ValueConverter.coerce(t, TreeNode.class);
        if ( n!=null ) {
            return n.getToken();
        }
        return null; // element is not a TreeNode
    }

    @Override
    public Object createFromToken(TokenValue token) {
        return new TreeNode(token);
    }

    @Override
    public int childCount(Object o) {
        return ((TreeNodeApi)o).getDepthValue();
    }

    @Override
    public TokenValue tokenFor(int type, String text) { return new TokenValueImpl(type, text); }

    @Override
    public Object childAt(Object t,int index) {
        if ( t==null ) {
            return null;
        }
        return ((TreeNodeApi)t).childAt(index);
    }

    @Override
    public void setIndex(Object t,int index) {
        ((TreeNodeApi)t).setDepth(index);
    }

    @Override
    public void setParent(Object t,Object parent) {
        ((TreeNodeApi)t).setParent((TreeNodeApi)parent);
    }

    @Override
    public int sizeOf(Object o) {
        if ( o==null ) {
            return 0;
        }
        return ((TreeNodeApi)o).childCount();
    }

    @Override
    public int errorTypeOf(Object t) {
        if ( t==null ) {
            return 0;
        }
        else {
            return ((TreeNodeApi)t).getErrorType();

        }
    }

}
