/*
 * Reads, writes and sizes a text record. The record is a 40-byte fixed part (location, count, text
 * offset, flags, bounds and value offset), then the text, then an optional int array. Text and
 * value offsets are relative to a caller-given base, so readFrom jumps to base plus each offset
 * rather than reading on in sequence. The unicode flag selects UTF-16LE text at two bytes per
 * character; otherwise the text is the raw bytes in data.
 */
package app.render.paint;

import font.table.BlockException;
import codec.bytes.BinaryIo;

import java.io.UnsupportedEncodingException;

/**
 * Presents text records of metafiles.
 */
public final class StringRecord extends BaseRecord {

	/** calculates the size of the record.
	 * @param unicode
	 * @param notallocsize
	 * @return number of calculated bytes.
	 */
	public final int sizeOf(final boolean unicode, final int notallocsize) {
		// Starts from the 40 fixed bytes; in unicode mode the notallocsize share is replaced by
		// its pad2 value. With non-unicode data of 5 bytes and no values, the result is 45.
		int myBoundsSize = 40;
		if (unicode) {
			myBoundsSize -= notallocsize;
			myBoundsSize += BinaryIo.pad2(notallocsize);
		}
		if (values == null) {
			return myBoundsSize + (unicode ? text.length() * 2 : data.length);
		} else {
			return BinaryIo.align4(myBoundsSize
					+ (unicode ? text.length() * 2 : data.length))
					+ (values.length << 2);
		}
	}

	/** reads the record from given byte array.
	 * @param dataBuffer
	 * @param offset
	 * @param base
	 * @param unicode
	 * @return number of read bytes.
	 * @exception BlockException
	 */
	public final int readFrom(byte[] dataBuffer, int offset, final int base,
			final boolean unicode) throws BlockException {
		int i = offset;
		location = BinaryIo.readPointInts(dataBuffer, i);
		i += 8;
		int textSize = BinaryIo.readInt(dataBuffer, i);
		i += 4;
		int textOffset = BinaryIo.readInt(dataBuffer, i);
		i += 4;
		flags = BinaryIo.readInt(dataBuffer, i);
		i += 4;
		bounds = BinaryIo.readRectInts(dataBuffer, i);
		i += 16;

		// The fixed part ends here, at 40 bytes, and the current position is not used again: text
		// and values are read from base plus their stored offsets.
		int valueOffset = BinaryIo.readInt(dataBuffer, i);

		i = base + textOffset;
		if (unicode) {
			// textSize counts characters, so three characters span 6 bytes.
			int byteSize = textSize << 1;
			try {
				data = copyBytes(dataBuffer, i, byteSize);
				text = new String(dataBuffer, i, byteSize, "UTF-16LE");
				i += byteSize;
			} catch (UnsupportedEncodingException e) {
				char[] temp = new char[textSize];
				for (int k = 0; k < temp.length; k++, i += 2) {
					temp[k] = BinaryIo.readChar(dataBuffer, i);
				}
				text = new String(temp);
			}
		} else {
			data = copyBytes(dataBuffer, i, textSize);
			i += textSize;
		}
		// Values are read only when their offset is positive. There is one value per character, or
		// two when flag bit 0x2000 is set, and each takes four bytes.
		if (valueOffset > 0) {
			i = base + valueOffset;
			int step = (flags & 0x2000) != 0 ? 2 : 1;
			values = new int[step * textSize];
			for (int j = 0; j < values.length; j++, i += 4) {
				values[j] = BinaryIo.readInt(dataBuffer, i);
			}
		}
		// Counts the bytes from offset to the end of the last field read. With textOffset 40,
		// three UTF-16LE characters and no values, this is base plus 46 minus offset.
		return i - offset;
	}

	/** writes the record to given byte array.
	 * @param dataBuffer
	 * @param offset
	 * @param base
	 * @param unicode
	 * @return offset after the written record.
	 */
	public final int writeTo(byte[] dataBuffer, int offset, int base,
			final boolean unicode) {
		int nextOffset = offset;
		BinaryIo.writePointInts(dataBuffer, nextOffset, location);
		nextOffset += 8;
		// The count is in characters for unicode text and in bytes otherwise, matching how
		// readFrom interprets it.
		BinaryIo.writeInt(dataBuffer, nextOffset, unicode ? text.length() : data.length);
		nextOffset += 4;
		int i = base;
		i += 40; // size of the fixed part of the record

		int k = 0;
		byte[] temp;
		if (unicode) {
			temp = null;
			try {
				temp = text.getBytes("UTF-16LE");
				i = BinaryIo.pad2(i);
			} catch (Exception e) {
			}
		} else {
			temp = data;
		}
		if (values != null) {
			// The value offset stays 0 when there are no values, which tells readFrom to skip
			// them.
			k = BinaryIo.align4(i + temp.length);
		}

		BinaryIo.writeInt(dataBuffer, nextOffset, i); // text index
		nextOffset += 4;
		BinaryIo.writeInt(dataBuffer, nextOffset, flags);
		nextOffset += 4;
		BinaryIo.writeRectInts(dataBuffer, nextOffset, bounds);
		nextOffset += 16;
		BinaryIo.writeInt(dataBuffer, nextOffset, k);// values index
		nextOffset += 4;
		// The text bytes go directly after the 40-byte fixed part in dataBuffer.
		System.arraycopy(temp, 0, dataBuffer, nextOffset, temp.length);
		nextOffset += temp.length;
		if (k > 0) {
			// Turns the base-relative value offset back into a position in dataBuffer.
			nextOffset = k - base + offset;
			for (int m = 0; m < values.length; m++, nextOffset += 4) {
				BinaryIo.writeInt(dataBuffer, nextOffset, values[m]);
			}
		}
		return nextOffset;
	}
}
