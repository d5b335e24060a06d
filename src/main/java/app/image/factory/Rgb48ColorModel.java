/*
 * Describes opaque sRGB pixels as three 16-bit unsigned short samples (red, green, blue) with no
 * alpha, and makes the int-pixel colour getters throw.
 */
package app.image.factory;

import java.awt.color.ColorSpace;
import java.awt.image.ColorModel;
import java.awt.image.ComponentColorModel;
import java.awt.image.DataBuffer;

public class Rgb48ColorModel
	extends ComponentColorModel
{
	public static final int[] bandOffsets = {0, 1, 2};

	public Rgb48ColorModel()
	{
		super(ColorSpace.getInstance(ColorSpace.CS_sRGB), new int[] {16, 16, 16}, false, false, ColorModel.OPAQUE, DataBuffer.TYPE_USHORT);
	}

	// a 48-bit pixel does not fit in an int
	@Override
	public int getRed(int pixel)
	{
		throw new UnsupportedOperationException();
	}

	/**
	 * These getters throw for the same reason as getRed, so callers must use ComponentColorModel's
	 * Object-pixel overloads instead.
	 */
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
