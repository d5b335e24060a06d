/*
 * Converts pixels whose first three bytes are C, M and Y into four-byte R, G, B, A output.
 * All-zero and all-255 pixels get fixed results. Every other pixel goes through a floating-point
 * formula whose results are clamped to 0..255 and truncated to bytes.
 */
package image.pixel.convert;

import a.a.a.x5.b.a.array.MathOps;

class CmykToRgbaConverter extends PixelConverter {

	@Override
	protected final void convertPixels(byte[] srcData, int srcOffset, int srcStride, int width, int height, byte[] destData, int destOffset, int destStride) {
		int sourceLineOffset, destLineOffset, sourcePixelOffset, destPixelOffset;
		for (int y = 0; y < height; ++y) {
			sourceLineOffset = srcOffset + y * lineSize;
			destLineOffset = destOffset + y * destStride;
			sourcePixelOffset = sourceLineOffset;
			destPixelOffset = destLineOffset;
			for (int x = 0; x < width; ++x) {
				byte cyan = srcData[sourcePixelOffset++];
				byte magenta = srcData[sourcePixelOffset++];
				byte yellow = srcData[sourcePixelOffset++];
				// skip the bytes of the pixel beyond the first three
				sourcePixelOffset += (srcBitsPerPixel - 24) / 8;
				
				// Besides giving its fixed output, this case keeps 1 - k from being zero below,
				// since k reaches 1 only when all three bytes are 0.
				if ((cyan & 0xff) == 0 && (magenta & 0xff) == 0 && (yellow & 0xff) == 0) {
					destData[destPixelOffset++] = 0; // R
					destData[destPixelOffset++] = 0; // G
					destData[destPixelOffset++] = 0; // B
					destData[destPixelOffset++] = 0; // A
					continue;
				}
				if ((cyan & 0xff) == 255 && (magenta & 0xff) == 255 && (yellow & 0xff) == 255) {
					destData[destPixelOffset++] = (byte) 255; // R
					destData[destPixelOffset++] = (byte) 255; // G
					destData[destPixelOffset++] = (byte) 255; // B
					destData[destPixelOffset++] = (byte) 255; // A
					continue;
				}
				// Each value is the complement of its byte as a fraction, so a byte of 51 gives
				// 0.8.
				double c = 1 - (cyan & 0xff) / 255.0;
				double m = 1 - (magenta & 0xff) / 255.0;
				double y1 = 1 - (yellow & 0xff) / 255.0;
				
				// k is the smallest of the three complements and never above 1, so 1 - k equals
				// the largest of the three bytes divided by 255.
				double k = MathOps.minDouble(MathOps.minDouble(MathOps.minDouble(1.0, y1), m), c);
				
				// Algebraically this reduces to 255 * (1 - y1), so red equals the yellow byte,
				// green the magenta byte and blue the cyan byte. For example, C=51, M=102, Y=204
				// gives about 204, 102, 51, though double rounding can truncate a value one lower.
				byte r = (byte) MathOps.maxDouble(0.0, MathOps.minDouble(255.0, 255.0 * ( 1 - ((y1 - k) / (1 - k) )) * (1 - k)));
				byte g = (byte) MathOps.maxDouble(0.0, MathOps.minDouble(255.0, 255.0 * ( 1 - ((m - k) / (1 - k) )) * (1 - k)));
				byte b = (byte) MathOps.maxDouble(0.0, MathOps.minDouble(255.0, 255.0 * ( 1 - ((c - k) / (1 - k) )) * (1 - k)));
				// Alpha comes out as the largest of the three source bytes, 204 in the example
				// above.
				byte a = (byte) MathOps.maxDouble(0.0, MathOps.minDouble(255.0, 255.0 * (1 - k)));
				
				destData[destPixelOffset++] = r;
				destData[destPixelOffset++] = g;
				destData[destPixelOffset++] = b;
				destData[destPixelOffset++] = a;
			}
		}
	}
}
