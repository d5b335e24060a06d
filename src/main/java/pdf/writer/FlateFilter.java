/*
 * Wraps the output in an EncryptedOutputStream and labels the stream's data /FlateDecode in the
 * dictionary it writes.
 */
package pdf.writer;

import app.io.files.Stream;

final class FlateFilter extends ContentFilter
{
	@Override
	final Stream apply(Stream stream)
	{
		return new EncryptedOutputStream(stream);
	}

	@Override
	final void write(XrefWriter xref)
	{
		xref.writeNameValue("/Filter", "/FlateDecode");
	}

}
