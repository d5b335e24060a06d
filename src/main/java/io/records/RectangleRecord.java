/*
 * Base for records whose payload is one rectangle held in four 16-bit values, eight bytes in all,
 * written through BinaryIo.writeRectYFirst and parsed back by read.
 */
package io.records;

import font.table.BlockException;
import codec.bytes.BinaryIo;

import java.awt.Rectangle;
import java.io.IOException;

public abstract class RectangleRecord extends Record {
	protected RectangleRecord() {
		this.bounds = null;
	}
	public RectangleRecord(final Rectangle rect) {
		this.bounds = rect;
	}
	@Override
	public int writeBytes(final byte[] buf, int offset) {
		BinaryIo.writeRectYFirst(buf, offset, this.bounds);
		offset += 8;
		return offset;
	}
	@Override
	public void read(final byte[] buf, final int offset, final int size) throws BlockException, IOException {
		// X comes from offset 6, and the width is the value at offset 2 minus X; the values 10,
		// 50, 30 and 20 at offsets 0, 2, 4 and 6 give x 20, y 10, width 30 and height 20.
		final short x2 = BinaryIo.readShort(buf, offset + 6);
		final short y2 = BinaryIo.readShort(buf, offset + 4);
		final short x3 = BinaryIo.readShort(buf, offset + 2);
		final short y3 = BinaryIo.readShort(buf, offset);
		// the vertical edges may be stored in either order
		this.bounds = new Rectangle(x2, (y2 < y3) ? y2 : y3, x3 - x2, (y2 < y3) ? (y3 - y2) : (y2 - y3));
	}
	@Override
	public int getDataSize() {
		return 8;
	}
	protected Rectangle bounds;
}
