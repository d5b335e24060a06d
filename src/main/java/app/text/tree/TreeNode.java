package app.text.tree;

import app.parsing.TokenValue;

public class TreeNode extends BaseNode {

    /** The token held by this node; null for a nil node. */
    private TokenValue token;

    /**
     * Token indexes bracketing the tokens of this node and its children;
     * -1 means unset, in which case the token's own index is used.
     */
    public int startIndex = -1, endIndex = -1;

    /** The parent node; null for a root node. */
    public TreeNode parent;

    /** What index is this node in the child list? Range: 0..n-1 */
    public int depth = -1;

    public TreeNode(TokenValue t) {
        super();
        token = t;
    }

    /**
     * Copies only the token and token range; the parent, index and children keep their defaults.
     */
    public TreeNode(TreeNode node) {
        super(node);
        this.token = node.token;
        this.startIndex = node.startIndex;
        this.endIndex = node.endIndex;
    }

    public TreeNode() {}

    @Override
    public TreeNodeApi dup() {
        return new TreeNode(this);
    }

    @Override
    public int getTokenStart() {
        // Returns the token's type, falling back to the first child's, and then to 0.
        if ( token!=null && token.getType()!=0 ) {
            return token.getType();
        }
        // not known here, check first child
        if ( childCount()>0 ) {
            return childAt(0).getTokenStart();
        }
        return 0;
    }

    @Override
    public int getTokenEnd() {
        // Uses the token's stop index unless it is -1, then falls back to the first child's.
        if ( token!=null && token.getStopIndex()!=-1 ) {
            return token.getStopIndex();
        }
        // not known here, check first child
        if ( childCount()>0 ) {
            return childAt(0).getTokenEnd();
        }
        return 0;
    }

    @Override
    public int getDepthValue() { return depth; }

    @Override
    public TreeNodeApi getParent() { return parent; }

    /**
     * Nil means no token; addChild merges the children of such nodes instead of adding the node.
     */
    @Override
    public boolean isNil() { return token==null; }

    @Override
    public void setParent(TreeNodeApi t) {
        {
            this.parent = (TreeNode)t;
        }
    }

    public TokenValue getToken() {
        return token;
    }

    // TOKEN START STOP

    @Override
    public int getStartValue() {
        // An unset value of -1 falls back to the token's start index; a nil node returns -1.
        if ( startIndex==-1 && token!=null ) {
			return token.getStartIndex();
		}
        return startIndex;
    }

    @Override
    public int getEndValue() {
        if ( endIndex==-1 && token!=null ) {
			return token.getStartIndex();
		}
        return endIndex;
    }

    @Override
    public String getText() {
        if ( token==null ) {
			return null;
		}
        return token.getText();
    }

    @Override
    public int getErrorType() {
        if ( token==null ) {
			return 0;
		}
        return token.getErrorKind();
    }

    @Override
    public void setDepth(int depth) {
        this.depth = depth;
    }

    @Override
    public void setEndIndex(int i) {
        endIndex = i;
    }

    @Override
    public void setStartIndex(int i) {
        startIndex = i;
    }

    @Override
    public String toString() {
        if ( isNil() ) {
            return "nil";
        }
        // Nil is tested first, so the 0 that getErrorType returns for a null token never prints as
        // an error node.
        if ( getErrorType()==0 ) {
            return "<errornode>";
        }
        if ( token==null ) {
            return null;
        }
        return token.getText();
    }
}
