/*
 * Decodes and encodes a pen-creation record with opcode 95. The record holds an object index, four
 * bitmap offset and length fields, width, height, a LogBrush, a counted list of style entries and
 * an optional bitmap placed after them. readData turns the bitmap offsets, which count from the
 * record start, into buffer positions, and writeData computes them from the fixed and variable
 * sizes. execute builds a PenBuilder from all parts and stores it in the canvas under the object
 * index, which applyTable can renumber first.
 */
package app.canvas;

import app.error.DecodeException;
import java.io.IOException;

/**
 * Record that creates a pen object from a brush, style entries and an
 * optional bitmap
 */
final class PolygonRecord extends AbstractDataRecord {
	private int height;
	private int[] offsets;
	/**
	 * Object index the pen is stored under; applyTable rewrites it.
	 */
	private int state;
	private int width;
	private LogBrush header;
	private BmpImage data;

	public PolygonRecord() {
	}

	@Override
	public final int opcode() {
		return 95;
	}

	@Override
	protected final int dataSize() {
		// Fixed part.
		int size = 32;

		// LogBrush data
		size += (header != null) ? LogBrush.getSize() : 0;

		// Variable number of DWORDs for style entries
		size += ((offsets != null) ? offsets.length : 0) << 2;

		// DIB body size
		size += (data != null) ? data.getSize() : 0;
		return size;
	}

	@Override
	public final void readData(byte[] body, int offset, int end)
			throws DecodeException, IOException {
		// Bitmap offsets are relative to the record start, 8 bytes before offset.
		int origin = offset - 8;
		int index = offset;
		state = EmfParser.readInt(body, index);
		index += 4;
		int bodyOffset = EmfParser.readInt(body, index);
		index += 4;
		int bodyLength = EmfParser.readInt(body, index);
		index += 4;
		int pixelOffset = EmfParser.readInt(body, index);
		index += 4;
		int pixelLength = EmfParser.readInt(body, index);
		index += 4;
		this.width = EmfParser.readInt(body, index);
		index += 4;
		this.height = EmfParser.readShort(body, index);
		index += 4;
		header = new LogBrush();
		index += header.read(body, index);
		int count = EmfParser.readInt(body, index);
		index += 4;
		// The count must be non-negative and leave room for that many four-byte entries in the
		// rest of the buffer, so a bad count fails before the array is allocated.
		if (count < 0 || count > (body.length - index) / 4)
			throw new DecodeException("Error reading EMF record");
		offsets = new int[count];
		for (int entry = 0; entry < count; entry++) {
			offsets[entry] = EmfParser.readInt(body, index);
			index += 4;
		}
		// A zero bitmap offset means no bitmap, and data then stays null.
		if (bodyOffset > 0) {
			data = new BmpImage();
			data.loadFromBuffer(body, origin + bodyOffset, bodyLength,
					origin + pixelOffset, pixelLength);
		}
	}

	@Override
	public final int writeData(byte[] body, int offset) {
		int index = offset;
		EmfParser.writeInt(body, index, state);
		index += 4;
		int bodyOffset = 0;
		int bodyLength = 0;
		int pixelOffset = 0;
		int pixelLength = 0;
		if (data != null) {
			int size = 32;
			// LogBrush data
			size += (header != null) ? LogBrush.getSize() : 0;
			// Variable number of DWORDs for style entries
			size += ((offsets != null) ? offsets.length : 0) << 2;
			// The extra 8 is the record header before offset, matching the origin used when
			// reading; with no style entries and a LogBrush of B bytes, the bitmap starts at 40 +
			// B.
			bodyOffset = 8 + size;
			bodyLength = data.getPixelOffset();
			pixelOffset = bodyOffset + bodyLength;
			pixelLength = data.getExtraLength();
		}
		EmfParser.writeInt(body, index, bodyOffset);
		index += 4;
		EmfParser.writeInt(body, index, bodyLength);
		index += 4;
		EmfParser.writeInt(body, index, pixelOffset);
		index += 4;
		EmfParser.writeInt(body, index, pixelLength);
		index += 4;
		EmfParser.writeInt(body, index, width);
		index += 4;
		EmfParser.writeInt(body, index, height);
		index += 4;
		index = header.write(body, index);
		if (offsets != null) {
			EmfParser.writeInt(body, index, offsets.length);
			index += 4;
			for (int i = 0; i < offsets.length; i++) {
				EmfParser.writeInt(body, index, offsets[i]);
				index += 4;
			}
			if (bodyOffset > 0) {
				// Position offset - 8 + bodyOffset is the record start plus the bitmap offset, the
				// same mapping readData uses.
				index = data.writeTo(body, offset - 8 + bodyOffset);
			}
		} else {
			// A missing style list is written as a zero count.
			EmfParser.writeInt(body, index, 0);
			index += 4;
		}
		return index;
	}

	@Override
	public final void applyTable(int[] remap) {
		// Only the object index is remapped; the other fields keep their values.
		state = DrawOp.lookup(remap, state);
	}

	@Override
	public final void execute(VectorCanvas graphicsContext, EmfMetafile emf,
			int frameBase) throws DecodeException {
		PenBuilder pen = new PenBuilder(width, height, header, offsets, data);
		graphicsContext.setObject(state, pen);
		super.execute(graphicsContext, emf, frameBase);
	}

}
