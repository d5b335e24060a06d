/*
 * Kernel whose value at (offset, x) is ImagePacker.Surface.basis22; the surface argument is
 * ignored.
 */
package app.geometry.util;

final class SecondaryKernel extends ImagePacker.Surface.Kernel {
    SecondaryKernel(ImagePacker.Surface image) {
        super((byte) 0);
    }

    @Override
    public final double evaluate(double offset, double x) {
        return ImagePacker.Surface.basis22(offset, x);
    }
}
