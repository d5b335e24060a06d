/*
 * Supplies font data from a PDF stream: the decoded data is fetched once in the constructor, and
 * every openFontData and openStream call reads that same object. copy fetches the decoded data
 * again from the same stream, and isCacheable reports false.
 */
package app.font.cid;

import app.io4.SeekableStream;
import app.pdf.stream.Stream;
import font.table.BaseTable;
import java.io.InputStream;

final class StreamSource extends BaseTable
{
	private Stream document;
	private SeekableStream dictionary;
	
	public StreamSource(Stream document)
	{
		this.document = document;
		this.dictionary = document.getDecodedData();
	}

	@Override
	public final Object copy()
	{
		return new StreamSource(document);
	}
	
	@Override
	public final InputStream openStream()
	{
		return this.openFontData().asInputStream();
	}

	@Override
	public final SeekableStream openFontData()
	{
		return dictionary;
	}
	
	@Override
	public final boolean isCacheable()
	{
		return false;
	}
	
}
