/*
 * Combines two predicates with a logical and; emptiness, constancy and prefix rewriting are each
 * worked out from the left operand first, and the right one is consulted only when the left allows
 * it.
 */
package xml.schema.model;

final class AndExpression extends AbstractPredicate {
    private AbstractPredicate left;
    private AbstractPredicate right;

    public AndExpression(SchemaContext schema, AbstractPredicate l,
            AbstractPredicate r) {
        super(schema);
        this.left = l;
        this.right = r;
    }

    @Override
	public final boolean isEmpty() {
        // An empty left side leaves the answer to whether the right side is constant; otherwise
        // the left must be constant and the right empty.
        if (left.isEmpty())
            return right.isConstant();
        if (!left.isConstant())
            return false;
        return right.isEmpty();
    }

    @Override
	final boolean isConstant() {
        return left.isConstant() ? right.isConstant() : false;
    }

    @Override
	public final AbstractPredicate withPrefixes(String prefix, String namespace) {
        // A left rewrite other than DEFAULT_CONTEXT replaces the left operand; a TruePredicate on
        // the left adds nothing to the and, so the right operand alone is returned.
        AbstractPredicate result = left.withPrefixes(prefix, namespace);
        if (result != AbstractPredicate.DEFAULT_CONTEXT) {
            left = result;
            return result instanceof TruePredicate ? right : this;
        }
        if (!left.isConstant())
            return AbstractPredicate.DEFAULT_CONTEXT;
        return right.withPrefixes(prefix, namespace);
    }
}
