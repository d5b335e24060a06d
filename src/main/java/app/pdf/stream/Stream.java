/*
 * Contract for a disposable PDF stream that pairs raw and decoded data with a parameter
 * dictionary. initialize can rebind the filter, parameters and data after construction.
 */
package app.pdf.stream;

import app.filter.Filter;
import app.convert.Disposable2;
import app.io4.SeekableStream;
import a.a.a.v5.pdfobject.PdfDictionary;

public interface Stream extends Disposable2 {
	SeekableStream getDecodedData();

	SeekableStream getRawData();

	PdfDictionary getParams();

	void initialize(Filter decoder, PdfDictionary params, SeekableStream originalData);

	long getLength();
}
