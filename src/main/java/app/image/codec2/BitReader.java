/*
 * Reads fixed-width integers and arbitrary runs of bits from a Stream. Integer reads pull whole
 * bytes straight from the stream. readBits keeps the last partly used byte in pending, with bitPos
 * counting how many of its bits are consumed, so the next bit read continues inside that byte
 * before fetching more. peekBits saves pending, bitPos and the stream position so a read can be
 * undone, and resetBits drops the partial byte so the next bit read starts on a new one.
 */
package app.image.codec2;

import app.collections.BitArray;
import app.io.files.Stream;
import app.numeric.NumericUtils;

public class BitReader {

	public BitReader(Stream input) {
		this.input = input;
	}

	private BitArray pending;
	/**
	 * bigEndian picks which of the two bytes is the high one; both are always taken from the
	 * stream.
	 */
	public int readInt16(boolean bigEndian) {
		byte[] data = readBytes(2);
		if (bigEndian) {
			return ByteUtils.readInt16BigEndian(data);
		} else {
			return ByteUtils.readInt16LittleEndian(data);
		}
	}

	// when reset is set, the bit state and stream position are restored after reading
	public BitArray peekBits(int count, boolean reset) {
		BitArray savedPending = pending;
		int savedBitPos = bitPos;
		long position = input.getPosition();
		BitArray result = readBits(count);
		if(reset){
			pending = savedPending;
			bitPos = savedBitPos;
			input.setPosition(position);
		}
		return result;
	}

	private Stream input;

	public Stream getInput() {
		return input;
	}

	/**
	 * Packs the next count bits into an int through ByteUtils.countBits; with reset true the
	 * reader ends where it started.
	 */
	public int readBitsCount(int count, boolean reset) {
		return ByteUtils.countBits(this.peekBits(count, reset), 0, count);
	}

	public int readInt24(boolean bigEndian) {
		byte[] data = readBytes(3);
		if (bigEndian) {
			return ByteUtils.readInt24BigEndian(data);
		} else {
			return ByteUtils.readInt24(data);
		}
	}

	public byte[] readBytes(int count) {
		byte[] data = new byte[count];
		input.read(data, 0, count);
		return data;
	}

	public int readInt16() {
		return readInt16(false);
	}

	public int readInt(){
		return readInt32();
	}
	public int readInt24() {
		return readInt24(false);
	}

	public int readInt32(boolean bigEndian) {
		byte[] data = readBytes(4);
		if (bigEndian) {
			return ByteUtils.readInt32BigEndian(data);
		} else {
			return ByteUtils.readInt32(data);
		}
	}

	public int readInt32() {
		return readInt32(false);
	}

	private int bitPos;

	/**
	 * With b true the bit is only peeked and the reader does not move; with false it advances one
	 * bit.
	 */
	public boolean readBit(boolean b) {
		BitArray x = peekBits(1, b);
		return x.readBit(0);
	}

	public boolean readBit() {
		return readBit(false);
	}

	public boolean readFlag() {
		return readBit();
	}

	public void resetBits() {
		pending = null;
		bitPos = 0;
	}

	/**
	 * Worked case on a fresh reader: readBits(5) fetches one byte, copies its bits 0..4, keeps the
	 * byte as pending and sets bitPos to 8 - (8 - 5) = 5. A following readBits(6) takes bits 5..7
	 * from pending and clears it because bitPos reaches 8. It then fetches one more byte and ends
	 * with bitPos 3.
	 */
	public BitArray readBits(int count) {
		BitArray result = new BitArray(count);
		int done = 0;
		if (pending != null) {
			int avail = 8 - bitPos;
			int take = (count > avail) ? (avail) : (count);
			BitArray temp = new BitArray(take);
			applyTo(pending, temp, bitPos, take);
			bitPos += take;
			if (bitPos == 8) {
				pending = null;
			}
			done = temp.size();
			applyTo(temp, result, 0, done);
		}
		int remaining = count - done;
		if (remaining > 0) {
			int size = NumericUtils.ceilDiv(remaining, 8);
			byte[] data = readBytes(size);
			// Only the last fetched byte can hold unread bits, because the bits taken from data
			// start at its first byte and run contiguously.
			pending = new BitArray(new byte[] { data[size - 1] });
			bitPos = 0;
			applyTo(new BitArray(data), result, 0, remaining, done);
			bitPos = 8 - ((size << 3) - remaining);
		}
		return result;
	}

	private void applyTo(BitArray src, BitArray dst, int srcIndex, int count) {
		applyTo(src, dst, srcIndex, count, 0);
	}

	private static void applyTo(BitArray src, BitArray dst, int srcIndex, int count, int dstIndex) {
		int last = srcIndex + count;
		while (srcIndex < last) {
			dst.set(dstIndex, src.readBit(srcIndex));
			srcIndex++;
			dstIndex++;
		}
	}

	public int readBitsCountUnsigned(int len) {
		return ByteUtils.countBits(peekBits(len, false), 0, len);
	}
}
