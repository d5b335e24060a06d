/*
 * Record holding two FloatRect values and a count. Each rect is run through copy() both when
 * stored and when returned. Both rects start as fresh FloatRect instances, so the getters work
 * before any setter is called.
 */
package app.fax.records;

import app.imaging.FloatRect;

public final class DualPoint extends SizedRecord {
	private int count;
	private FloatRect first = new FloatRect();
	private FloatRect second = new FloatRect();

	public DualPoint(RecordBase rb) {
		super(rb);
	}

	public final void setFirst(FloatRect value) {
		first = value.copy();
	}

	public final void setSecond(FloatRect value) {
		second = value.copy();
	}

	public final FloatRect getFirst() {
		return first.copy();
	}

	public final FloatRect getSecond() {
		return second.copy();
	}

	public final int getCount() {
		return count;
	}

	public final void setCount(int value) {
		count = value;
	}
}
