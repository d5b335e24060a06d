/*
 * Keeps one GraphicsState reference set at construction; both getters return it unchanged.
 */
package a.a.a.x5.b.a.paint2;

public final class ValueHolder {
	private GraphicsState value;

	public ValueHolder(GraphicsState value) {
		this.value = value;
	}

	public final GraphicsState getValue() {
		return this.value;
	}

	/** The same state as getValue. */
	public final GraphicsState getState() {
		return this.value;
	}
}
