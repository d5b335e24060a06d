/*
 * Static helpers that build ints from byte arrays and write them back in either byte order, pack
 * runs of bits into an int or a byte, clamp values into a bit range, swap or replicate bytes, and
 * look up coding costs in CoefTables.T.
 */
package app.image.codec2;

import app.collections.BitArray;

/**
 * readInt24At and readInt32At take b[i] as the lowest byte, and their BigEndian variants take it as
 * the highest. For 16 bits, readInt16BigEndian reads high byte first and readInt16LittleEndian reads
 * low byte first.
 */
public final class ByteUtils {

	public static int readInt24(byte[] src) {
		return readInt24At(src, 0);
	}

	public static int readInt16At(byte[] b, int i) {
		int sample = 0;
		sample |= (b[i + 1] & 255) << 8;
		sample |= (b[i + 0] & 255);
		return sample;
	}

	public static int readInt32(byte[] src) {
		return readInt32At(src, 0);
	}

	public static int readInt24At(byte[] b, int i) {
		int sample = 0;
		sample |= (b[i + 2] & 255) << 16;
		sample |= (b[i + 1] & 255) << 8;
		sample |= (b[i + 0] & 255);
		return sample;
	}

	public static int readInt32At(byte[] b, int i) {
		int sample = 0;
		sample |= (b[i + 3] & 255) << 24;
		sample |= (b[i + 2] & 255) << 16;
		sample |= (b[i + 1] & 255) << 8;
		sample |= (b[i + 0] & 255);
		return sample;
	}

	/**
	 * Returns 1 when bit i of b is set, else 0; for example bitAt(5, 2) is 1 and bitAt(5, 1) is 0.
	 */
	public static byte bitAt(int b, int i) {
		return (byte) (((b & (1 << i)) == 0) ? (0) : (1));
	}

	/**
	 * Arguments are ORed in without masking, so each should lie in 0..255; pack4(1, 2, 3, 4) gives
	 * 0x01020304.
	 */
	public static int pack4(int a, int b, int c, int d) {
		int result = 0;
		result |= (a << 24);
		result |= (b << 16);
		result |= (c << 8);
		result |= d;
		return result;
	}

	public static int countBits(BitArray array, int start, int size) {
		return countBitsFlag(array, start, size, false);
	}

	/**
	 * Returns 0 when start + size runs past the array; otherwise the bits are copied into a
	 * boolean array and packed by packBits. The flag argument does not change the result.
	 */
	public static int countBitsFlag(BitArray array, int start, int size, boolean flag) {
		int last = start + size;
		if (last > array.size()) {
			return 0;
		}
		boolean[] arrayval = new boolean[size];
		for (int i = start; i < last; i++) {
			arrayval[i - start] = array.readBit(i);
		}
		return packBits(arrayval);
	}

	public static int packBits(boolean[] list) {
		BitArray bits = new BitArray(list);
		int[] result = new int[1];
		bits.copyToInts(result, 0);
		return result[0];
	}

	/**
	 * Clamps val into 0..2^count - 1: a value with bits outside the mask becomes the mask when
	 * positive and 0 when negative, using the sign of -val. With count 4, 20 gives 15 and -3 gives
	 * 0. count must stay below 32 because Java takes shift distances mod 32.
	 */
	public static long maskBits(int val, int count) {
		int count1 = (1 << count) - 1;
		if (((val) & (~count1)) != 0) {
			val = (count1 & (-val >> 31));
		}
		return val & 0xFFFFFFFFL;
	}

	/**
	 * Writes all four bytes of value, high byte first, into b[pos..pos+3].
	 */
	public static void writeInt32BigEndianAt(byte[] b, int value, int pos) {
		b[pos] = (byte) (value >>> 24);
		b[pos + 1] = (byte) (value >> 16);
		b[pos + 2] = (byte) (value >> 8);
		b[pos + 3] = (byte) value;
	}

	/**
	 * Low byte goes to b[pos], so 0x11223344 is stored as 44 33 22 11.
	 */
	public static void writeInt32At(byte[] b, int value, int pos) {
		b[pos + 3] = (byte) (value >> 24);
		b[pos + 2] = (byte) (value >> 16);
		b[pos + 1] = (byte) (value >> 8);
		b[pos] = (byte) value;
	}

