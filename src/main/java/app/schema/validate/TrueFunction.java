package app.schema.validate;

import app.common.exceptions.ArgumentCountException;

/**
 * Implements the {@code true()} function.
 */
final class TrueFunction extends ResultNode {
    /**
     * Constructs a new <tt>TrueFunction</tt> instance.
     * @param operands expected to be {@code null} reference.
     */
    public TrueFunction(Numbers operands) {
        // Any non-null operand list is rejected, even an empty one; only null is accepted.
        super(operands);
        if (operands != null) {
            throw new ArgumentCountException("true takes 0 args");
        }
    }
    /**
     * Always returns true.
     */
    @Override
    public final Object evaluate(Cursor2 location) {
        // The location is ignored. The result never varies, which is why it reports itself as
        // constant and matchable.
        return Boolean.TRUE;
    }

    @Override
    public final boolean isConstant() {
        return true;
    }

    @Override
    public final boolean isMatchable() {
        return true;
    }

    @Override
    final boolean isTrueOnly() {
        return true;
    }
    /**
     * Gets this object's string representation.
     */
    @Override
    public final String toString() {
        return "true()";
    }
}
