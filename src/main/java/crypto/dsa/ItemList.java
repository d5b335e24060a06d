/*
 * List of Item values backed by an ObjectArrayList; traversal uses ItemIterator, so callers step
 * with hasNext before each next.
 */
package crypto.dsa;

import app.collections.Buffer2;
import app.collections.ObjectArrayList;
import app.collections.Traversable;
import a.a.a.x5.b.a.array.SystemArray;
import java.util.Iterator;

public final class ItemList extends Object implements Buffer2, Traversable {
	private boolean empty;
	private ObjectArrayList delegate = new ObjectArrayList();
	
	@Override
	public final void copyTo(SystemArray array, int index) {
		this.delegate.copyTo(array, index);
	}

	/**
	 * Appends item and returns its index; a read-only list (empty set) takes nothing and returns 0.
	 */
	public final int indexOf(Item item) {
		return this.empty ? 0 : this.delegate.addItem(item);
	}

	@Override
	public final Iterator iterator() {
		return this.cursor();
	}

	public final Item get(int index) {
		// The cast relies on only Item values having gone in through indexOf.
		return (Item)this.delegate.getItem(index);
	}

	@Override
	public final Object self() {
		return this.delegate.self();
	}

	@Override
	public final ItemIterator cursor() {
		// Returns a fresh cursor on each call, positioned before the first item.
		return new ItemIterator(this);
	}

	@Override
	public final int size() {
		return this.delegate.size();
	}
}
