/*
 * Turns a two-value YCbCrSubsampling tag into three FrameHeaders numbered 1, 2 and 3; only the
 * first takes the tag's factors, and the others use 1 and 1.
 */
package app.core.ycbcr;

import app.codec.image.FrameHeader;
import xmp.error.XmpBaseException;

public final class YCbCrSubsamplingBuilder
{
	public static FrameHeader[] build(int[] value)
	{
		if (value.length != 2)
			throw new XmpBaseException("Invalid value of TIFF Tag YCbCrSubsampling.");
		// The byte cast keeps the low 8 bits, so 258 becomes 2.
		byte hSubSampling = (byte)value[0];
		byte vSubSampling = (byte)value[1];
		return new FrameHeader[] {
				new FrameHeader((byte)0x1, hSubSampling, vSubSampling, (byte)0x0, (byte)0x0, (byte)0x0),
				new FrameHeader((byte)0x2, (byte)1, (byte)1, (byte)0x0, (byte)0x1, (byte)0x0),
				new FrameHeader((byte)0x3, (byte)1, (byte)1, (byte)0x0, (byte)0x2, (byte)0x0)
			};
	}
}
