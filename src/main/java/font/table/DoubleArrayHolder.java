/*
 * Mutable holder for a double array; the reference is stored as given and is null until set.
 */
package font.table;

final class DoubleArrayHolder {
    private double[] values;
    
    public final double[] getValues() {
        return values;
    }
    
    public final void setValues(double[] value) {
        values = value;
    }
}
