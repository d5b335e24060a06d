package app.schema.validate;

/**
 * Implements predicate expression for the 'and' logical operators.
 */
final class AndExpression extends BinaryExpr {
    /**
     * Constructor.
     */
    public AndExpression(Expression node0, Expression node1) {
        super(node0, node1);
    }
    /**
     * Determines whether this node is a constant value.
     *
     * @return true if this node is a constant value, otherwise false.
     */
    @Override
    public final boolean isConstant() {
        // Constant only if the expression is also matchable and both operands are constant.
        return this.isMatchable() && this.left.isConstant() && this.right.isConstant();
    }

    /**
     * Determines whether supplied node matches the predicate
     * represented by this expression and otherwise false.
     *
     * @param location a cursor to match the predicate against.
     * @return true if the specified cursor matches the predicate and otherwise false.
     */
    @Override
    public final boolean evaluateBoolean(Cursor2 location) {
        // left branch evaluates to false?
        if (!this.left.evaluateBoolean(location)) {
            // return false
            return false;
        }
        // return right branch evaluation result
        return this.right.evaluateBoolean(location);
    }

    @Override
    protected final String getSymbol() {
        return "and";
    }

    /** A boolean expression: its value is evaluateBoolean's, boxed. */
    @Override
    public final Object evaluate(Cursor2 context) {
        return this.evaluateBoolean(context) ? Boolean.TRUE : Boolean.FALSE;
    }

    @Override
    public final int getKind() {
        return 2;
    }
}
