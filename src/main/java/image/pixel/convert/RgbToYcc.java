/*
 * Converts packed 3-byte RGB pixels to 3-byte Y, Cb, Cr pixels using lookup tables of 16.16
 * fixed-point products. The tables are built in onInit, which must run before convertPixels, so
 * that each channel needs only three additions and a shift.
 */
package image.pixel.convert;

class RgbToYcc extends PixelConverter {

	// 16.16 fixed-point coefficient tables for the Y, Cb and Cr channels
	private int[] m_table;

	private final static int toFixed(double value) {
		return (int) (value * 65536.0 + 0.5);
	}

	@Override
	protected final void onInit() {
		// The table has eight blocks of 256 entries: 0, 256 and 512 feed Y; 768, 1024 and 1280
		// feed Cb; Cr reuses the 0.5 block at 1280 for red, together with 1536 and 1792.
		m_table = new int[2048];
		for (int i = 0; i <= 255; i++) {
			m_table[i] = toFixed(0.299) * i;
			m_table[i + 256] = toFixed(0.587) * i;
			// Adding 32768, half of one unit, makes the final shift by 16 round Y to nearest.
			m_table[i + 512] = toFixed(0.114) * i + 32768;
			m_table[i + 768] = -toFixed(0.16874) * i;
			m_table[i + 1024] = -toFixed(0.33126) * i;
			// Adding 8388608 (128 << 16) centres the chroma values on 128, and 32768 - 1 rounds
			// them. This block serves both Cb (blue) and Cr (red).
			m_table[i + 1280] = toFixed(0.5) * i + 8388608 + 32768 - 1;
			m_table[i + 1536] = -toFixed(0.41869) * i;
			m_table[i + 1792] = -toFixed(0.08131) * i;
		}
	}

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
				int r = srcData[srcPos++] & 0xff;
				int g = srcData[srcPos++] & 0xff;
				int b = srcData[srcPos++] & 0xff;

				// For example, white (255, 255, 255) gives Y = (65536 * 255 + 32768) >> 16 = 255.
				// For Cb the coefficients cancel to zero, leaving (8388608 + 32767) >> 16 = 128.
				destData[destPos++] = (byte) ((m_table[r]
						+ m_table[g + 256] + m_table[b + 512]) >> 16);
				destData[destPos++] = (byte) ((m_table[r + 768]
						+ m_table[g + 1024] + m_table[b + 1280]) >> 16);
				destData[destPos++] = (byte) ((m_table[r + 1280]
						+ m_table[g + 1536] + m_table[b + 1792]) >> 16);
			}
		}
	}

}