	public static byte[] toBytes32BigEndian(int value) {
		byte[] b = new byte[4];
		writeInt32BigEndian(b, value);
		return b;
	}

	public static void writeInt32BigEndian(byte[] b, int value) {
		writeInt32BigEndianAt(b, value, 0);
	}

	/**
	 * Packs the given booleans into a single byte through BitArray.copyToBytes and returns it as a
	 * one-element array.
	 */
	static byte[] packBitsByte(boolean[] array) {
		BitArray bits = new BitArray(array);
		byte[] buff = new byte[1];
		bits.copyToBytes(buff, 0);
		return buff;
	}

	public static void copyInt(byte[] dst, byte[] src) {
		copyIntAt(dst, src, 0, 0);
	}

	/**
	 * Same clamp as maskBits for 0..255: 300 becomes -1, which is 0xFF as a byte, and -5 becomes
	 * 0.
	 */
	public static byte toByteClamped(int index) {
		if (((index) & (~255)) != 0) {
			index = (-index >> 31);
		}
		return (byte) index;
	}

	/**
	 * Copies exactly four bytes; System.arraycopy throws if either array lacks room at its offset.
	 */
	public static void copyIntAt(byte[] dst, byte[] src, int toOffset, int srcOffset) {
		System.arraycopy(src, srcOffset, dst, toOffset, 4);
	}

	public static int readInt24BigEndian(byte[] src) {
		return readInt24BigEndianAt(src, 0);
	}

	public static int readInt24BigEndianAt(byte[] b, int i) {
		int sample = 0;
		sample |= (b[i + 2] & 0xFF);
		sample |= (b[i + 1] & 0xFF) << 8;
		sample |= (b[i + 0] & 0xFF) << 16;
		return sample;
	}

	public static int readInt32BigEndianAt(byte[] b, int i) {
		int sample = 0;
		sample |= (b[i + 3] & 0xFF);
		sample |= (b[i + 2] & 0xFF) << 8;
		sample |= (b[i + 1] & 0xFF) << 16;
		sample |= (b[i + 0] & 0xFF) << 24;
		return sample;
	}

	/**
	 * Cost of coding a bit whose chance of 0 is c/256. A set bit mirrors the index: c = 0 reads
	 * T[255], and c = 255 reads T[0].
	 */
	public static int entropyCost(boolean dither, byte c) {
		if (dither) {
			// c & 255 reads the byte as unsigned, so a negative c indexes 128..255 rather than
			// failing.
			return app.image.buffer.CoefTables.T[255 - (c & 255)];
		} else {
			return app.image.buffer.CoefTables.T[(c & 255)];
		}
	}

	public static byte[] toBytes32(int value) {
		byte[] b = new byte[4];
		writeInt32(b, value);
		return b;
	}

	public static void writeInt32(byte[] b, int value) {
		writeInt32At(b, value, 0);
	}

	public static int readInt32BigEndian(byte[] src) {
		return readInt32BigEndianAt(src, 0);
	}

	public static int readInt16BigEndian(byte[] src) {
		return readInt16BigEndianAt(src, 0);
	}

	public static int readInt16BigEndianAt(byte[] b, int i) {
		int sample = 0;
		sample |= (b[i + 1] & 255);
		sample |= (b[i + 0] & 255) << 8;
		return sample;
	}

	public static int readInt16LittleEndian(byte[] src) {
		return readInt16At(src, 0);
	}

	/**
	 * Reverses the four bytes, so 0x11223344 becomes 0x44332211. The long masks on the outer bytes
	 * keep the sign bit from spreading when shifting right.
	 */
	public static int swapEndian(int value) {
		return (int) (((value & 0x000000FFL) << 24) | ((value & 0x0000FF00) << 8) | ((value & 0x00FF0000) >> 8) |
				((value & 0xFF000000L) >> 24));
	}

	/**
	 * Copies the low byte into all four bytes, so 0xAB gives 0xABABABAB; this holds only for
	 * inputs in 0..255.
	 */
	public static int replicateByte(int b) {
		return b * 0x01010101;
	}
}
