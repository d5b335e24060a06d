/*
 * Interpolates the surface's 3×3 neighbourhood with x shifted left by one; the image argument is
 * ignored.
 */
package app.geometry.util;

final class OffsetKernelLeft extends ImagePacker.Interpolator {
    private ImagePacker.Surface kernel;

    OffsetKernelLeft(ImagePacker image, ImagePacker.Surface kernel) {
        this.kernel = kernel;
    }

    @Override
    public final double evaluate(double x, double y) {
        return this.kernel.interpolate(3, 3, x - 1.0d, y);
    }
}
