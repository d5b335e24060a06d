package app.page;

import a.a.a.v5.pdfobject.ParseContext;
import app.pdfobject.PdfNode;

/** Node that gives access to its parse context
 */
public interface ContextHolder extends PdfNode
{
	/**
	 * Narrows the inherited context to the parse context type.
	 */
	@Override
	ParseContext getContext();
}
