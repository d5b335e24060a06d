/*
 * Record type 15 holding one point and one colour: 8 bytes of point ints followed by 4 bytes of
 * RGB, 12 bytes in all, read and written in that order.
 */
package app.draw2;

import app.record.BinaryRecord;
import font.table.BlockException;
import codec.bytes.BinaryIo;
import java.awt.Color;
import java.awt.Point;
import java.io.IOException;

public final class LineCommand extends BinaryRecord {
	private Point point;
	private Color color;

	@Override
	public final int writeTo(byte[] target, int offset) {
		BinaryIo.writePointInts(target, offset, this.point);
		offset += 8;
		BinaryIo.writeRgb(target, offset, this.color);
		offset += 4;
		return offset;
	}

	@Override
	public final void readFrom(byte[] source, int sourceIndex, int length) throws BlockException, IOException {
		// The length argument is not consulted; the full 12 bytes are read from sourceIndex on.
		this.point = BinaryIo.readPointInts(source, sourceIndex);
		sourceIndex += 8;
		this.color = BinaryIo.readRgb(source, sourceIndex);
	}

	@Override
	public final int sizeOf() {
		return 12;
	}

	@Override
	public final int typeCode() {
		return 15;
	}
}
