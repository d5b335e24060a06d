/*
 * Declares a document-level context that also provides a trailer dictionary and a length.
 */
package a.a.a.v5.pdfobject;

public interface Container2 extends PdfObject, Context2 {
	PdfDictionary getTrailer();

	@Override
	ParseContext getContext();

	long getLength();
}
