/*
 * Interpolates the surface's 3×3 neighbourhood at the given point without any offset; the image
 * argument is ignored.
 */
package app.geometry.util;

final class OffsetKernelX extends ImagePacker.Interpolator {
    private ImagePacker.Surface baseKernel;

    OffsetKernelX(ImagePacker image, ImagePacker.Surface kernel) {
        this.baseKernel = kernel;
    }

    @Override
    public final double evaluate(double x, double y) {
        return this.baseKernel.interpolate(3, 3, x, y);
    }
}
