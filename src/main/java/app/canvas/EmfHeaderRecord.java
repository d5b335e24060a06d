/*
 * Parses, holds and re-serializes the EMF header record, and on playback sets up the canvas from
 * it. readData walks the fixed fields in order, slices the optional UTF-16LE description out of
 * the record, and keeps the bytes before and after the description as they are. dataSize and
 * writeData rebuild the same layout from those fields and kept bytes. execute sizes the canvas
 * object table and sets the view and clip bounds, resolution and page sizes from the parsed
 * values.
 */
package app.canvas;

import app.error.DecodeException;
import app.imaging.ImagingConstants;
import java.awt.Rectangle;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import metadata.reader.ReservedMarker;

final class EmfHeaderRecord extends DrawOp implements Cloneable
{
	public Rectangle frame;
	public Rectangle bounds;
	private int recordCount;
	public int handleCount;
	public int reserved;
	public short pixelFormat;
	private String description;
	private int paletteEntries;
	public ReservedMarker deviceSize;
	public ReservedMarker millimeterSize;
	private byte extraBytes[];
	private byte trailingBytes[];
	String strings[];

	/**
	 * Rectangles and size markers are cloned so the copy can change them on its own; the kept byte
	 * arrays, the description and the strings array are shared with the original.
	 */
	@Override
	public final Object clone()
	{
		EmfHeaderRecord header = new EmfHeaderRecord();
		header.frame = (Rectangle) frame.clone();
		header.bounds = (Rectangle) bounds.clone();
		header.recordCount = recordCount;
		header.handleCount = handleCount;
		header.reserved = reserved;
		header.pixelFormat = pixelFormat;
		header.description = description;
		header.paletteEntries = paletteEntries;
		header.deviceSize = (ReservedMarker) deviceSize.clone();
		header.millimeterSize = (ReservedMarker) millimeterSize.clone();
		header.extraBytes = extraBytes;
		header.trailingBytes = trailingBytes;
		header.strings = strings;
		return header;
	}

	@Override
	public final int opcode()
	{
		return 1;
	}

	@Override
	public final void execute(VectorCanvas canvas, EmfMetafile metafile, int recNum) throws DecodeException
	{
		canvas.objects.ensureCapacity(pixelFormat);
		canvas.state.viewBounds = new Rectangle(0, 0, deviceSize.width, deviceSize.height);
		// Clip bounds start as a separate copy of the view bounds, so later clipping changes do
		// not alter the view rectangle.
		canvas.state.clipBounds = (Rectangle) canvas.state.viewBounds.clone();
		// Resolution is the ratio of the two size fields; e.g. a deviceSize width of 1920 and a
		// millimeterSize width of 320 give dpiX 6.
		canvas.dpiX = deviceSize.getWidth() / millimeterSize.getWidth();
		canvas.dpiY = deviceSize.getHeight() / millimeterSize.getHeight();
		canvas.pageSize = deviceSize;
		canvas.deviceSize = millimeterSize;
		super.execute(canvas, metafile, recNum);
	}

	@Override
	public final void readData(byte data[], int inputOffset, int dataLen) throws DecodeException, IOException
	{
		int offset = inputOffset;
		// Offsets stored in the header are relative to the record start (before the 8-byte record header)
		int recordStart = inputOffset - 8;

		// Check minimum record length
		if (dataLen < 0x50)
		{
			throw new DecodeException("This is not EMF file");
		}

		frame = EmfParser.readRectangle(data, offset);
		offset += 16;
		// Frame width and height are kept one larger than read; writeData subtracts one again, so
		// the frame it writes matches the input.
		frame.width++;
		frame.height++;

		bounds = EmfParser.readRectangle(data, offset);
		offset += 16;
		// " EMF" signature
		int signature = EmfParser.readInt(data, offset);
		offset += 4;
		if (signature != 0x464d4520)
		{
			throw new DecodeException("This is not EMF file");
		}
		recordCount = EmfParser.readInt(data, offset);
		offset += 4;
		handleCount = EmfParser.readInt(data, offset);
		offset += 4;
		reserved = EmfParser.readInt(data, offset);
		offset += 4;
		// Only a 16-bit value is taken from this 4-byte slot, so the offset still advances by 4;
		// writeData fills the upper two bytes with zero.
		pixelFormat = EmfParser.readShort(data, offset);
		offset += 4;
		int descLen = EmfParser.readInt(data, offset);
		offset += 4;
		int descOffset = EmfParser.readInt(data, offset);
		offset += 4;

		int descEnd = dataLen;
		int descOffsetAbs = dataLen;

		// The description is used only when it has characters and its offset is at least 88, the
		// end of the fixed fields counted from the record start (8-byte record header plus 80
		// bytes). The length counts UTF-16 units, so the description spans descLen * 2 bytes; e.g.
		// descLen 5 at descOffset 100 covers record bytes 100 to 109. If it would end beyond
		// dataLen, it is dropped and both markers fall back to dataLen.
		if (descLen > 0 && descOffset >= 88)
		{
			descOffsetAbs = descOffset + recordStart;
			descEnd = descOffsetAbs + (descLen << 1);
			if (descEnd <= dataLen)
			{
				description = new String(data, descOffsetAbs, descLen << 1, "UTF-16LE");
			}
			else
			{
				descEnd = dataLen;
				descOffsetAbs = dataLen;
			}
		}

		paletteEntries = EmfParser.readInt(data, offset);
		offset += 4;

		deviceSize = EmfParser.readSize(data, offset);
		offset += 8;
		millimeterSize = EmfParser.readSize(data, offset);
		offset += 8;

		// Bytes between the size fields and the start of the description go into extraBytes; with
		// no description, descOffsetAbs is dataLen, so everything up to dataLen is kept here.
		if (offset < descOffsetAbs)
		{
			int n = descOffsetAbs - offset;
			extraBytes = new byte[n];
			System.arraycopy(data, offset, extraBytes, 0, extraBytes.length);
		}

		// Bytes after the description, up to dataLen, go into trailingBytes; without a
		// description, descEnd equals dataLen and nothing is kept.
		if (descEnd < dataLen)
		{
			int len = dataLen - descEnd;
			trailingBytes = new byte[len];
			int skip = 0;
			System.arraycopy(data, descEnd, trailingBytes, skip, trailingBytes.length);
		}
	}

