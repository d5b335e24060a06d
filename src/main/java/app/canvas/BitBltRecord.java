/*
 * Bitmap block-transfer record with the bitmap packed inline. parseBody reads a 16-bit usage
 * value, then a rectangle and an origin point, both stored y before x and height before width, and
 * then the bitmap. writeData emits the same layout in the same order, and apply hands the bitmap
 * to the canvas.
 */
package app.canvas;

import java.awt.Point;
import java.awt.Rectangle;
import app.error.DecodeException;
import xmp.error.XmpBaseException;

final class BitBltRecord extends Record {
	private Point origin;
	private Rectangle bounds;
	private int usage;
	private BmpImage bitmapData;

	@Override
	public final void apply(VectorCanvas ec, WmfImage wmf, int render) throws DecodeException {
		// Passes a rectangle at the origin with the bounds' size, together with the bounds
		// themselves.
		ec.drawImage(this.usage, this.bitmapData.image, new Rectangle(this.origin.x, this.origin.y, this.bounds.width, this.bounds.height), this.bounds);
		super.apply(ec, wmf, render);
	}

	@Override
	public final void parseBody(byte[] data, int off, int size) throws DecodeException {
		this.usage = EmfParser.readShort(data, off);
		off += 2;
		// Stored as y, x, height, width, so each value is read from the slot that holds it.
		this.bounds = new Rectangle(EmfParser.readShort(data, off + 2), EmfParser.readShort(data, off), EmfParser.readShort(data, off + 6), EmfParser.readShort(data, off + 4));
		off += 8;
		this.origin = new Point(EmfParser.readShort(data, off + 2), EmfParser.readShort(data, off));
		off += 4;
		this.bitmapData = new BmpImage();
		this.bitmapData.loadPackedHeader(data, off, size);
	}

	@Override
	protected final Object clone() {
		BitBltRecord o;
		try {
			o = (BitBltRecord) getClass().newInstance();
		}
		catch( Exception e ) {
			// Should never happen
			throw new XmpBaseException(e.getMessage());
		}

		o.origin = (Point) this.origin.clone();
		o.bounds = (Rectangle) this.bounds.clone();
		o.usage = this.usage;
		// The bitmap is shared between the clone and this record, while the point and rectangle
		// are copied.
		o.bitmapData = this.bitmapData;
		return o;
	}

	@Override
	protected final int getDataLength() {
		// 14 fixed bytes: 2 for usage, 8 for the rectangle and 4 for the origin.
		return this.bitmapData.estimateBytes() + 14;
	}

	@Override
	public final short getFunctionId() {
		return 0x0922;
	}

	@Override
	public final int writeData(byte[] data, int off) {
		EmfParser.writeShort(data, off, (short) this.usage);
		off += 2;

		EmfParser.writePointYX(data, off, this.bounds.getLocation());
		off += 4;

		EmfParser.writeSizeShort(data, off, this.bounds.getSize());
		off += 4;

		EmfParser.writePointYX(data, off, this.origin);
		off += 4;

		off = this.bitmapData.writeCompact(data, off);

		return off;
	}
}
