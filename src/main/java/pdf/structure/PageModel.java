/*
 * Disposable page model with an output stream, cross-reference sections and a trailer dictionary,
 * bound to a parse context.
 */
package pdf.structure;

import a.a.a.v5.pdfobject.Context2;
import a.a.a.v5.pdfobject.ParseContext;
import a.a.a.v5.pdfobject.PdfDictionary;
import app.collections3.GrowableArrayList;
import app.convert.Disposable2;
import app.io4.SeekableStream;

public interface PageModel extends Context2, Disposable2  {
	
	 SeekableStream getOutput();
	 GrowableArrayList getXrefSections();
	 PdfDictionary getTrailer();
	 @Override
	 ParseContext getContext();
	 
}
