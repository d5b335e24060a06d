/*
 * Reads and writes a WMF region record, function id 1791, as a header, bounds and a list of scans.
 * Each scan is a band of rectangles that share the same top and bottom. parseBody checks all scans
 * in a first pass and only then builds the rectangles in a second pass. getDataLength and
 * writeData group consecutive rectangles with equal y into scans, and getDataLength must predict
 * exactly the bytes writeData emits.
 */
package app.canvas;

import app.error.DecodeException;
import java.awt.Rectangle;

/**
 * WMF record that defines a region made of rectangles
 */
final class PolyPolygonRecord extends RecordBase {
	RectRegion polygons;

	@Override
	public final short getFunctionId() {
		return 1791;
	}

	@Override
	protected final int getDataLength() {
		if (polygons.self == null)
			// No region data.
			return 0;
		int length = 0;
		// Each scan costs 8 bytes for size, top, bottom and trailing size; the 22 header bytes and
		// 4 bytes per rectangle are added after the loop. Example: rectangles at y 0, 0 and 10
		// form two scans, giving 16 + 22 + 12 = 50.
		for (int i = 0; i < polygons.rects.length;) {
			int n = i + 1;
			Rectangle r = polygons.rects[i];
			// Only adjacent rectangles are grouped, so rects must be ordered with equal y values
			// next to each other.
			while (n < polygons.rects.length && r.y == polygons.rects[n].y) {
				n++;
			}
			length += 8;
			i = n;
		}
		length += 18 + 4 + polygons.rects.length * 4;
		return length;
	}

	@Override
	public final int writeData(byte[] buffer, int offset) {
		if (polygons.self == null)
			// No region data.
			return offset;

		int index = offset;
		// Header fields 0 and 6, then the rectangle count.
		EmfParser.writeShort(buffer, index, (short) 0);
		index += 2;
		EmfParser.writeShort(buffer, index, (short) 6);
		index += 2;
		EmfParser.writeInt(buffer, index, polygons.self.rects.length);
		index += 4;
		// Region size, scan count and maximum scan size (filled later)
		int scanCountOffset = index;
		index += 6;
		int maxScanCount = 0;
		EmfParser.writeRectangleShort(buffer, index, polygons.self.bounds);
		index += 8;
		// Write scans
		int scanCount = 0;
		for (int i = 0; i < polygons.rects.length;) {
			int n = i + 1;
			Rectangle r = polygons.rects[i];
			while (n < polygons.rects.length && r.y == polygons.rects[n].y) {
				n++;
			}
			int count = n - i;
			if (maxScanCount < count) {
				maxScanCount = count;
			}
			scanCount++;
			// A scan's size is the count of coordinate values, two per rectangle, so three
			// rectangles give 6.
			int length = (short) (count << 1);
			EmfParser.writeShort(buffer, index, (short) length);
			index += 2;
			EmfParser.writeShort(buffer, index, (short) r.y);
			index += 2;
			// The scan's bottom comes from the first rectangle, so every rectangle in the scan is
			// written with that height.
			EmfParser.writeShort(buffer, index, (short) (r.y + r.height));
			index += 2;
			for (; i < n; i++) {
				EmfParser.writeShort(buffer, index,
						(short) polygons.rects[i].x);
				index += 2;
				EmfParser.writeShort(buffer, index,
						(short) (polygons.rects[i].x + polygons.rects[i].width));
				index += 2;
			}
			// Scan size repeated after the scan
			EmfParser.writeShort(buffer, index, (short) length);
			index += 2;
		}
		// Region size is the total number of bytes written from offset, header included.
		EmfParser.writeShort(buffer, scanCountOffset,
				(short) (index - offset));
		EmfParser.writeShort(buffer, scanCountOffset + 2, (short) scanCount);
		scanCountOffset += 4;
		// Maximum scan size uses the same unit as each scan's size, two values per rectangle.
		EmfParser.writeShort(buffer, scanCountOffset,
				(short) (maxScanCount << 1));
		return index;
	}

	@Override
	public final void parseBody(byte[] body, int offset, int end)
			throws DecodeException {
		polygons = new RectRegion();
		// The first 8 bytes, the two header fields and the rectangle count, are skipped; the count
		// is derived from the scans instead.
		int index = offset + 8;
		int regionSize = EmfParser.readUnsignedShort(body, index);
		index += 2;
		int scanCount = EmfParser.readUnsignedShort(body, index);
		index += 2;
		index += 2; // maximum scan size
		polygons.bounds = EmfParser.readShortRectangle(body, index);
		index += 8;
		int total = 0;
		// Check scans and count rectangles
		int offset1 = index;
		for (int i = 0; i < scanCount; i++) {
			int scanSize = EmfParser.readUnsignedShort(body, index);
			index += 2;
			// An odd size cannot hold whole left-right pairs, so it is rejected.
			if ((scanSize & 1) == 1)
				throw new DecodeException("Error reading WMF region");
			total += scanSize / 2;
			// Skips top, bottom and scanSize two-byte coordinates: a scanSize of 4 skips 4 + 8 =
			// 12 bytes and adds two rectangles.
			index += scanSize + 4 + scanSize;
			int size1 = EmfParser.readUnsignedShort(body, index);
			index += 2;
			if (scanSize != size1)
				throw new DecodeException("Error reading WMF region");
		}

		// The scans must fit within the declared region size, counted from offset.
		if (index - offset > regionSize)
			throw new DecodeException("Error reading WMF region");

		// The second pass rereads the already checked scans from the first scan's start.
		index = offset1;
		// Read scans
		polygons.rects = new Rectangle[total];
		total = 0;
		for (int i = 0; i < scanCount; i++) {
			int scanSize = EmfParser.readUnsignedShort(body, index);
			index += 2;
			int rectCount = scanSize / 2;
			short top = EmfParser.readShort(body, index);
			index += 2;
			short bottom = EmfParser.readShort(body, index);
			index += 2;
			for (int j = 0; j < rectCount; j++) {
				short left = EmfParser.readShort(body, index);
				index += 2;
				short right = EmfParser.readShort(body, index);
				index += 2;
				// Coordinates are stored as edges, so width is right minus left and height is
				// bottom minus top.
				polygons.rects[total++] = new Rectangle(left, top, right - left,
						bottom - top);
			}
			// Skips the trailing size already checked in the first pass.
			index += 2;
		}
		// getDataLength and writeData treat a null self as an empty region, so setting it makes
		// the parsed region writable.
		polygons.self = polygons;

		int length = index - offset;
		if (length < regionSize)
			length = regionSize;
	}

	@Override
	public final void apply(VectorCanvas graphicsContext, WmfImage emf,
			int frameBase) throws DecodeException {
		graphicsContext.addObject(polygons);
		super.apply(graphicsContext, emf, frameBase);
	}

	@Override
	protected final Object clone() {
		// The copy shares the same RectRegion object, so a change to the region is seen by both
		// records.
		PolyPolygonRecord polyRecord = new PolyPolygonRecord();
		polyRecord.polygons = polygons;
		return polyRecord;
	}

}
