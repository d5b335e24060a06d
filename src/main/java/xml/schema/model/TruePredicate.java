/*
 * A predicate that is always empty and constant; withPrefixes ignores its arguments and returns
 * the shared DEFAULT_CONTEXT.
 */
package xml.schema.model;

/**
 * The state of a content match that has nothing left to match: the content may end here, and any
 * further element makes it invalid.
 */
final class TruePredicate extends AbstractPredicate {
	TruePredicate(SchemaContext parent) {
		super(parent);
	}

	@Override
	public boolean isEmpty() {
		return true;
	}

	@Override
	boolean isConstant() {
		return true;
	}

	@Override
	public AbstractPredicate withPrefixes(String prefix, String nsPrefix) {
		return AbstractPredicate.DEFAULT_CONTEXT;
	}
}
