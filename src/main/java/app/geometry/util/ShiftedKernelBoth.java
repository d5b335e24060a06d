/*
 * Interpolator that samples its surface one unit left of and one unit above the requested point,
 * passing 3 and 3 as the first two interpolate arguments.
 */
package app.geometry.util;

final class ShiftedKernelBoth extends ImagePacker.Interpolator {
    private ImagePacker.Surface kernel;

    ShiftedKernelBoth(ImagePacker image, ImagePacker.Surface kernel) {
        this.kernel = kernel;
    }

    /**
     * Samples one unit left of x and one unit above y, at (x - 1, y - 1); OffsetKernelX uses (x, y)
     * and OffsetKernelLeft (x - 1, y).
     */
    @Override
    public final double evaluate(double x, double y) {
        // For example, evaluate(5.5, 2.0) samples the surface at (4.5, 1.0).
        return this.kernel.interpolate(3, 3, x - 1.0d, y - 1.0d);
    }
}
