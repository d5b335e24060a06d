/*
 * Base class for one-channel tone curves. Subclasses supply evaluate and isIdentity and may keep
 * samples in points. inverse searches [0,1] by bisection, calling evaluate repeatedly. The search
 * narrows toward the side whose output is larger, so it treats outputs as growing with inputs.
 */
package a.a.a.x5.b.a.icc;

import a.a.a.x5.b.a.array.MathOps;

/**
 * Provides a one-dimensional tone curve for a single graphics channel.
 * The relationship between conversions is:
 * <code>output = evaluate(input)</code><br/>
 * <code>input = inverse(output)</code><br/>
 */
abstract class ToneCurve extends TagType {

    protected float[] points = null;

    /**
     * Finds an input value whose curve output matches the desired value by
     * bisection between two points.
     * @param value The desired evaluation output.
     * @param minX The starting x value.
     * @param minY The starting evaluation y output of minX.
     * @param maxX The ending x value.
     * @param maxY The ending evaluation y output of maxX.
     * @return The calculated x value.
     */
    private float solveInverse(float value, float minX, float minY, float maxX, float maxY) {
        // Targets at or outside the current output range return the matching end point. The search
        // stops when the input range is 1e-5 or narrower. Example for y = x²: target 0.25 has
        // midpoint 0.5 with output 0.25, so maxX becomes 0.5 and the next pass returns 0.5.
        final double EqualityThreshold = 1e-05;
        while (true) {
            if (value <= minY) {
                return minX;
            } else if (value >= maxY) {
                return maxX;
            } else if (maxX - minX <= EqualityThreshold) {
                // We're too close. Return the nearest point.
                return (MathOps.absFloat(value - minY) < MathOps.absFloat(maxY - value)) ? minX : maxX;
            } else {
                // Halve the range at its midpoint.
                float averageX = (minX + maxX) / 2;
                float averageY = evaluate(averageX);
                if (value <= averageY) {
                    maxX = averageX;
                    maxY = averageY;
                } else {
                    minX = averageX;
                    minY = averageY;
                }
            }
        }
    }

    /**
     * Evaluates the curve for the specified point.
     * @param value The input value on the range [0,1].
     * @return The output value.
     */
    public abstract float evaluate(float value);

    /**
     * Sets the curve point array consisting of numbers on the range [0,1].
     */
    public final void setPoints(float[] points) {
        this.points = points;
    }

    /**
     * Calculates the inverse of the curve for the specified point.
     * @param value The output value to find an input for.
     * @return an input on the range [0,1] whose evaluation is closest to the
     *  specified value.
     */
    public final float inverse(float value) {
        // The search starts from the full input range and uses the curve's outputs at 0 and 1 as
        // the bounds.
        return solveInverse(value, 0, evaluate(0), 1, evaluate(1));
    }

    /**
     * @return a boolean value indicating whether this curve has no effect.
     */
    public abstract boolean isIdentity();

    /**
     * @return the curve point array.
     */
    public final float[] getPoints() {
        return points;
    }
}
