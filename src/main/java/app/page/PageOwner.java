package app.page;

import pdf.page.content.PageBuilder;
import a.a.a.v5.pdfobject.Context2;
import a.a.a.v5.pdfobject.ParseContext;

/** Owner of a page, giving access to its context, resources and page.
 *
 */
public interface PageOwner extends Context2
{
	/**
	 * Narrows the inherited context to the parse context type.
	 */
	@Override
	ParseContext getContext();
	PageBuilder getResourceSet();
	Page getPage();
}
