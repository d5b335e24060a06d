/*
 * Handles metafile record 77, which draws a bitmap. readData decodes the bounds, the destination
 * and source rectangles, the raster operation, transform, colour and usage, plus the location of
 * an embedded bitmap, which it loads into a BmpImage. execute hands the image, both rectangles and
 * the raster operation to canvas.drawImage. dataSize and writeData rebuild the 100-byte fixed part
 * followed by the image data, and they recompute the bitmap offsets rather than keeping the ones
 * read.
 */
package app.canvas;

import app.error.DecodeException;
import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.io.IOException;
import metadata.reader.ReservedMarker;

final class ImageObjectRecord extends DrawOp
{
	private int usage;
	private BmpImage image;
	private Rectangle destination;
	private Rectangle bounds;
	private Rectangle source;
	private AffineTransform transform;
	private int rasterOp;
	private Color color;

	@Override
	public final int opcode()
	{
		return 77;
	}

	@Override
	public final void execute(VectorCanvas canvas, EmfMetafile metafile, int recNum) throws DecodeException
	{
		canvas.drawImage(rasterOp, image.image, destination, source);
		super.execute(canvas, metafile, recNum);
	}

	@Override
	public final void readData(byte data[], int inputOffset, int dataLen) throws DecodeException, IOException
	{
		int offset = inputOffset;
		// Bitmap offsets are relative to the record start (before the 8-byte record header)
		int metaOffset = offset - 8;
		bounds = EmfParser.readRectangle(data, offset);
		offset += 16;
		Point dest = EmfParser.readPointInt(data, offset);
		offset += 8;
		ReservedMarker destSize = EmfParser.readSize(data, offset);
		offset += 8;
		// The destination rectangle is built from the point and the size that follow it in the
		// record.
		destination = new Rectangle(dest, destSize);
		rasterOp = EmfParser.readInt(data, offset);
		offset += 4;
		Point src = EmfParser.readPointInt(data, offset);
		offset += 8;
		transform = EmfParser.readTransform(data, offset);
		offset += 24;
		color = EmfParser.readColor(data, offset);
		offset += 4;
		usage = EmfParser.readInt(data, offset);
		offset += 4;
		int bmpInfoOffset = EmfParser.readInt(data, offset);
		offset += 4;
		int bmpInfoLen = EmfParser.readInt(data, offset);
		offset += 4;
		int bmpBitsOffset = EmfParser.readInt(data, offset);
		offset += 4;
		int bmpBitsLen = EmfParser.readInt(data, offset);
		offset += 4;
		ReservedMarker srcSize = EmfParser.readSize(data, offset);
		// The source size is the last fixed field and is read after the bitmap descriptors, so the
		// offset does not need to move past it.
		source = new Rectangle(src, srcSize);
		image = new BmpImage();
		// The bitmap offsets are relative to the record start, so adding metaOffset turns them
		// into positions in data; e.g. a body starting at 208 with bmpInfoOffset 108 puts the info
		// at 308.
		image.loadFromBuffer(data, metaOffset + bmpInfoOffset, bmpInfoLen, metaOffset + bmpBitsOffset, bmpBitsLen);
	}

	@Override
	protected final int dataSize()
	{
		// The size is 100 fixed bytes (72 + 16 + 8 + 4) plus whatever image.getSize reports;
		// writeData writes the same 100 fixed bytes before the image.
		return 72 + ((image != null) ? image.getSize() : 0) + 16 + 8 + 4;
	}

	@Override
	public final int writeData(byte data[], int offset)
	{
		EmfParser.writeRectangle(data, offset, bounds);
		offset += 16;
		EmfParser.writePoint(data, offset, destination.getLocation());
		offset += 8;
		EmfParser.writeSize(data, offset, destination.getSize());
		offset += 8;
		EmfParser.writeInt(data, offset, rasterOp);
		offset += 4;
		EmfParser.writePoint(data, offset, source.getLocation());
		offset += 8;
		EmfParser.writeTransform(data, offset, transform);
		offset += 24;
		EmfParser.writeColor(data, offset, color);
		offset += 4;
		EmfParser.writeInt(data, offset, usage);
		offset += 4;
		int bmpInfoOffset = 0;
		int bmpInfoLength = 0;
		int bmpBitsOffset = 0;
		int bmpBitsLength = 0;
		if (image != null)
		{
			// Bitmap info follows the 108-byte record, pixel bits follow the info
			bmpInfoLength = image.getPixelOffset();
			bmpBitsLength = image.getExtraLength();
			// The bits start right after the info; e.g. 40 info bytes put the bits at record
			// offset 148. Without an image, all four descriptors are written as zero.
			bmpBitsOffset = bmpInfoLength + 108;
			bmpInfoOffset = 108;
		}
		EmfParser.writeInt(data, offset, bmpInfoOffset);
		offset += 4;
		EmfParser.writeInt(data, offset, bmpInfoLength);
		offset += 4;
		EmfParser.writeInt(data, offset, bmpBitsOffset);
		offset += 4;
		EmfParser.writeInt(data, offset, bmpBitsLength);
		offset += 4;
		EmfParser.writeSize(data, offset, source.getSize());
		offset += 8;
		// image.writeTo returns the offset after the image bytes, and that becomes the end offset
		// this method returns.
		if (image != null) offset = image.writeTo(data, offset);
		return offset;
	}

	ImageObjectRecord()
	{
	}

	/**
	 * Builds a record for writing. bounds and destination refer to the same Rectangle object, the
	 * transform is identity and the colour is black, so only the rectangles and the image vary.
	 */
	ImageObjectRecord(BmpImage img, Rectangle src, Rectangle dstRect)
	{
		image = img;
		bounds = destination = dstRect;
		source = src;
		transform = new AffineTransform();
		rasterOp = 0xcc0020;
		color = Color.BLACK;
	}
}
