/*
 * An expression node whose value comes from evaluate with a null context. getValue evaluates only
 * constant nodes and returns null for the others, and integerValue simply returns getValue.
 */
package app.schema.validate;

/**
 * An expression node that yields a value of its own (a function result, not a node selection).
 * getValue is the node's value where it does not depend on the context; computeValue works it out
 * by evaluating the node without a context. The value also serves as the constant value of a node
 * that isConstant.
 */
abstract class ValueBase extends Expression {
	protected ValueBase() {
		super();
	}

	/** The node's value, or null when it depends on the context. */
	public Object getValue() {
		return isConstant() ? computeValue() : null;
	}

	/** Evaluates the node without a context. */
	Object computeValue() {
		// evaluate has to accept a null context for this to work.
		return evaluate(null);
	}

	@Override
	public Object integerValue() {
		return getValue();
	}
}
