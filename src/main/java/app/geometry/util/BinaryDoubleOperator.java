package app.geometry.util;

final class BinaryDoubleOperator extends MathOperators.Arithmetic.BinaryOperator {
    
    /**
     * The outer instance is ignored, and byte 0 is passed to the base.
     */
    BinaryDoubleOperator(@SuppressWarnings("unused") MathOperators.Arithmetic outer) {
        super((byte)0);
    }

    @Override
    public final double apply(double value1, double value2) {
        return MathOperators.Arithmetic.combine(value1, value2);
    }
}
