package app.page;

import a.a.a.v5.pdfobject.NumberObject;

public interface PageCollection
{
	/**
	 * The page count is returned as a number object, not an int.
	 */
	NumberObject getCount();
	PageOwner getPageAt(int i);

	/** The page with the 1-based number i, as {@link #getPageAt(int)}. */
	default PageOwner getPageOwner(int i) {
		return getPageAt(i);
	}
	boolean hasPage(int num);
	PageOwner getFirstPage();
	PageOwner getNearestPage(int num);
}
