/*
 * Reads and writes a path body: a 16-byte bounding rectangle, a point count, that many points of
 * two 16-bit coordinates, then one type byte per point.
 */
package app.canvas;

import java.awt.Point;
import app.error.DecodeException;

final class PathDataRecord extends PathRecordBase {
	@Override
	public final int opcode() {
		return 0x5c;
	}

	@Override
	public final void readData(byte[] data, int off, int length) throws DecodeException {
		this.bounds = EmfParser.readRectangle(data, off);
		off += 16;
		int x = EmfParser.readInt(data, off);
		off += 4;
		this.pointTypes = new byte[x];
		this.points = new Point[x];

		for(int i = 0; i < x;++i) {
			this.points[i] = EmfParser.readPointShort(data, off);
			off += 4;
		}

		for(int i = 0; i < x;++i) {
			this.pointTypes[i] = data[off++];
		}
	}

	@Override
	protected final int dataSize() {
		// 16 bytes of bounds, 4 of count, then 5 per point (4 for the point, 1 for its type); e.g.
		// 3 points give 35.
		return 20 +(this.points != null? this.points.length:0)  * 5;
	}

	@Override
	public final int writeData(byte[] data, int off) {
		EmfParser.writeRectangle(data, off, this.bounds);
		off += 16;

		// A null point array is written as count zero; pointTypes must be at least as long as
		// points.
		int count = this.points != null ? this.points.length:0;
		EmfParser.writeInt(data, off, count);
		off += 4;
		
		for(int i = 0; i < count; ++i) {
			EmfParser.writePointShort(data, off, this.points[i]);
			off += 4;
		}
		for(int i = 0; i < count; ++i) {
			data[off++] = this.pointTypes[i];
		}
		return off;
	}
}
