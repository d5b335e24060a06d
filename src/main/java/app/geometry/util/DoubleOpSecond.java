package app.geometry.util;

/** Operation delegating to the second operation of the surface. */
final class DoubleOpSecond extends ImagePacker.Surface.Kernel
{
	DoubleOpSecond(ImagePacker.Surface surface)
	{
		super((byte) 0);
	}

	@Override
	public final double evaluate(double val0, double val1)
	{
		// The surface argument is not kept; apply calls the static operation.
		return ImagePacker.Surface.basis10(val0, val1);
	}
}
