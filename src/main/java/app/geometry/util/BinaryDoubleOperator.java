/*
 * A kernel whose two-argument evaluate forwards both values to the static basis20 of
 * ImagePacker.Surface.
 */
package app.geometry.util;

final class BinaryDoubleOperator extends ImagePacker.Surface.Kernel {
    
    BinaryDoubleOperator(@SuppressWarnings("unused") ImagePacker.Surface outer) {
        super((byte)0);
    }

    @Override
    public final double evaluate(double value1, double value2) {
        return ImagePacker.Surface.basis20(value1, value2);
    }
}
