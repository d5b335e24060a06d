/*
 * Finds where the function reaches the target by locating a zero of function minus target inside
 * the starting bracket. Each pass keeps x1 as the best estimate, x3 as a point of opposite sign,
 * and x2 as the previous iterate, trying interpolation and falling back to bisection. It returns
 * once the half-bracket is within tolerance or f(x1) is exactly zero, and after 50 passes returns
 * the latest candidate unevaluated.
 */
package app.math.solver;

import a.a.a.x5.b.a.array.MathOps;
import app.core.lib.runtime.compat.system.array.StringUtil;
import app.convert.ArgumentException;
import app.convert.ArgumentOutOfRangeException;
import app.fax.tasks.Node2;

public final class BrentSolver {
    // Brent's method: inverse quadratic or secant interpolation with a bisection fallback.
    public static double solve(BrentSolver.UnivariateFunction function, double x1, double x2, double target, double tolerance) {
        if (tolerance <= 0.0) {
            String message = StringUtil.formatMessage("Tolerance must be positive. Recieved {0}.", new Object[]{tolerance});
            throw new ArgumentOutOfRangeException(message);
        }

        BrentSolver.UnivariateFunction shifted;
        if (target == 0.0) {
            shifted = function;
        } else {
            shifted = new ShiftedFunction(function, target);
        }

        double y1 = shifted.value(x1);
        double y2 = shifted.value(x2);
        // Ends of strictly the same sign are rejected, while a zero at either end passes; e.g.
        // f(0) = -2 and f(2) = 2 give -4 and pass. The message adds the target back to report the
        // function's own values.
        if (y1 * y2 > 0.0) {
            String message = StringUtil.formatMessage("{0} Target: {1}. f(left) = {2}. f(right) = {3}", new Object[]{"Invalid starting bracket. Function must be above target on one end and below target on other end.", target, y1 + target, y2 + target});
            throw new ArgumentException(message);
        }

        double y3 = 0.0;
        double x3 = 0.0;
        double lastStep = 0.0;
        double step = 0.0;
        int iterations = 0;
        while (true) {
            // set when the contrapoint has to be rebuilt from the previous point
            int restart = 1;
            while (true) {
                // On a restart the previous best becomes the contrapoint and both step memories
                // take the full distance between the points.
                if (restart != 0) {
                    lastStep = x2 - x1;
                    x3 = x1;
                    y3 = y1;
                    step = lastStep;
                }

                // Afterwards x1 holds whichever of the latest point and the contrapoint has the
                // smaller absolute value, and x3 the other.
                if (MathOps.absDouble(y3) < MathOps.absDouble(y2)) {
                    y1 = y3;
                    x1 = x3;
                    x3 = x2;
                    y3 = y2;
                } else {
                    double swapY = y1;
                    y1 = y2;
                    y2 = swapY;
                    double swapX = x1;
                    x1 = x2;
                    x2 = swapX;
                }

                ++iterations;
                double half = (x3 - x1) * 0.5;
                if (!(MathOps.absDouble(half) > tolerance) || y1 == 0.0) {
                    return x1;
                }

                // Interpolation is tried only when the step before last was at least tolerance and
                // the previous point's absolute value exceeds the best's.
                if (!(MathOps.absDouble(lastStep) < tolerance) && !(MathOps.absDouble(y2) <= MathOps.absDouble(y1))) {
                    double ratio = y1 / y2;
                    double numerator;
                    double denominator;
                    // With x2 equal to x3 only two distinct points exist, so a secant step is
                    // used; otherwise inverse quadratic.
                    if (x2 == x3) {
                        numerator = half * 2.0 * ratio;
                        denominator = 1.0 - ratio;
                    } else {
                        double ratioA = y2 / y3;
                        double ratioB = y1 / y3;
                        double ratioBMinusOne = ratioB - 1.0;
                        numerator = ratio * (half * 2.0 * ratioA * (ratioA - ratioB) - (x1 - x2) * ratioBMinusOne);
                        denominator = (ratioA - 1.0) * ratioBMinusOne * (ratio - 1.0);
                    }

                    if (numerator > 0.0) {
                        denominator = -denominator;
                    } else {
                        numerator = -numerator;
                    }

                    // The interpolated step is kept only if it stays within three quarters of the
                    // way to the contrapoint and under half the step before last; otherwise the
                    // pass bisects.
                    if (2.0 * numerator < 3.0 * half * denominator - MathOps.absDouble(tolerance * denominator) && numerator < MathOps.absDouble(lastStep * 0.5 * denominator)) {
                        lastStep = step;
                        step = numerator / denominator;
                    } else {
                        lastStep = half;
                        step = lastStep;
                    }
                } else {
                    lastStep = half;
                    step = lastStep;
                }

                // A step no larger than tolerance becomes exactly tolerance toward the
                // contrapoint.
                if (MathOps.absDouble(step) > tolerance) {
                    x2 = x1 + step;
                } else if (half > 0.0) {
                    x2 = x1 + tolerance;
                } else {
                    x2 = x1 - tolerance;
                }

                if (iterations == 50) {
                    return x2;
                }

                y2 = shifted.value(x2);
                // Zero counts as non-positive; a value on the contrapoint's side restarts the
                // outer loop to rebuild the contrapoint.
                if (y2 > 0.0 && y3 > 0.0 || y2 <= 0.0 && y3 <= 0.0) {
                    break;
                }

                restart = 0;
            }
        }
    }

    public abstract static class UnivariateFunction extends Node2 {
        public abstract double value(double x);
    }
}
