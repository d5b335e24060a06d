/*
 * Holds a single int that setPageCount stores and getCount returns; it is 0 until set.
 */
package app.render.handlers;

/**
 * Options a ToolContext run hands to the node handlers: the page count that the source
 * reported (0 for a single page, 1 for several), which FilteredNodeHandler compares with each
 * int container's count.
 */
public class ProcessingOptions {
	private int pageCount;

	public final int getCount() {
		return this.pageCount;
	}

	public final void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}
}
