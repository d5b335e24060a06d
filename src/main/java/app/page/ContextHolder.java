package app.page;

import a.a.a.v5.pdfobject.ParseContext;
import a.a.a.v5.pdfobject.Node2;

/** Node that gives access to its parse context
 */
public interface ContextHolder extends Node2
{
	/**
	 * Narrows the inherited context to the parse context type.
	 */
	@Override
	ParseContext getContext();
}
