/*
 * Reads and validates a 32-bit clipboard metafile header: a version from 1 to 8, then a positive
 * width and height, each a 4-byte integer.
 */
package app.canvas;

import app.error.DecodeException;

final class Wmf32ClipboardHeader extends ClipboardHeader
{
	@Override
	final int readHeader(byte data[], int streamOffset) throws DecodeException
	{
		int offset = 0;
		version = EmfParser.readInt(data, offset);
		offset += 4;
		// Zero, negative versions and anything above 8 stop decoding with DecodeException; e.g.
		// version 9 fails while 1 passes.
		if (version <= 0 || version > 0x8)
		{
			throw new DecodeException("Error reading WMFClipboard32Metaheader.");
		}
		width = EmfParser.readInt(data, offset);
		offset += 4;
		if (width <= 0)
		{
			throw new DecodeException("Error reading WMFClipboard32Metaheader.");
		}
		height = EmfParser.readInt(data, offset);
		if (height <= 0)
		{
			throw new DecodeException("Error reading WMFClipboard32Metaheader.");
		}
		// The 32-bit clipboard header occupies 16 bytes
		return 16;
	}
}
