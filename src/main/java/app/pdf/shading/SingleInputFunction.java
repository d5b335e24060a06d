/*
 * One-value function with domain 0 to 1. The one-argument constructor throws
 * ArgumentOutOfRangeException if alpha falls outside that range.
 */
package app.pdf.shading;

public class SingleInputFunction extends FunctionBase {
    private static double[] defaultDomain = new double[]{0, 1};

    public SingleInputFunction() {
        setValues(new double[]{0});
    }

    public SingleInputFunction(double alpha) {
        this();
        setValue(alpha, 0);
    }

    @Override
    protected final double[] getDomain() {
        return defaultDomain;
    }

    @Override
    public int getInputCount() {
        return 1;
    }
}
