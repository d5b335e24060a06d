/*
 * Base for forward-only node sequences that subclasses drive through advance, current and
 * position. count measures a copy so the sequence itself is not moved. cursor wraps the sequence
 * itself in a SequenceIterator, so iterating advances it.
 */
package app.schema.validate;

import a.a.a.x5.b.a.array.Copyable;
import app.collections.Cursor2;
import app.collections.Traversable;
import a.a.a.x5.collections.Enumerator;
import app.convert.UnsupportedFormatException;
import java.util.Iterator;

public abstract class NodeSequence implements Copyable, Traversable {
	/**
	 * -1 means not yet counted; once set, the value is kept for later calls.
	 */
	private int cachedCount;

	protected NodeSequence() {
		this.cachedCount = -1;
	}

	public abstract NodeCursor current();

	@Override
	public Cursor2 cursor() {
      SequenceIterator enumerator = new SequenceIterator();
    
      enumerator.owner = this;
      return enumerator;
	}

	public abstract NodeSequence copy47();

	public int count() {
		NodeSequence map;

		if (this.cachedCount == -1) {
			map = this.copy47();
			// The copy is run to exhaustion, and its final position is taken as the count.
			while (map.advance()) {
			}
			this.cachedCount = map.position();
		}

		return this.cachedCount;
	}

	public abstract boolean advance();

	@Override
	public Iterator iterator() {
		return this.cursor();
	}

	public abstract int position();

	static final class SequenceIterator implements Enumerator<Object> {
		NodeSequence owner;
		private int state;
		private Object value;

		@Override
		public final void dispose() {
			this.state = -1;
		}

		@Override
		public final boolean hasNext() {
			// Each hasNext call advances the owner, so calling it twice skips a node; next only
			// returns the node saved by the last successful hasNext. Once advance fails or dispose
			// runs, state stays -1 and hasNext keeps returning false.
			long num = this.state;
			this.state = -1;
			switch ((int) num) {
				case 0:
				case 1:
					if (this.owner.advance()) {
						this.value = this.owner.current();
						this.state = 1;
						return true;
					}
					this.state = -1;
					break;
			}

			return false;
		}

		@Override
		public final Object next() {
			return this.value;
		}

		@Override
		public final void remove() {
			throw new UnsupportedFormatException();
		}
	}
}
