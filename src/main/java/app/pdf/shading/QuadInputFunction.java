/*
 * Four-input function with four values, zero by default, each checked against the shared domain 0
 * to 1. The four-argument constructor throws on any value outside that range.
 */
package app.pdf.shading;

public final class QuadInputFunction extends FunctionBase {
    private static double[] defaultDomain = new double[]{0, 1};

    public QuadInputFunction() {
        setValues(new double[]{0, 0, 0, 0});
    }

    public QuadInputFunction(double alpha, double document, double document2, double black) {
        this();
        setValue(alpha, 0);
        setValue(document, 1);
        setValue(document2, 2);
        setValue(black, 3);
    }

    @Override
    protected final double[] getDomain() {
        return defaultDomain;
    }

    @Override
    public final int getInputCount() {
        return 4;
    }
}
