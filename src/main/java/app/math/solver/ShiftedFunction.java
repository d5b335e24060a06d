/*
 * Reports the inner function's value minus a fixed offset, so BrentSolver can seek a zero; offset
 * 3 and inner value 5 give 2.
 */
package app.math.solver;

final class ShiftedFunction extends BrentSolver.UnivariateFunction {
    private BrentSolver.UnivariateFunction inner;
    private double offset;

    ShiftedFunction(BrentSolver.UnivariateFunction inner, double offset) {
        this.inner = inner;
        this.offset = offset;
    }

    @Override
    public final double value(double x) {
        return this.inner.value(x) - this.offset;
    }
}
