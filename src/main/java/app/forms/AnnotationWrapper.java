package app.forms;

import document.core.EngineDocument;
import a.a.a.v5.pdfobject.PdfDictionary;

/**
 * Adds nothing to AnnotationBase; only this package can construct it.
 */
public final class AnnotationWrapper extends AnnotationBase
{
	AnnotationWrapper(PdfDictionary initDict, EngineDocument doc)
	{
		super(initDict, doc);
	}
}
