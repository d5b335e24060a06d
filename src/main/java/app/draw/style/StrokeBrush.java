package app.draw.style;

/**
 * Stroke base on brush
 */

public abstract class StrokeBrush extends Brush {

	/**
	 * Effect
	 */
	private Transform effect;

	/**
	 * Index
	 */

	private int index = 0;

	/**
	 * Create instance
	 *
	 * @param type Type code
	 */

	protected StrokeBrush(int type) {
		super(type);
	}

	/**
	 * Set index
	 *
	 * @param value Index
	 */

	public void setIndex(int value) {
		this.index = value;
	}

	/**
	 * Set effect
	 *
	 * @param value Effect
	 */
	public void setEffect(Transform value) {
		this.effect = value;
	}

	/**
	 * Get effect, created on first use
	 *
	 * @return Effect
	 */
	public Transform getEffect() {
		// Created on demand, so this never returns null, even after setEffect(null).
		if (this.effect == null) {
			this.effect = new Transform();
		}
		return this.effect;
	}

	/**
	 * Get index
	 *
	 * @return Index
	 */
	public int getIndex() {
		return this.index;
	}

	/** The brush transform: the same object as getEffect. */
	public Transform getTransform() {
		return getEffect();
	}

	public void setTransform(Transform value) {
		setEffect(value);
	}

	/** The wrap mode, kept as the index. */
	public int getWrapMode() {
		return getIndex();
	}

	public void setWrapMode(int value) {
		setIndex(value);
	}
}
