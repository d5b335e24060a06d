/*
 * A tree node that adds a call kind, a stop token and options to the start token passed to
 * TreeNode, and sets its index span from the two tokens.
 */
package app.parsing;

import app.text.tree.TreeNode;

/**
 * A tree node for a call: it spans the tokens from start to stop, with the call's kind and
 * options.
 */
public class CallNode extends TreeNode {

    private final TokenType kind;
    private final TokenValue stop;
    private final NodeOptions options;

    public CallNode(TokenType kind, TokenValue start, TokenValue stop, NodeOptions options) {
        super(start);
        this.kind = kind;
        this.stop = stop;
        this.options = options;
        setStartIndex(start != null ? start.getStartIndex() : -1);
        // The end index is the stop token's start index, not its stop index: with start at 10 and
        // stop at 25 the span is 10 to 25. A null token gives -1.
        setEndIndex(stop != null ? stop.getStartIndex() : -1);
    }

    public TokenType getKind() {
        return kind;
    }

    public TokenValue getStop() {
        return stop;
    }

    public NodeOptions getOptions() {
        return options;
    }
}