	@Override
	protected final int dataSize()
	{
		// The size is 80 fixed bytes, plus the kept bytes, plus two bytes per description
		// character; e.g. 12 extra bytes, a 4-character description and no trailing bytes give 80
		// + 12 + 8 = 100.
		return 80 + ((extraBytes != null) ? extraBytes.length : 0) + ((description != null) ? description.length() << 1 : 0) + ((trailingBytes != null) ? trailingBytes.length : 0);
	}

	@Override
	public final int writeData(byte data[], int offset)
	{
		// This works on a clone, so undoing the read-time increment leaves the frame field
		// unchanged.
		Rectangle boundsTemp = (Rectangle) frame.clone();
		boundsTemp.width--;
		boundsTemp.height--;
		EmfParser.writeRectangle(data, offset, boundsTemp);
		offset += 16;
		EmfParser.writeRectangle(data, offset, (Rectangle) bounds.clone());
		offset += 16;
		EmfParser.writeInt(data, offset, 0x464d4520);
		offset += 4;
		EmfParser.writeInt(data, offset, recordCount);
		offset += 4;
		EmfParser.writeInt(data, offset, handleCount);
		offset += 4;
		EmfParser.writeInt(data, offset, reserved);
		offset += 4;
		EmfParser.writeShort(data, offset, pixelFormat);
		offset += 2;
		EmfParser.writeShort(data, offset, (short) 0);
		offset += 2;
		byte[] descPayload = null;
		// If encoding fails, descPayload stays null and the description length and offset fields
		// are written as zero.
		try
		{
			if (description != null)
			{
				descPayload = description.getBytes("UTF-16LE");
			}
		}
		catch (UnsupportedEncodingException e)
		{
		}
		EmfParser.writeInt(data, offset, (descPayload != null) ? description.length() : 0);
		offset += 4;
		// The description is placed right after the fixed fields and any extra bytes, so its
		// offset from the record start is 88 (8-byte header plus 80 fixed bytes) plus the extra
		// length; e.g. 12 extra bytes give 100.
		EmfParser.writeInt(data, offset, (descPayload != null) ? 88 + ((extraBytes != null) ? extraBytes.length : 0) : 0);
		offset += 4;
		EmfParser.writeInt(data, offset, paletteEntries);
		offset += 4;
		EmfParser.writeSize(data, offset, deviceSize);
		offset += 8;
		EmfParser.writeSize(data, offset, millimeterSize);
		offset += 8;
		if (extraBytes != null)
		{
			System.arraycopy(extraBytes, 0, data, offset, extraBytes.length);
			offset += extraBytes.length;
		}
		if (description != null)
		{
			System.arraycopy(descPayload, 0, data, offset, descPayload.length);
			offset += descPayload.length;
		}
		if (trailingBytes != null)
		{
			System.arraycopy(trailingBytes, 0, data, offset, trailingBytes.length);
			offset += trailingBytes.length;
		}
		return offset;
	}

	/**
	 * strings holds three texts built from VectorCanvas.decodeText results joined with constant
	 * text; clone shares this array rather than copying it.
	 */
	public EmfHeaderRecord()
	{
		extraBytes = null;
		trailingBytes = null;
		strings = new String[3];
		strings[0] = VectorCanvas.decodeText(VectorCanvas.ENCODED_GLYPH_DATA[0]);
		strings[1] = VectorCanvas.decodeText(VectorCanvas.ENCODED_GLYPH_DATA[1]) + "Aspose.Imaging for Java" + VectorCanvas.decodeText(VectorCanvas.ENCODED_GLYPH_DATA[2]) + ImagingConstants.NAME + VectorCanvas.decodeText(VectorCanvas.ENCODED_GLYPH_DATA[3]);
		strings[2] = VectorCanvas.decodeText(VectorCanvas.ENCODED_GLYPH_DATA[4]) + VectorCanvas.VERSION + VectorCanvas.decodeText(VectorCanvas.ENCODED_GLYPH_DATA[5]);
	}
}
