package app.page;

import app.collections3.ExtendedList;
import a.a.a.v5.pdfobject.ParseContext;
import app.pdfobject.PdfNode;

/** This interface represents the page tree node (including the pages itself)
 *
 */
public interface PageTreeNode extends PageOwner, PageCollection, PdfNode
{
	/**
	 * Returns null at the tree root. PageImpl walks these links upward to find inherited entries.
	 */
	PageTreeNode getParentNode();
	@Override
	ParseContext getContext();
	boolean isPage();
	PageTreeNode[] getKids();
	ExtendedList getPageDictionary();
}
