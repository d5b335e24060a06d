/*
 * Gives the single starting item of an evaluation, one fixed node that copies do not share.
 */
package app.schema.validate;

/**
 * The starting context of an evaluation: it stands on one node, at position 0, and yields no
 * further items. Its namespace context resolves the prefixes of the expression.
 */
final class NodeEvaluator extends Cursor2 {
	private final NodeCursor node;

	NodeEvaluator(NodeCursor node, EvalContext context) {
		super(context);
		// The node is copied so the caller's node and later moves on it do not change the context.
		this.node = node.copy();
	}

	private NodeEvaluator(NodeEvaluator other) {
		super(other);
		// Each copy gets its own node, so moving one copy's node leaves the others where they
		// were.
		this.node = other.node.copy();
	}

	@Override
	public NodeSequence copy() {
		return new NodeEvaluator(this);
	}

	@Override
	public boolean isAtEnd() {
		// Never at end: the single node stays current however often it is read.
		return false;
	}

	@Override
	public NodeCursor current() {
		return node;
	}

	@Override
	public int count() {
		return 1;
	}
}
