/*
 * Ties an expression's source text to its tree and a namespace context. The tree is optimised once
 * in the constructor, and run and evaluate both start from that stored tree. The context can be
 * set directly or through accept, and getContext hands it out as an EvalContext.
 */
package app.schema.validate;

/**
 * A compiled expression: its text, its tree and the namespace context its prefixes resolve in.
 */
final class PrefixedParser extends XmlBuilder {
	private final String text;
	private final Expression expression;
	private Context2 context;

	PrefixedParser(String text, Expression expression) {
		this.text = text;
		// Only the optimised tree is kept, so getExpression returns that and not the tree that was
		// passed in.
		this.expression = expression.optimize();
	}

	public void setContext(Context2 context) {
		this.context = context;
	}

	/** The namespace context, as an evaluation context; null when none was set. */
	public EvalContext getContext() {
		// A context that is already an EvalContext is returned as it is, and so is null.
		if (context == null || context instanceof EvalContext)
			return (EvalContext) context;
		final Context2 resolver = context;
		// Any other context is adapted by a method reference to lookupNamespace, so prefix lookups
		// still go to the stored context.
		return resolver::lookupNamespace;
	}

	@Override
	public void accept(Source builder) {
		// The builder is taken as the namespace context and replaces any context set before.
		setContext(builder);
	}

	final Expression getExpression() {
		return expression;
	}

	/** Evaluates against the starting context; the expression must select nodes. */
	public NodeSequence run(Cursor2 start) {
		return expression.evaluateNodes(start);
	}

	/** Evaluates against the starting context, giving a number, string, boolean or node set. */
	public Object evaluate(Cursor2 start) {
		return expression.evaluate(start);
	}

	@Override
	public String toString() {
		return text;
	}
}
