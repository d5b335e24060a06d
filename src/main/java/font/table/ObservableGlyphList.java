/*
 * Glyph id list that reports changes to observers. Each added value is wrapped in a TargetHolder
 * and passed to every Visitor in addObservers, and clear passes the list itself to every Consumer2
 * in clearObservers.
 */
package font.table;

import app.collections4.ObjectList;

public class ObservableGlyphList extends ObjectList<GlyphId> {
	ObjectList<Visitor> addObservers = new ObjectList<Visitor>();
	ObjectList<?> spare = new ObjectList<>();
	ObjectList<Consumer2> clearObservers = new ObjectList<Consumer2>();

	ObservableGlyphList() {}// package-private

	/** Every add (add and add2) lands here, so the add observers hear of each one. */
	@Override
	public void add2(final GlyphId value) {
		super.add2(value);

		// Observers run only after the superclass add has finished, and an empty observer list
		// skips the loop.
		if (this.addObservers != null && this.addObservers.size() != 0) {
			for (Visitor listener : this.addObservers) {
				listener.accept(this, new TargetHolder(value));
			}

		}
	}

	@Override
	public void clear() {
		super.clear();
		if (this.clearObservers != null && this.clearObservers.size() != 0) {
			for (Consumer2 listener : this.clearObservers) {
				listener.consume(this);
			}

		}

	}

	public boolean containsItem(final GlyphId item) {
		for (GlyphId key : this) {
			if (key.equals(item)) {
				return true;
			}

		}

		return false;
	}

	@Override
	public GlyphId getItem(final int index) {
		return super.getItem(index);
	}
}
