package font.table;

import app.collections4.ObjectList;

public class ObservableGlyphList extends ObjectList<GlyphId> {
	ObjectList<Visitor> addObservers = new ObjectList<Visitor>();
	ObjectList<?> spare = new ObjectList<>();
	ObjectList<Consumer2> clearObservers = new ObjectList<Consumer2>();

	ObservableGlyphList() {}// package-private

	@Override
	public boolean add(final Object value) {
		boolean b = super.add(value);

		if (this.addObservers != null && this.addObservers.size() != 0) {
			for (Visitor listener : this.addObservers) {
				listener.accept(this, new ItemEvent(value));
			}

		}

		return b;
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
		return (GlyphId) super.getItem(index);
	}
}
