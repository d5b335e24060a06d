/*
 * Copies a run of bits from one byte buffer into a byte array or a FlatArray of Byte, numbering
 * bits from the most significant bit of each byte. Each copy method walks the source one byte at a
 * time and splits each piece where it crosses a target byte boundary. It hands every piece to
 * packBits, which merges the piece into one target byte through a one-element buffer and keeps the
 * surrounding bits.
 */
package app.geometry.util;

import a.a.a.x5.b.a.array.MathOps;
import a.a.a.x5.b.a.flatarray.FlatArray;

public final class BitCopy {
	// Writes bitCount bits of source, starting at bit sourceBit (most significant first),
	// into target[0] at bit targetBit, keeping the other bits of target[0].
	private static void packBits(byte source, int sourceBit, byte[] target, int targetBit, int bitCount) {
		// Precedence makes this (32 - bitCount) & 31. Callers keep bitCount in 1..8 and both
		// sourceBit + bitCount and targetBit + bitCount at most 8, so every piece fits in one
		// byte.
		int shift = 32 - bitCount & 0x1F;
		// Example: source 0b10110000, sourceBit 0, bitCount 3, targetBit 2. The bits 101 move to
		// the top of an int, then down by 26 to 0b00101000, and the mask 0b00111000 clears those
		// target bits first.
		target[0] = (byte) (int) ((((source & 0xFFL & 0xFFFFFFFFL) >>> 8 - sourceBit - bitCount & 0xFFFFFFFFL) << shift
				& 0xFFFFFFFFL) >>> targetBit + 24 & 0xFFFFFFFFL & 0xFFFFFFFFL | target[0] & 0xFFL
				& (~(((255L >>> 8 - targetBit - bitCount & 0xFFFFFFFFL) << shift & 0xFFFFFFFFL) >>> targetBit + 24
						& 0xFFFFFFFFL) & 0xFFFFFFFFL)
				& 0xFFFFFFFFL);
	}

	/**
	 * Each element the copy touches is read with get, merged, and written back with set.
	 */
	public static void copyBitsToList(byte[] source, int sourceBit, FlatArray<Byte> target, int targetBit, int bitCount) {
		while (bitCount > 0) {
			int sourceOffset = sourceBit % 8;
			byte sourceByte = source[sourceBit / 8];
			int chunk = MathOps.minInt(8 - sourceOffset, bitCount);
			int targetOffset = targetBit % 8;
			int targetIndex = targetBit / 8;
			byte targetByte = target.get(targetIndex).byteValue();
			int firstPart = MathOps.minInt(8 - targetOffset, chunk);
			byte[] buffer = new byte[1];
			buffer[0] = targetByte;
			packBits(sourceByte, sourceOffset, buffer, targetOffset, firstPart);
			target.set(targetIndex, Byte.valueOf(buffer[0]));
			targetBit += firstPart;
			if (chunk > firstPart) {
				targetIndex = targetBit / 8;
				buffer[0] = target.get(targetIndex).byteValue();
				targetOffset = targetBit % 8;
				int secondPart = chunk - firstPart;
				packBits(sourceByte, sourceOffset + firstPart, buffer, targetOffset, secondPart);
				target.set(targetIndex, Byte.valueOf(buffer[0]));
				targetBit += secondPart;
			}
			bitCount -= chunk;
			sourceBit += chunk;
		}
	}

	public static void copyBits(byte[] source, int sourceBit, byte[] target, int targetBit, int bitCount) {
		while (bitCount > 0) {
			int sourceOffset = sourceBit % 8;
			byte sourceByte = source[sourceBit / 8];
			int chunk = MathOps.minInt(8 - sourceOffset, bitCount);
			int targetOffset = targetBit % 8;
			int targetIndex = targetBit / 8;
			byte targetByte = target[targetIndex];
			int firstPart = MathOps.minInt(8 - targetOffset, chunk);
			byte[] buffer = new byte[1];
			buffer[0] = targetByte;
			packBits(sourceByte, sourceOffset, buffer, targetOffset, firstPart);
			target[targetIndex] = buffer[0];
			targetBit += firstPart;
			// Taken only when the piece crossed a target byte, so the next target byte starts at
			// offset 0. Example: sourceBit 5, targetBit 6 puts 2 bits in byte 0 and 1 bit in byte
			// 1.
			if (chunk > firstPart) {
				targetIndex = targetBit / 8;
				buffer[0] = target[targetIndex];
				targetOffset = targetBit % 8;
				int secondPart = chunk - firstPart;
				packBits(sourceByte, sourceOffset + firstPart, buffer, targetOffset, secondPart);
				target[targetIndex] = buffer[0];
				targetBit += secondPart;
			}
			bitCount -= chunk;
			sourceBit += chunk;
		}
	}
}
