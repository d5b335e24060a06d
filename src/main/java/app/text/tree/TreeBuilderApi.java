package app.text.tree;

import app.parsing.NodeOptions;
import app.parsing.TokenType;
import app.parsing.TokenValue;

/** Creates and navigates trees whose nodes are handled as plain objects. */
public interface TreeBuilderApi {

    /** Create a tree node holding the given token. */
    public Object createFromToken(TokenValue payload);

    /** Record start and stop token indexes on a node. */
    public void setTokenRange(Object t, TokenValue startToken, TokenValue stopToken);

    /** Deep copy of a tree. */
    public Object copy(Object t);

    public String getTextOf(Object t);

    /** Make the first node the root of the second one. */
    public Object join(Object tree,Object subtree);

    public void appendChild(Object t, Object child);

    public Object createCall(TokenType type, TokenValue anchorToken,
                             TokenValue leftparenthesis, NodeOptions flag) ;

    /**
     * A node built from a null token.
     */
    public Object createEmptyNode();

    public Object createTokenNode(int tokenType, String text);

    /**
     * In TreeAdaptor this is null when the value is not a TreeNode.
     */
    public TokenValue getToken(Object t);

    /** Duplicate a single node. */
    public abstract Object createNode(Object payload);

    /**
     * Collapses a nil node: with no children it gives null, with one child it gives that child.
     */
    public Object unwrapSingleChild(Object t);

    public int errorTypeOf(Object t);

}
