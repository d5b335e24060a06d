/*
 * Sets up CCITT fax compression for a bilevel image frame. apply wraps the output stream in an
 * ImageStream2 built from the group number, the frame's vertical resolution and its width. write
 * emits /Filter /CCITTFaxDecode and a /DecodeParms dictionary holding K, Columns and Rows.
 */
package pdf.writer;

import app.convert.InvalidStateException;
import app.io.files.Stream;
import image.codec.ImageFrame;

final class CcittFaxFilter extends ContentFilter
{
	private final int compression;
	private final ImageFrame image;

	CcittFaxFilter(int compression, ImageFrame image)
	{
		this.compression = compression;
		this.image = image;
	}

	@Override
	final Stream apply(Stream stream)
	{
		// Code 7 passes group 3; every other code, 8 included, passes group 4.
		int comp = compression == 7 ? 3 : 4;
		return new ImageStream2(stream, comp, (float)image.getDpiY(), image.getWidth());
	}

	@Override
	final void write(XrefWriter xref)
	{
		xref.writeNameValue("/Filter", "/CCITTFaxDecode");
		xref.writeLine("/DecodeParms <<");
		// K: 0 = Group 3 one-dimensional encoding, -1 = Group 4 encoding
		int k;
		switch (compression)
		{
			case 7:
				k = 0;
				break;
			case 8:
				k = -1;
				break;
			default:
				throw new InvalidStateException("Unexpected compression.");
		}
		xref.writeNameInt("/K", k);
		xref.writeNameInt("/Columns", this.image.getWidth());
		xref.writeNameInt("/Rows", this.image.getHeight());
		xref.writeLine(">>");
	}
}
