/*
 * Reads, writes and sizes a text record made of 16-bit fields: y, x, byte count and flags. An
 * 8-byte rectangle is included only when flags contains Flags.flagFour or Flags.flagTwo. It is
 * followed by the text bytes padded to an even length and an optional list of 16-bit values.
 * Constructors encode the string with the given charset into data and keep the string itself in
 * text.
 */
package app.render.paint;

import a.a.a.x5.b.a.flags.Flags;
import font.table.BlockException;
import codec.bytes.BinaryIo;

import java.awt.Point;
import java.awt.Rectangle;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;

/**
 * Presents information about text in metafiles.
 */
public final class TextRecord extends BaseRecord {

	public TextRecord() {
	}

	/** Creates a new instance of TextRecord with given text and location.
	 * @param text
	 * @param charset
	 * @param p
	 */
	public TextRecord(String text, Charset charset, Point p) {
		ByteBuffer bb = charset.encode(text);
		data = new byte[bb.remaining()];
		bb.get(data);
		location = p;
		this.text = text;
	}

	public TextRecord(String text, Charset charset, Rectangle rect) {
		this(text, charset, rect, null);
	}

	public TextRecord(String text, Charset charset, Rectangle rect, int[] deltaX) {
		ByteBuffer bb = charset.encode(text);
		data = new byte[bb.remaining()];
		bb.get(data);
		location = rect.getLocation();
		bounds = rect;
		// Setting flagFour makes writeTo and sizeOf include the rectangle.
		flags = Flags.flagFour;
		this.text = text;
		// deltaX is kept, as a copy, only when it has one entry per char of the text; otherwise
		// values stays null.
		if ((deltaX != null) && (text.toCharArray().length == deltaX.length)) {
			values = deltaX.clone();
		}
	}

	/** Writes record to a buffer with record offset.
	 * @param buffer
	 * @param offset
	 * @return offset after the written record.
	 */
	public final int writeTo(byte[] buffer, final int offset) {
		int i = offset;
		// y is written before x, the same order readFrom expects; the short casts drop any bits
		// above 16.
		BinaryIo.writeShort(buffer, i, (short) location.y);
		i += 2;
		BinaryIo.writeShort(buffer, i, (short) location.x);
		i += 2;
		BinaryIo.writeShort(buffer, i, (short) (data.length));
		i += 2;
		BinaryIo.writeShort(buffer, i, (short) (flags));
		i += 2;
		int moreFlags = flags & (Flags.flagFour | Flags.flagTwo);
		if (moreFlags != 0) {
			BinaryIo.writeRectShorts(buffer, i, bounds);
			i += 8;
		}

		System.arraycopy(data, 0, buffer, i, data.length);
		i += BinaryIo.pad2(data.length);

		if (values != null) {
			for (int k = 0; k < values.length; k++, i += 2) {
				BinaryIo.writeShort(buffer, i, (short) values[k]);
			}
		}

		return i;
	}

	/** Reads record.
	 * @param buffer
	 * @param offset
	 * @param endIndex
	 * @return number of read bytes.
	 * @exception BlockException
	 */
	public final int readFrom(byte[] buffer, final int offset,
			final int endIndex) throws BlockException {
		int i = offset;
		int y = BinaryIo.readShort(buffer, i);
		i += 2;
		int x = BinaryIo.readShort(buffer, i);
		i += 2;
		location = new Point(x, y);
		int length = BinaryIo.readShort(buffer, i);
		i += 2;
		flags = BinaryIo.readShort(buffer, i);
		i += 2;
		int moreFlags = flags & (Flags.flagFour | Flags.flagTwo);
		if (moreFlags != 0) {
			bounds = BinaryIo.readRectShorts(buffer, i);
			i += 8;
		}
		data = copyBytes(buffer, i, length);
		// Skips the text rounded up to an even length, so a 5-byte text advances 6 bytes.
		i += (length + 1) / 2 << 1;
		// Values are read only when at least two bytes remain before endIndex, and there is at
		// most one per text byte. With length 5 and 10 bytes left, five values are read.
		if (i < endIndex - 1) {
			int k = Math.min(length, (endIndex - i) / 2);
			values = new int[k];
			for (int count = 0; count < values.length; count++, i += 2) {
				values[count] = BinaryIo.readShort(buffer, i);
			}
		}
		return i - offset;
	}

	/** Calculates and returns number of bytes which is occupied by the record.
	 * @return size of the record.
	 */
	public final int sizeOf() {
		// The four 16-bit header fields take 8 bytes.
		int result = 8;
		if ((flags & (Flags.flagFour | Flags.flagTwo)) != 0) {
			result += 8;
		}
		result += BinaryIo.pad2(data.length);
		result += (values == null) ? 0 : (values.length << 1);
		return result;
	}
}
