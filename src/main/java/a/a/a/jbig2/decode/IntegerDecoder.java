/*
 * Reads a byte stream one bit at a time, most significant bit first, and decodes either
 * Huffman-coded integers from a HuffmanTable or raw fixed-width values. reset drops the rest of
 * the current byte, so the next read starts on a fresh byte.
 */
package a.a.a.jbig2.decode;

import app.convert.SystemException2;
import app.io4.SeekableStream;

final class IntegerDecoder {
	private SeekableStream stream;
	private long value;
	private int bitIndex = -1;

	IntegerDecoder(SeekableStream stream) {
		this.stream = stream;
	}

	private long readBit() {
		long result;

		if (bitIndex == -1) {
			bitIndex = 7;
			value = stream.readByte();

			if ((value & 0xffffffffL) > 255) // a value beyond one byte marks the end of the stream
				throw new SystemException2("Out of stream");
		}

		result = (value & 0xffffffffL) >> bitIndex;
		result &= 1;
		bitIndex--;
		return result;
	}

	/**
	 * Grows the code one bit at a time until the table has a line for that length and code, then
	 * reads rangeLength extra bits as an offset. Kind 1 subtracts the offset from rangeLow and
	 * other kinds add it, while kind 2 stores -1 and returns false without reading an offset.
	 */
	public final boolean decode(HuffmanTable table, int[] result) {
		long prevCodeRow = 0;
		int currCodeLength = 0;
		long offset;

		do {
			prevCodeRow = ((prevCodeRow << 1) & 0xffffffffL) | (readBit() & 0xffffffffL);
			++currCodeLength;
			HuffmanTable.HuffmanLine line = table.findLine(currCodeLength, prevCodeRow);

			if (line != null) {
				if (line.getRangeKind() == 2) {
					result[0] = -1;
					return false;
				}

				offset = 0;

				for (int i = 0; i < line.getRangeLength(); i++) {
					offset = ((offset << 1) & 0xffffffffL) | (readBit() & 0xffffffffL);
				}

				result[0] = line.getRangeLow();

				if (line.getRangeKind() == 1)
					result[0] -= offset;
				else
					result[0] += offset;

				return true;
			}

		} while (true);
	}

	public final long readBits(int numBits) {
		long result = 0;

		for (int i = 0; i < numBits; ++i) {
			result = ((result << 1) & 0xffffffffL) | (0xffffffffL & readBit());
		}

		return result;
	}

	final void reset() {
		bitIndex = -1;
	}
}
