/*
 * Converts CMYK pixels to 8-bit RGB, from either planar sources (one array per channel) or
 * interleaved sources. Each sample is inverted with 255 - v and scaled to 0..1, then passed
 * through the inherited convertWithCache. The result is scaled back by 255 and stored in RGB or
 * BGR order, depending on destModel's color type.
 */
package image.pixel.convert;

import app.imaging.IntRect;
import a.a.a.x5.b.a.convert.ValueConverter;

public class CmykToRgb extends CachedConverter {

	// planar CMYK (one array per channel) to interleaved RGB
	@Override
	protected final void interleavePlanes(IntRect srcRect, byte[][] sourceData,
			int srcPixPos, int srcPxWidth, int srcWidth, int srcHeight,
			byte[] destData, int destPixPos, int destPixWidth, int width) {
		double cv, mv, yv, kv;
		double r, g, b;
		int x, y, srcPos, destPos;
		double[] cmyk = new double[4];
		double[] rgb = new double[3];
		boolean bgr = destModel.getColorType() == 1; // colour type 1 is the blue-first (Rgb24Bpp/Rgb32Bpp) layout

		for (y = 0; y < srcHeight; y++) {
			destPos = destPixPos;
			// x runs over the rectangle's absolute columns and is added straight to srcPixPos, so
			// srcPixPos must point at the start of the row, not at the start of the rectangle.
			for (x = srcRect.x(); x < srcRect.right(); x++) {
				srcPos = srcPixPos + x;
				// The stored byte is inverted: 0 becomes 1.0 and 255 becomes 0.0. For example, 51
				// gives 204 / 255 = 0.8.
				cv = 255 - (sourceData[0][srcPos] & 255);
				mv = 255 - (sourceData[1][srcPos] & 255);
				yv = 255 - (sourceData[2][srcPos] & 255);
				kv = 255 - (sourceData[3][srcPos] & 255);

				cv /= 255.0;
				mv /= 255.0;
				yv /= 255.0;
				kv /= 255.0;

				cmyk[0] = cv;
				cmyk[1] = mv;
				cmyk[2] = yv;
				cmyk[3] = kv;

				convertWithCache(cmyk, rgb);

				r = rgb[0] * 255;
				g = rgb[1] * 255;
				b = rgb[2] * 255;

				if (bgr) {
					destData[destPos++] = ValueConverter.doubleToSignedByte(b);
					destData[destPos++] = ValueConverter.doubleToSignedByte(g);
					destData[destPos++] = ValueConverter.doubleToSignedByte(r);
				} else {
					destData[destPos++] = ValueConverter.doubleToSignedByte(r);
					destData[destPos++] = ValueConverter.doubleToSignedByte(g);
					destData[destPos++] = ValueConverter.doubleToSignedByte(b);
				}
			}

			// Planar rows advance by the width argument, while destination rows advance by
			// destPixWidth.
			srcPixPos += width;
			destPixPos += destPixWidth;
		}
	}

	@Override
	protected final void convertPixels(byte[] srcData, int srcPixPos,
			int srcPixWidth, int srcWidth, int srcHeight, byte[] destData,
			int destPixPos, int destPixWidth) {
		double cv, mv, yv, kv;
		double r, g, b;
		int x, y, srcPos, destPos;
		double[] cmyk = new double[4];
		double[] rgb = new double[3];
		// The byte sizes per pixel are rounded up from bit depths, so 32 bits gives 4 and 24 bits
		// gives 3. A fourth destination byte, if present, is left unwritten.
		int dx = (srcModel.getBitsPerPixel() + 7) / 8, dy = (destModel.getBitsPerPixel() + 7) / 8;
		boolean bgr = destModel.getColorType() == 1; // colour type 1 is the blue-first (Rgb24Bpp/Rgb32Bpp) layout

		for (y = 0; y < srcHeight; y++) {
			srcPos = srcPixPos;
			destPos = destPixPos;
			for (x = 0; x < srcWidth; x++) {
				// Four channel bytes are read at fixed offsets 0 to 3 from srcPos.
				cv = 255 - (srcData[srcPos + 0] & 255);
				mv = 255 - (srcData[srcPos + 1] & 255);
				yv = 255 - (srcData[srcPos + 2] & 255);
				kv = 255 - (srcData[srcPos + 3] & 255);

				cv /= 255.0;
				mv /= 255.0;
				yv /= 255.0;
				kv /= 255.0;

				cmyk[0] = cv;
				cmyk[1] = mv;
				cmyk[2] = yv;
				cmyk[3] = kv;

				convertWithCache(cmyk, rgb);

				r = rgb[0] * 255;
				g = rgb[1] * 255;
				b = rgb[2] * 255;

				if (bgr) {
					// Writes at fixed offsets from destPos, which then moves on by dy rather than
					// by the three bytes written.
					destData[destPos + 2] = ValueConverter.doubleToSignedByte(r);
					destData[destPos + 1] = ValueConverter.doubleToSignedByte(g);
					destData[destPos] = ValueConverter.doubleToSignedByte(b);
				} else {
					destData[destPos] = ValueConverter.doubleToSignedByte(r);
					destData[destPos + 1] = ValueConverter.doubleToSignedByte(g);
					destData[destPos + 2] = ValueConverter.doubleToSignedByte(b);
				}

				srcPos += dx;
				destPos += dy;
			}

			// Interleaved source rows advance by lineSize, not by srcWidth * dx.
			srcPixPos += lineSize;
			destPixPos += destPixWidth;
		}
	}

}
