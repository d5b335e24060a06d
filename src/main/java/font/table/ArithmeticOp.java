/*
 * Interface for an operation that merges two doubles and applies a value to one outline point.
 */
package font.table;

abstract class ArithmeticOp {
    public abstract double combine(double a, double b);
    
    public abstract void apply(GlyphOutline outline, int index, double value);
}
