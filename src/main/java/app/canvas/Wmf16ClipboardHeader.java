/*
 * Reads and validates a 16-bit clipboard metafile header: a version from 1 to 8, then a positive
 * width and height, each a 16-bit value.
 */
package app.canvas;

import app.error.DecodeException;

final class Wmf16ClipboardHeader extends ClipboardHeader
{
	@Override
	final int readHeader(byte data[], int streamOffset) throws DecodeException
	{
		int offset = 0;
		version = EmfParser.readShort(data, offset);
		offset += 2;
		if (version <= 0 || version > 0x8)
		{
			throw new DecodeException("Error reading WMFClipboard16Metaheader.");
		}
		width = EmfParser.readShort(data, offset);
		offset += 2;
		// Values are read as shorts, so 0x8000 and above arrive negative and are rejected along
		// with zero; e.g. a width of 0xFFFF fails as -1.
		if (width <= 0)
		{
			throw new DecodeException("Error reading WMFClipboard16Metaheader.");
		}
		height = EmfParser.readShort(data, offset);
		if (height <= 0)
		{
			throw new DecodeException("Error reading WMFClipboard16Metaheader.");
		}
		// The 16-bit clipboard header occupies 8 bytes
		return 8;
	}
}
