package app.filter;

import app.codec.ascii85.Ascii85Decoder;
import a.a.a.x5.hex.HexDecoder;
import app.encode2.StreamEncoder;
import a.a.a.jbig2.decode.Jbig2Filter;
import pdf.filter.decode.AsciiHexFilter;
import app.codec.lzw2.LzwDecoder;
import codec.packbits.PackBitsDecoder;
import app.convert.NullReferenceException;
import app.convert.SystemException2;
import app.fax.codec.CcittFaxCodec;
import app.io4.MemoryStream;
import app.io4.SeekableStream;
import app.pdf.objects2.PdfObjectFactory;
import app.stream.flate.FlateFilter;
import app.util.codec.ValueLink;
import core.io.StreamUtils;
import a.a.a.v5.pdfobject.ObjectTree;
import a.a.a.v5.pdfobject.PdfDictionary;
import a.a.a.v5.pdfobject.PdfObject;
import a.a.a.v5.pdfobject.PdfParseException;

/**
 * Represents a composite filter that applies a number
 * of PDF filter codecs in sequence, one after another.
 *
 */

public class FilterChain implements Filter {
	/**
	 * Filters run in array order, and the array is stored as given.
	 */
	public FilterChain(Filter... filters) {
		this.filters = filters;
	}

	/**
	 * Returns a new PDF filter by decoding the filter name (or names)
	 * specified as the value of the /Filter key.
	 */

	public static Filter fromObject(PdfObject filterObj) {
		// Null yields the code-0 filter. An array becomes a chain, and nested arrays become nested
		// chains. Anything else is looked up by name.
		try {
			Filter filter;

			if (filterObj == null)
				return byCode(0);

			if (filterObj.toArray() != null) {
				ObjectTree filterArray = filterObj.toArray();
				Filter[] filters = new Filter[filterArray.getCount()];

				for (int i = 0; i < filterArray.getCount(); i++)
					filters[i] = fromObject(filterArray.getObjectAt(i));

				// An empty array gives a chain with no filters, which passes data through
				// unchanged.
				filter = new FilterChain(filters);
			} else {
				filter = fromName(filterObj.getValue().toString());
			}

			return filter;
		} catch (NullReferenceException e) {
			// Null-reference faults while reading the filter object are reported as
			// PdfParseException.
			throw new PdfParseException(new SystemException2(e));
		}
	}

	/**
	 * 11 matches "Composite" in FilterNames.nameOf.
	 */
	@Override
	public final int getType() {return 11;}
	
	/**
	 * Codes 1..9 map to decoders. Code 0 and every other code, including 10 and 11, become a
	 * ValueLink holding that code.
	 */
	public static Filter byCode(int filterCode) {
		switch (filterCode) {
		case 0:
			return new ValueLink(0);
		case 1:
			return new LzwDecoder();
		case 2:
			return new FlateFilter();
		case 3:
			return new HexDecoder();
		case 4:
			return new Ascii85Decoder();
		case 5:
			return new CcittFaxCodec();
		case 6:
			return new PackBitsDecoder();
		case 7:
			return new Jbig2Filter();
		case 8:
			return new StreamEncoder();
		case 9:
			return new AsciiHexFilter();
		default:
			return new ValueLink(filterCode);
		}
	}

	/**
	 * Decodes the specified PDF filter name and creates a suitable
	 * PDF filter object.
	 * 
	 * @param filterName The name of the filter to create.
	 * @return The PDF filter for the given name.
	 */

	static Filter fromName(String filterName) {
		try {
			// Unknown names fail in codeOf; failures caught as SystemException2 are rethrown as
			// PdfParseException.
			return byCode(FilterNames.codeOf(filterName));
		} catch (SystemException2 e) {
			throw new PdfParseException(e);
		}
	}

	/**
	 * Retrieves the filter parameters from the /DecodeParms entry,
	 * using the indexed dictionary if the entry is an array. If no
	 * parameter dictionary is found, a dictionary created from the
	 * stream dictionary is returned instead of null.
	 * 
	 * @param stream The stream object to read the filter parameters from.
	 * @return A dictionary object representing the filter parameters.
	 */

	public static PdfDictionary getDecodeParams(PdfDictionary stream, int index) {
		// index selects the entry when DecodeParms is an array. The result is never null: every
		// unmatched case falls back to a dictionary built from the stream.
		PdfDictionary params = null;

		if (stream.hasName("DecodeParms")) {
			PdfObject decodeParams = stream.getEntryByName("DecodeParms");

			// Cached entries are resolved to the root's direct value before they are inspected.
			if (decodeParams.isIndirectObject())
				decodeParams = decodeParams.asIndirectObject().getChild();

			if (decodeParams.isDictionary())
				params = stream.getEntryByName("DecodeParms").asDictionary();
			else if (!decodeParams.isArray())
				params = null;
			else {
				ObjectTree list = decodeParams.toArray();

				// An empty array gives no parameters and uses the fallback.
				if (list.getCount() <= 0)
					params = null;
				else {
					decodeParams = list.getObjectAt(index);
					params = decodeParams.isDictionary() ? decodeParams.asDictionary()
							: null;
				}
			}
		}

		if (params == null)
			params = PdfObjectFactory.createDictionary(stream);

		return params;
	}

	/**
	 * Applies each filter in the chain in order, feeding each one
	 * the output of the previous one.
	 */

	@Override
	public final void apply(SeekableStream inputStream, SeekableStream outputStream, int decodeParams, Object... args) {
		// Copying first means the output holds the data even when the chain has no filters. Both
		// streams are rewound again at the end for the caller.
		inputStream.seek(0L, 0);
		outputStream.seek(0L, 0);

		StreamUtils.copy(inputStream, outputStream);

		// Each filter reads a copy of the current output and writes the new output.

		MemoryStream input = new MemoryStream();

		// Each pass copies the current output into a scratch buffer and truncates the output, so a
		// filter never reads and writes the same stream.
		for (int index = 0; index < filters.length; index++) {
			input.setLength(0L);
			StreamUtils.copy(outputStream, input);
			outputStream.setLength(0L);

			// Apply the filter.
			filters[index].apply(input, outputStream, index, args);
		}

		inputStream.seek(0L, 0);
		outputStream.seek(0L, 0);
	}

	public final Filter[] getFilters() {return this.filters;}
	
	private Filter[] filters;
}
