/*
 * A predicate node that never counts as empty or constant. It returns itself from withPrefixes, so
 * prefix rewriting leaves the single shared invalid-content state untouched.
 */
package xml.schema.model;

/**
 * The state a content match falls into once the content is invalid: every further element leaves
 * it there, and it can neither end the content nor be empty. One shared instance
 * (AbstractPredicate.DEFAULT_CONTEXT) serves all matches.
 */
final class PredicateContext extends AbstractPredicate {
	PredicateContext(SchemaContext parent) {
		super(parent);
	}

	@Override
	public boolean isEmpty() {
		return false;
	}

	@Override
	boolean isConstant() {
		return false;
	}

	@Override
	public AbstractPredicate withPrefixes(String prefix, String nsPrefix) {
		return this;
	}
}
