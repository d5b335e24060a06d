/*
 * Decodes a JBIG2-compressed PDF stream as one filter step. It resolves an optional JBIG2Globals
 * stream from this filter's decode parameters. It then hands the input and globals to a
 * StripDecoder and writes the decoder's values to the output as bytes until it returns -1.
 */
package a.a.a.jbig2.decode;

import app.filter.Filter;
import app.filter.FilterChain;
import app.value.ValueConverter;
import app.io4.SeekableStream;
import a.a.a.v5.pdfobject.PdfDictionary;
import a.a.a.v5.pdfobject.PdfStream;

public final class Jbig2Filter implements Filter
{
	@Override
	public final int getType()
	{
		return 7;
	}
	
	@Override
	public final void apply(SeekableStream input, SeekableStream output, int filterIndex, Object... parameters)
	{
		// Both streams are rewound to offset 0 so decoding reads from the first input byte.
		input.seek(0, 0);
		output.seek(0, 0);
		// Callers must pass at least one parameter; a missing decode dictionary leaves globals
		// null.
		final PdfDictionary decodeParms = ValueConverter.coerceTo(parameters[0], PdfDictionary.class);
		final SeekableStream globalsStream;
		if(decodeParms != null)
		{
			final PdfDictionary filterParms = FilterChain.getDecodeParams(decodeParms, filterIndex);
			final PdfStream globalsObject;
			// Without a JBIG2Globals entry, the decoder receives null globals.
			if(filterParms.hasName("JBIG2Globals"))
			{
				globalsObject = filterParms.getEntryByName("JBIG2Globals").asStream();
			}
			else
			{
				globalsObject = null;
			}
			globalsStream = globalsObject != null 
					? globalsObject.getAccessor().getDecodedData() 
					: null;
		}
		else
		{
			globalsStream = null;
		}
		
		final StripDecoder decoder = new StripDecoder(input, globalsStream);
		int tmpValue;
		do
		{
			tmpValue = decoder.getFillOrder();
			output.writeByte((byte)tmpValue);
		} while (tmpValue != -1);
	}
}
