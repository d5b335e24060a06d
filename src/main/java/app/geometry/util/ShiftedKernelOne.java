/*
 * Interpolator that samples its surface one unit above the requested point, leaving x unchanged.
 */
package app.geometry.util;

final class ShiftedKernelOne extends ImagePacker.Interpolator {
    private ImagePacker.Surface kernel;

    ShiftedKernelOne(ImagePacker image, ImagePacker.Surface kernel) {
        this.kernel = kernel;
    }

    /**
     * Samples one unit above y, at (x, y - 1); ShiftedKernelBoth also shifts x.
     */
    @Override
    public final double evaluate(double x, double y) {
        // For example, evaluate(5.5, 2.0) samples the surface at (5.5, 1.0).
        return this.kernel.interpolate(3, 3, x, y - 1.0d);
    }
}
