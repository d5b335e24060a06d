package shading;

import app.fax.tasks.TypeMarker;
import app.convert.NullArgumentException;
import app.imaging.ScalableElement;
import app.imaging.Transform2D;

/**
 * Supplies oriented paint with supplemental data.
 */
@TypeMarker
public abstract class AbstractPaint extends ScalableElement {
	/**
	 * Pages are numbered from 1, so the loop runs to pageCount inclusive.
	 */
	private int rotation;
	private Transform2D matrix = new Transform2D();
	/**
	 * Set by setMatrix and concatMatrix. Nothing in this class clears it once it is set.
	 */
	private boolean dirty;

	public final int getRotation() {
		return rotation;
	}

	public final Transform2D getMatrix() {
		return matrix;
	}

	/**
	 * Gets value indicating whether paint is dirty or not.<br> Paint becomes dirty
	 * when it is transformed.
	 */
	public final boolean isDirty() {
		return dirty;
	}

	/**
	 * Stores the given instance, not a copy, so later changes to it change this paint. Null is
	 * rejected, and the paint is marked dirty.
	 */
	public final void setMatrix(Transform2D value) {
		if (value == null)
			throw new NullArgumentException("value");

		this.matrix = value;
		this.dirty = true;
	}

	public final void concatMatrix(Transform2D matrix) {
		this.matrix.copyFrom(matrix);
		this.dirty = true;
	}

	public final void setRotation(int value) {
		this.rotation = value;
	}
}
