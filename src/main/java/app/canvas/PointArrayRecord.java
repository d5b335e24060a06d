/*
 * Base for records whose body is a 16-bit point count followed by that many points of two 16-bit
 * coordinates. parseBody, getDataLength and writeData all keep that same layout.
 */
package app.canvas;

import java.awt.Point;
import java.io.IOException;
import app.error.DecodeException;
import xmp.error.XmpBaseException;

abstract class PointArrayRecord extends Record {
	Point[] points;

	@Override
	public final void parseBody(byte[] data, int off, int size) throws DecodeException, IOException {
		// The read is unsigned, so counts up to 65535 parse, while writeData casts the length back
		// to a short.
		int segmentCount = EmfParser.readUnsignedShort(data, off);
		off += 2;
		this.points = new Point[segmentCount];

		for( int i = 0; i < segmentCount; ++i ) {
			this.points[i] = EmfParser.readPointShort(data, off);
			off += 4;
		}

	}

	@Override
	protected Object clone() {
		PointArrayRecord o;
		try {
			o = (PointArrayRecord) getClass().newInstance();
		}
		catch( Exception e ) {
			// Should never happen
			throw new XmpBaseException(e.getMessage());
		}

		// Only the array is copied, so the Point objects are shared with the original.
		o.points = this.points.clone();
		return o;
	}

	@Override
	protected final int getDataLength() {
		// Two count bytes plus four per point; e.g. 5 points give 22.
		return 2 + (this.points.length << 2);
	}

	@Override
	public final int writeData(byte[] data, int off) {
		EmfParser.writeShort(data, off, (short) this.points.length);
		off += 2;

		for( int i = 0; i < this.points.length; ++i ) {
			EmfParser.writePointShort(data, off, this.points[i]);
			off += 4;
		}

		return off;
	}
}
