package a.a.a.v5.pdfobject;

import app.pdf.stream.Stream;

/**
 * Stream PDF object: a dictionary together with a sequence of bytes.
 */
public interface PdfStream extends PdfDictionary {
	@Override
	ParseContext getContext();

	/**
	 * Source of the data and, through getParams, of the parameter dictionary.
	 */
	Stream getAccessor();
}
