package app.forms;

import document.core.EngineDocument;
import a.a.a.v5.pdfobject.PdfDictionary;

/**
 * Adds nothing to DocumentOptions; only this package can construct it.
 */
public final class AnnotationWrapper extends DocumentOptions
{
	AnnotationWrapper(PdfDictionary initDict, EngineDocument doc)
	{
		super(initDict, doc);
	}
}
