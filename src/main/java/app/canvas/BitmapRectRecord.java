/*
 * Represents a bitmap-drawing record with opcode 81. readData decodes a 72-byte fixed part plus a
 * bitmap whose header and pixel blocks sit at offsets counted from the record start, and writeData
 * produces the same layout. execute draws the decoded image from the source rectangle into the
 * destination rectangle. dataSize must agree with what writeData emits, so it sums the fixed part
 * and the bitmap's own size.
 */
package app.canvas;

import app.error.DecodeException;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.IOException;

/**
 * Record that draws a bitmap into a destination rectangle
 */
final class BitmapRectRecord extends DrawOp {
	private Rectangle bounds;
	/**
	 * Built from the point read near the start and the size read at the end of the fixed part, so
	 * it is only complete after the whole fixed part is read.
	 */
	private Rectangle destRect;
	/**
	 * Source point and size are read together and name the part of the bitmap to draw.
	 */
	private Rectangle srcRect;
	private BmpImage body;
	private int rop;
	private int mode;

	@Override
	public final int opcode() {
		return 81;
	}

	/**
	 * The 72 bytes are 16 for bounds, three 8-byte point or size pairs, six 4-byte integers and
	 * the 8-byte destination size.
	 */
	@Override
	protected final int dataSize() {
		// 72-byte fixed part.
		int size = 72;

		// BMP data block
		size += (body != null) ? body.getSize() : 0;
		return size;
	}

	@Override
	public final int writeData(byte[] buffer, int offset) {
		int index = offset;
		EmfParser.writeRectangle(buffer, index, bounds);
		index += 16;
		EmfParser.writePoint(buffer, index, destRect.getLocation());
		index += 8;
		EmfParser.writePoint(buffer, index, srcRect.getLocation());
		index += 8;
		EmfParser.writeSize(buffer, index, srcRect.getSize());
		index += 8;
		int headerOffset = 0;
		int dataOffset = 0;
		int headerSize = 0;
		int dataSize = 0;
		if (body != null) {
			// 80 is the 8-byte record header plus the 72-byte fixed part, so the bitmap header
			// starts right after the fixed fields and the pixel data right after the header; with
			// no bitmap all four fields stay zero.
			headerOffset = 80;
			headerSize = body.getPixelOffset();
			dataOffset = headerOffset + body.getPixelOffset();
			dataSize = body.getExtraLength();
		}
		EmfParser.writeInt(buffer, index, headerOffset);
		index += 4;
		EmfParser.writeInt(buffer, index, headerSize);
		index += 4;
		EmfParser.writeInt(buffer, index, dataOffset);
		index += 4;
		EmfParser.writeInt(buffer, index, dataSize);
		index += 4;
		EmfParser.writeInt(buffer, index, rop);
		index += 4;
		EmfParser.writeInt(buffer, index, mode);
		index += 4;
		EmfParser.writeSize(buffer, index, destRect.getSize());
		index += 8;
		// The bitmap is appended last, and the end position from writeTo is returned to the
		// caller.
		index = body.writeTo(buffer, index);
		return index;
	}

	@Override
	public final void readData(byte[] body, int offset, int end)
			throws DecodeException, IOException {
		// Bitmap offsets are relative to the record start, 8 bytes before offset.
		int origin = offset - 8;
		int index = offset;
		bounds = EmfParser.readRectangle(body, index);
		index += 16;
		Point dest = EmfParser.readPointInt(body, index);
		index += 8;
		Point source = EmfParser.readPointInt(body, index);
		index += 8;
		Dimension selSize = EmfParser.readSize(body, index);
		index += 8;
		srcRect = new Rectangle(source, selSize);
		int headerStart = EmfParser.readInt(body, index);
		index += 4;
		int headerLength = EmfParser.readInt(body, index);
		index += 4;
		int dataStart = EmfParser.readInt(body, index);
		index += 4;
		int dataLength = EmfParser.readInt(body, index);
		index += 4;
		rop = EmfParser.readInt(body, index);
		index += 4;
		mode = EmfParser.readInt(body, index);
		index += 4;
		Dimension destSize = EmfParser.readSize(body, index);
		index += 8;
		destRect = new Rectangle(dest, destSize);
		// Header and pixel locations become absolute buffer positions by adding origin, e.g.
		// headerStart 80 with offset 8 gives origin 0 and position 80.
		this.body = new BmpImage();
		this.body.loadFromBuffer(body, origin + headerStart, headerLength, origin
				+ dataStart, dataLength);
	}

	@Override
	public final void execute(VectorCanvas graphicsContext, EmfMetafile emf,
			int frameBase) throws DecodeException {
		// Uses the stored mode and the decoded image, then lets the base class finish the record.
		graphicsContext.drawImage(mode, body.image, destRect, srcRect);
		super.execute(graphicsContext, emf, frameBase);
	}
}
