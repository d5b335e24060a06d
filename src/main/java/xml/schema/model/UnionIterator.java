/*
 * Iterator over the context's current node plus the nodes its cursor reaches through repeated
 * moveNext. It collects those nodes into a cache on first use from getCount or moveNextCore, and
 * hands them out starting with the last cached node. copy makes a second iterator that starts at
 * the same index.
 */
package xml.schema.model;

import app.collections3.GrowableArrayList;

final class UnionIterator extends WrappedNode {
	public UnionIterator(BaseIterator context) {
		super(context);
		this.source = context.current().getCursor();
	} 

	private UnionIterator(UnionIterator source) {
		super(source,true);
		this.source = source.source;
		if(source.cache != null) {
			this.cache = (GrowableArrayList)source.cache.cloneList();
		} 
		this.index = source.index;
	} 

	private void fillCache() {
		this.cache = new GrowableArrayList();
		NodeCursor cursor = this.source.getCursor();
		// Collection stops when moveNext fails or the cursor reaches node type 0. Each entry is
		// taken with getCursor, and index starts at the cache size.
		while(cursor.getNodeType() != 0 && cursor.moveNext()) {
			this.cache.appendItem(cursor.getCursor());
		} 
		this.index = this.cache.size();
	} 

	public final boolean isResettable() {
		return true;
	} 

	public final NodeSequence copy() {
		return new UnionIterator(this);
	} 

	public final int getCount() {
		if(this.cache == null) {
			fillCache();
		} 
		// The extra one counts the source node, which is not in the cache.
		return this.cache.size() + 1;
	} 

	// Walks the cached nodes backwards and ends with the source node itself.
	public final boolean moveNextCore() {
		if(this.cache == null) {
			fillCache();
		} 
		// index counts down. With two cached nodes A then B, index 2 moves to B, 1 to A and 0 to
		// the source, and -1 ends iteration: three nodes, as getCount reports.
		if(this.index != -1) {
			int index = this.index;
			this.index = index - 1;
			this.navigator.moveTo((index == 0) ? this.source : (NodeCursor)this.cache.itemAt(this.index));
			return true;
		} 
		return false;
	} 

	private int index;
	private NodeCursor source;
	private GrowableArrayList cache;
}
