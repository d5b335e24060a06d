/*
 * Function holding three values that are checked against the shared domain 0 to 1, while reporting
 * two inputs.
 */
package app.pdf.shading;

public class DualInputFunction extends FunctionBase {
    private static double[] defaultDomain = new double[]{0, 1};
    private boolean zeroed = false;

    public DualInputFunction() {
        setValues(new double[]{0, 0, 0});
    }

    /**
     * Each setValue call checks the range, so any argument outside 0 to 1 throws
     * ArgumentOutOfRangeException.
     */
    public DualInputFunction(double alpha, double document, double document2) {
        this();
        setValue(alpha, 0);
        setValue(document, 1);
        setValue(document2, 2);
    }

    public DualInputFunction(double alpha, double document, double document2, boolean zeroed) {
        this();
        setValue(0, 0);
        setValue(0, 1);
        setValue(0, 2);
        this.zeroed = true;
    }

    @Override
    protected final double[] getDomain() {
        return defaultDomain;
    }

    @Override
    public int getInputCount() {
        return 2;
    }

    public final boolean isZeroed() {
        return zeroed;
    }
}
