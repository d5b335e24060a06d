/*
 * Cursor over an ItemList in which hasNext does the advancing and next only reads the current
 * item.
 */
package crypto.dsa;

import app.collections.Cursor2;
import app.convert.ArgumentOutOfRangeException;

public final class ItemIterator extends Object implements Cursor2 {
	private int index;
	private ItemList list;

	public ItemIterator(ItemList list) {
		this.list = list;
		this.index = -1;
	}

	public final Item current() {
		int currentIndex = this.index;
		if (currentIndex < 0) {
			throw new ArgumentOutOfRangeException();
		} else {
			return this.list.get(currentIndex);
		}
	}

	@Override
	public final boolean hasNext() {
		// Past the end the index is clamped to size - 1, so current() yields the last item again;
		// an empty list leaves -1 and current() throws.
		int previous = this.index;
		this.index = previous + 1;
		if (this.index < this.list.size()) {
			return true;
		} else {
			this.index = this.list.size() - 1;
			return false;
		}
	}

	@Override
	public final Object next() {
		// Does not advance; call hasNext first, or the start index of -1 makes current() throw.
		return this.current();
	}

	@Override
	public final void remove() {
		throw new UnsupportedOperationException();
	}
}
