/*
 * DocumentOptions over a field dictionary and an EngineDocument, both passed to the base
 * constructor.
 */
package app.forms;

import document.core.EngineDocument;
import a.a.a.v5.pdfobject.PdfDictionary;

public final class ResourceStream extends DocumentOptions {
	ResourceStream(PdfDictionary fields, EngineDocument document) {
		super(fields, document);
	}
}
