/*
 * Wraps the output in a DelegatingStream and labels the stream's data /DCTDecode in its
 * dictionary.
 */
package pdf.writer;

import app.io.files.Stream;

final class DctFilter extends ContentFilter
{
	@Override
	final Stream apply(Stream stream)
	{
		return new DelegatingStream(stream);
	}

	@Override
	final void write(XrefWriter xref)
	{
		xref.writeNameValue("/Filter", "/DCTDecode");
	}

}
