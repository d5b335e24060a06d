/*
 * Holds a list of polygons read from a body made of a polygon count, then each polygon's point
 * count, then all points in order. apply hands them to the canvas to draw before the base step.
 * getDataLength and writeData mirror the parse layout, so a parsed record writes back to the same
 * bytes.
 */
package app.canvas;

import java.awt.Point;
import app.error.DecodeException;
import xmp.error.XmpBaseException;

/**
 * Record holding a set of polygons.
 */
final class PolyPolygonRecord2 extends Record {
	private Point[][] polygons;

	@Override
	public final void apply(VectorCanvas ec, WmfImage wmf, int render) throws DecodeException {
		ec.drawPolyPolygon(this.polygons);
		super.apply(ec, wmf, render);
	}

	@Override
	public final void parseBody(byte[] data, int off, int size) throws DecodeException {
		// Read the polygon sizes, then the polygon points.
		int polyCount = EmfParser.readShort(data, off);
		off += 2;

		// All inner arrays are sized from the count table before any point is read, because every
		// count comes before the first point.
		this.polygons = new Point[polyCount][];

		for( int i = 0; i < polyCount; ++i ) {
			int pc = EmfParser.readShort(data, off);
			off += 2;
			this.polygons[i] = new Point[pc];
		}

		// Points are consumed in polygon order, each polygon taking exactly as many as its count.
		for( int i = 0; i < this.polygons.length; ++i ) {
			for( int j = 0; j < this.polygons[i].length; ++j ) {
				this.polygons[i][j] = EmfParser.readPointShort(data, off);
				off += 4;
			}
		}
	}

	@Override
	protected final Object clone() {
		PolyPolygonRecord2 o;

		try {
			o = (PolyPolygonRecord2) getClass().newInstance();
		}
		catch( Exception e ) {
			// Should never happen
			throw new XmpBaseException(e.getMessage());
		}

		// Only the outer array is copied, so the inner point arrays are shared and a change to a
		// copy's polygon shows in the original.
		o.polygons = this.polygons.clone();
		return o;
	}

	@Override
	protected final int getDataLength() {
		int n = 0;

		for( int i = 0; i < this.polygons.length; ++i ) {
			n += this.polygons[i].length;
		}

		// Two bytes for the polygon count, two per polygon, four per point; e.g. two triangles
		// give 2 + 4 + 24 = 30.
		return 2 + (this.polygons.length << 1) + (n << 2);
	}

	@Override
	public final short getFunctionId() {
		return 0x0538;
	}

	@Override
	public final int writeData(byte[] data, int off) {
		// Write polygon count
		EmfParser.writeShort(data, off, (short) this.polygons.length);
		off += 2;

		// Write polygon point counts
		for( int i = 0; i < this.polygons.length; ++i ) {
			// Lengths are cast to short to match the 16-bit count fields that parseBody reads.
			EmfParser.writeShort(data, off, (short) this.polygons[i].length);
			off += 2;
		}

		// Write polygon points
		for( int i = 0; i < this.polygons.length; ++i ) {
			for( int j = 0; j < this.polygons[i].length; ++j ) {
				EmfParser.writePointShort(data, off, this.polygons[i][j]);
				off += 4;
			}
		}

		return off;
	}
}
