/*
 * Decodes big-endian MCT element bytes into float or int arrays; element picks the byte width from
 * the type, and both apply methods fill dest[0].
 */
package app.core.media.imaging.format.decoder.inflate;

/**
 * Reads the elements of a JPEG 2000 multiple component transform record (ISO/IEC 15444-2, MCT
 * marker): big-endian values of the record's element type (0: 16-bit integer, 1: 32-bit integer,
 * 2: 32-bit float, 3: 64-bit float), integers taken as unsigned.
 */
public final class Transform {

	private Transform() {
	}

	/**
	 * Scales index by the element size of 2, 4, 4 or 8 bytes; an unknown type yields 0 for every
	 * element.
	 */
	private static double element(final int type, final byte[] src, final int index) {
		switch (type) {
			case 0: {
				final int at = index * 2;
				return (src[at] & 0xFF) << 8 | (src[at + 1] & 0xFF);
			}
			case 1:
				return readUInt32(src, index * 4);
			case 2:
				// The unsigned 32-bit value cast back to int keeps its bit pattern for
				// intBitsToFloat.
				return Float.intBitsToFloat((int) readUInt32(src, index * 4));
			case 3: {
				final int at = index * 8;
				return Double.longBitsToDouble(readUInt32(src, at) << 32 | readUInt32(src, at + 4));
			}
			default:
				return 0;
		}
	}

	private static long readUInt32(final byte[] src, final int at) {
		return (src[at] & 0xFFL) << 24 | (src[at + 1] & 0xFFL) << 16 | (src[at + 2] & 0xFFL) << 8 | (src[at + 3] & 0xFFL);
	}

	/** Reads count elements of the given type into dest[0] as floats. */
	public static void applyFloat(final int type, final byte[] src, final float[][] dest, final long count) {
		// dest is a holder: an existing array that is long enough is reused, and entries past
		// count keep their old values.
		if (dest[0] == null || dest[0].length < count) {
			dest[0] = new float[(int) count];
		}
		for (int i = 0; i < count; i++) {
			dest[0][i] = (float) element(type, src, i);
		}
	}

	/** Reads count elements of the given type into dest[0] as 32-bit integers. */
	public static void applyInt(final int type, final byte[] src, final int[][] dest, final long count) {
		if (dest[0] == null || dest[0].length < count) {
			dest[0] = new int[(int) count];
		}
		for (int i = 0; i < count; i++) {
			// Goes through long and then int, so a type-1 value of 4294967295 becomes -1 and
			// floats are truncated toward zero.
			dest[0][i] = (int) (long) element(type, src, i);
		}
	}
}
