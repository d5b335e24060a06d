/*
 * Describes sRGB pixels as four 16-bit unsigned short samples including alpha, optionally
 * premultiplied, and makes the int-pixel getters throw because a whole pixel cannot be packed into
 * an int.
 */
package app.image.factory;

import java.awt.color.ColorSpace;
import java.awt.image.ColorModel;
import java.awt.image.ComponentColorModel;
import java.awt.image.DataBuffer;

public class Rgb64ColorModel
	extends ComponentColorModel
{
	public static final int[] bandOffsets = {0, 1, 2, 3};

	public Rgb64ColorModel()
	{
		this(false);
	}

	/**
	 * Protected, so outside this package only subclasses can choose p, which sets whether the
	 * colour samples are stored multiplied by alpha.
	 */
	protected Rgb64ColorModel(boolean p)
	{
		super(ColorSpace.getInstance(ColorSpace.CS_sRGB), new int[] {16, 16, 16, 16}, true, p, ColorModel.TRANSLUCENT, DataBuffer.TYPE_USHORT);
	}

	// a 64-bit pixel does not fit in an int
	@Override
	public int getRed(int pixel)
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public int getGreen(int pixel)
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public int getBlue(int pixel)
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public int getAlpha(int pixel)
	{
		throw new UnsupportedOperationException();
	}

}
