package app.draw.style;

/**
 * Brush for drawing
 */

public class Brush {

	/**
	 * Kind
	 */
	private final int kind;

	/**
	 * Create instance
	 * @param kind Kind
	 */
	protected Brush(int kind) {
		// Kind is fixed at construction: ColorBrush uses 0, GradientBrush2 1 and StopsBrush 2.
		this.kind = kind;
	}

	/**
	 * Get kind
	 * @return Kind
	 */
	public int getKind() {
		return this.kind;
	}
}
