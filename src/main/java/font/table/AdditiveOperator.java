/*
 * Adds the given value to one x coordinate of an outline and sets that point's end flag; combine
 * keeps its first argument.
 */
package font.table;

final class AdditiveOperator extends ArithmeticOp {
    @Override
    public final void apply(GlyphOutline outline, int index, double value) {
        outline.xs[index] += value;
        outline.endFlags[index] = true;
    }
    
    @Override
    public final double combine(double a, double b) {
        // The second argument is ignored, so combine(3, 8) returns 3.
        return a;
    }
}
