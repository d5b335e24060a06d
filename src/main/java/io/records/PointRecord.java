/*
 * Base for records whose payload is a single point stored as two 16-bit values, Y first and then
 * X, four bytes in all; read uses the same order.
 */
package io.records;

import font.table.BlockException;
import codec.bytes.BinaryIo;

import java.awt.Point;
import java.io.IOException;

public abstract class PointRecord extends Record {
	protected PointRecord() {
		this.point = null;
	}
	public PointRecord(final int x, final int y) {
		this.point = new Point(x, y);
	}
	@Override
	public int writeBytes(final byte[] buf, int offset) {
		// Coordinates are narrowed to short, so values outside -32768 to 32767 wrap; the point
		// (300, -5) writes -5 and then 300.
		BinaryIo.writeShort(buf, offset, (short) this.point.y);
		offset += 2;
		BinaryIo.writeShort(buf, offset, (short) this.point.x);
		offset += 2;
		return offset;
	}
	@Override
	public void read(final byte[] buf, final int offset, final int size) throws BlockException, IOException {
		this.point = new Point(BinaryIo.readShort(buf, offset + 2), BinaryIo.readShort(buf, offset));
	}
	@Override
	public int getDataSize() {
		return 4;
	}
	protected Point point;
}
