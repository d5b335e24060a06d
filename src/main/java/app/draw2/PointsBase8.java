/*
 * Same layout as the 4-byte point records, but each point is two 32-bit ints, 8 bytes. There is a
 * 16-byte bounds rectangle and a 4-byte count, and subclasses supply only render and typeCode.
 */
package app.draw2;

import app.record.BinaryRecord;
import font.table.BlockException;
import codec.bytes.BinaryIo;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.IOException;

// Points stored as two 32-bit values each
public abstract class PointsBase8 extends BinaryRecord {
	Rectangle bounds;
	Point[] points;

	@Override
	public int writeTo(byte[] data, int offset) {
		// A null points array is written as a count of zero, which matches sizeOf.
		int count = 0;
		if (this.points != null) {
			count = this.points.length;
		}

		BinaryIo.writeRectInts(data, offset, this.bounds);
		offset += 16;
		BinaryIo.writeInt(data, offset, count);
		offset += 4;

		for (int i = 0; i < count; ++i) {
			Point point = this.points[i];
			BinaryIo.writePointInts(data, offset, point);
			offset += 8;
		}

		return offset;
	}

	@Override
	public void readFrom(byte[] source, int offset, int size) throws BlockException, IOException {
		this.bounds = BinaryIo.readRectInts(source, offset);
		offset += 16;
		int pointCount = BinaryIo.readInt(source, offset);
		offset += 4;
		// With size 36 exactly 2 points fit, because 16 bytes follow the 20-byte header; the long
		// cast stops a large count from wrapping.
		if (pointCount < 0 || (long) pointCount << 3 > size - 20) {
			throw new IOException("Error reading points");
		} else {
			this.points = new Point[pointCount];

			for (int i = 0; i < pointCount; ++i) {
				Point point = BinaryIo.readPointInts(source, offset);
				this.points[i] = point;
				offset += 8;
			}

		}
	}

	@Override
	public int sizeOf() {
		int size = 20;
		int pointCount = 0;
		if (this.points != null) {
			pointCount = this.points.length;
		}

		// For example, 5 points give 20 + 5 * 8 = 60 bytes.
		size += pointCount << 3;
		return size;
	}
}
