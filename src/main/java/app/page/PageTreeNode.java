package app.page;

import app.collections3.ExtendedList;
import a.a.a.v5.pdfobject.ParseContext;
import a.a.a.v5.pdfobject.Node2;

/** This interface represents the page tree node (including the pages itself)
 *
 */
public interface PageTreeNode extends PageOwner, PageCollection, Node2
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
