/*
 * Kernel whose value at (offset, x) is ImagePacker.Surface.basis11; the surface argument is
 * ignored.
 */
package app.geometry.util;

final class PrimaryKernel extends ImagePacker.Surface.Kernel {
    PrimaryKernel(ImagePacker.Surface image) {
        super((byte) 0);
    }

    @Override
    public final double evaluate(double offset, double x) {
        return ImagePacker.Surface.basis11(offset, x);
    }
}
