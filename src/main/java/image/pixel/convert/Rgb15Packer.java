/*
 * Packs 4-byte source pixels into 2-byte pixels with 5 bits per channel. Red goes in bits 0 to 4,
 * green in bits 5 to 9 and blue in bits 10 to 14, written low byte first. The fourth source byte
 * is ignored.
 */
package image.pixel.convert;

import a.a.a.x5.b.a.convert.ValueConverter;

class Rgb15Packer extends PixelConverter {

	@Override
	protected final void convertPixels(byte[] srcData, int srcPixPos,
			int srcPixWidth, int srcWidth, int srcHeight, byte[] destData,
			int destPixPos, int destPixWidth) {
		int srcPos, sw, destPos, dw;
		sw = lineSize;
		dw = destPixWidth;
		for (int y = 0; y < srcHeight; y++) {
			srcPos = srcPixPos + sw * y;
			destPos = destPixPos + dw * y;
			for (int x = 0; x < srcWidth; x++) {
				// source pixels are 4 bytes wide
				int spos = srcPos + (x << 2);
				byte sr8 = srcData[spos + 0];
				byte sg8 = srcData[spos + 1];
				byte sb8 = srcData[spos + 2];

				// Scaling with +0.5 rounds to nearest: 255 maps to 31 and 128 maps to 16.06,
				// giving 16.
				double r = (sr8 & 0xff) / 8.225806451612904 + 0.5;
				double g = (sg8 & 0xff) / 8.225806451612904 + 0.5;
				double b = (sb8 & 0xff) / 8.225806451612904 + 0.5;
				// The mask keeps only 5 bits per channel.
				int r15 = ValueConverter.doubleToInt(r) & 31;
				int g15 = ValueConverter.doubleToInt(g) & 31;
				int b15 = ValueConverter.doubleToInt(b) & 31;

				// For example, pure red (31, 0, 0) packs to 0x001F, which is written as bytes 0x1F
				// and 0x00.
				int value = r15 | (g15 << 5) | (b15 << 10);

				destData[destPos++] = (byte) (value);
				destData[destPos++] = (byte) ((value >> 8) & 255);
			}
		}
	}

}
