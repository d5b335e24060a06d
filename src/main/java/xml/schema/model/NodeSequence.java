package xml.schema.model;

import app.convert.NotSupportedException;
import app.convert.ValueSupplier;
import app.collections3.ElementEnumerator;
import app.collections3.ICollection;
import app.collections4.Enumerator;

/**
 * Base class of forward-only sequences of nodes.
 */
public abstract class NodeSequence implements ICollection, ValueSupplier {


	private int cachedCount = -1;

	protected NodeSequence() {}

	/**
	 * Get a copy of the sequence, so that it can be replayed from its current
	 * position.
	 */
	public abstract NodeSequence copy();
	
	/**
	 * Return the count of the sequence, counted on a copy, and cache it for reuse.
	 */	
	public int getCount() {
		// -1 means not counted yet. The count is taken once on a copy, so this sequence keeps its
		// position.
		if (cachedCount == -1) {
			NodeSequence copy =  copy();
			while (copy.advance()) {};
			// This relies on the position after the last item being the number of items.
			cachedCount = copy.getPosition();
		}
		return cachedCount;
	}

	@Override
	public ElementEnumerator iterator() {
		SequenceIterator iterator = new SequenceIterator();
		iterator.owner = this;
		return iterator;
	}

	//Iterator that advances the owning sequence.
	static final class SequenceIterator implements Enumerator<Object> {
		private Object current;
		private int state;
		NodeSequence owner;
		
		private SequenceIterator() {}
		
		@Override
		public final void dispose() {
			state = -1;
		}

		@Override
		public final boolean hasNext() {
			long temp = state;
			// A finished or disposed iterator keeps returning false.
			state = -1;
			switch ((int) temp) {
			case 0:
			case 1:
				if (owner.advance()) {
					current = owner.getCurrent();
					state = 1;
					return true;
				}
				state = -1;
				break;
			}
			return false;
		}

		@Override
		public final Object next() {
			// Returns the item fetched by the last hasNext; next does not advance.
			return current;
		}
		
		@Override
		public final void remove() {
			throw new NotSupportedException();
		}
		
		@Override
		public final void reset() {
			throw new NotSupportedException();
		}
	}
	
	/**
	 * Return the cursor at the current item.
 	 */	
	public abstract NodeCursor getCurrent();
	
	/**
	 * The position of the current item; after the last item, the number of items.
	 */
	public abstract int getPosition();

	/**
	 * Advance to the next item. Return success or failure.
 	 */
	public abstract boolean advance();
}
