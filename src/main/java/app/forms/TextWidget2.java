/*
 * Builds the widget from a PDF dictionary and engine document, passing both unchanged to
 * DocumentOptions.
 */
package app.forms;

import a.a.a.v5.pdfobject.PdfDictionary;
import document.core.EngineDocument;

public final class TextWidget2 extends DocumentOptions {
	/**
	  The constructor.
	*/
	TextWidget2(PdfDictionary dictionary, EngineDocument document)
	{
		super(dictionary, document);
	}
}
