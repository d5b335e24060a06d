/*
 * Base of call nodes that keep their argument chain unchanged and leave it to each subclass to
 * read what it needs.
 */
package app.schema.validate;

/**
 * A function call node that takes its arguments from an argument chain (Numbers). The chain is
 * kept as given; subclasses read the arguments they need from it.
 */
abstract class FunctionExpression extends Expression {
	protected final Numbers arguments;

	protected FunctionExpression(Numbers arguments) {
		super();
		this.arguments = arguments;
	}
}
