package app.geometry.util;

/** Operation delegating to the first operation of the surface. */
final class DoubleOpFirst extends ImagePacker.Surface.Kernel
{
	DoubleOpFirst(ImagePacker.Surface surface)
	{
		// The surface argument is not kept; apply calls the static operation.
		super((byte) 0);
	}

	@Override
	public final double evaluate(double val0, double val1)
	{
		return ImagePacker.Surface.basis02(val0, val1);
	}
}
