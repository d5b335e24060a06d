/*
 * Converts between packed 4-byte YCCK and CMYK pixels in caller-supplied arrays, walking count
 * pixels from the given offsets, and clamp rounds every channel into 0..255. Each pixel's source
 * bytes are read before its destination bytes are written, so converting in place at equal offsets
 * works.
 */
package app.image.de;

import a.a.a.x5.b.a.paint.CustomColorSpace;

/**
 * The CMYK space of YCCK images (Adobe JPEG transform 2): the first three channels hold Y, Cb, Cr
 * of the inverted C, M, Y channels, the fourth holds K unchanged. The conversions use the JFIF
 * YCbCr equations (ITU-T T.871) on 8-bit samples, four bytes a pixel.
 */
public class YcckColorSpace extends CustomColorSpace {
	private static final long serialVersionUID = 1L;

	/**
	 * Converts count pixels of YCCK bytes at src[srcOffset] to CMYK bytes at dst[dstOffset].
	 */
	public void ycckToCmyk(byte[] src, int srcOffset, byte[] dst, int dstOffset, int count) {
		for (int i = 0; i < count; i++) {
			double yy = src[srcOffset] & 0xff;
			double cb = (src[srcOffset + 1] & 0xff) - 128.0;
			double cr = (src[srcOffset + 2] & 0xff) - 128.0;
			// YCbCr becomes RGB and each channel is inverted, e.g. Y 255 with Cb = Cr = 128 gives
			// RGB 255 and so CMY 0; K is copied untouched.
			int r = clamp(yy + 1.402 * cr);
			int g = clamp(yy - 0.344136 * cb - 0.714136 * cr);
			int b = clamp(yy + 1.772 * cb);
			dst[dstOffset] = (byte)(255 - r);
			dst[dstOffset + 1] = (byte)(255 - g);
			dst[dstOffset + 2] = (byte)(255 - b);
			dst[dstOffset + 3] = src[srcOffset + 3];
			srcOffset += 4;
			dstOffset += 4;
		}
	}

	/**
	 * Converts count pixels of CMYK bytes at src[srcOffset] to YCCK bytes at dst[dstOffset].
	 */
	public void cmykToYcck(byte[] src, int srcOffset, byte[] dst, int dstOffset, int count) {
		for (int i = 0; i < count; i++) {
			// Inverting C, M and Y first gives the RGB that the forward YCbCr equations expect.
			double r = 255 - (src[srcOffset] & 0xff);
			double g = 255 - (src[srcOffset + 1] & 0xff);
			double b = 255 - (src[srcOffset + 2] & 0xff);
			dst[dstOffset] = (byte)clamp(0.299 * r + 0.587 * g + 0.114 * b);
			dst[dstOffset + 1] = (byte)clamp(-0.168736 * r - 0.331264 * g + 0.5 * b + 128.0);
			dst[dstOffset + 2] = (byte)clamp(0.5 * r - 0.418688 * g - 0.081312 * b + 128.0);
			dst[dstOffset + 3] = src[srcOffset + 3];
			srcOffset += 4;
			dstOffset += 4;
		}
	}

	private static int clamp(double v) {
		// Rounds to nearest, then limits: 256.4 gives 255, and −0.6 rounds to −1 and gives 0.
		long n = Math.round(v);
		return n < 0 ? 0 : (n > 255 ? 255 : (int)n);
	}
}
