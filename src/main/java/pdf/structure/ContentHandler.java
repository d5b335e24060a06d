/*
 * Disposable handler exposing its document context and page model, and appending streams.
 */
package pdf.structure;

import app.convert.Disposable2;
import app.io4.SeekableStream;

public interface ContentHandler extends Disposable2 {
	
	DocumentContext getDocumentContext();
	PageModel getModel();
	
	void append(SeekableStream stream );
}
