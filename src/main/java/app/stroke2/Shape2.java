/*
 * The base of all stroke cross-sections. Subclasses supply bounds for a direction. By default a
 * shape is a single non-compound part of itself, and isEmpty follows from the parts list. orient
 * puts offsets from any subclass into PlainStroke's order.
 */
package app.stroke2;

import a.a.a.x5.b.a.path.Quad;

import java.util.Collections;
import java.util.List;

/**
 * The cross-section of a stroke: for a direction (dx, dy) along the path it gives the two offsets,
 * (x1, y1) and (x2, y2), from the path point to the stroke's edges.
 */
public abstract class Shape2 {

	public abstract Quad computeBounds(float dx, float dy);

	/** True when nothing is drawn for the shape: it has no parts. */
	public boolean isEmpty() {
		// True only for an empty parts list, which a plain shape's singleton list never is.
		return getParts().isEmpty();
	}

	public boolean isCompound() {
		return false;
	}

	/** The shapes drawn for this one; a plain shape is its own single part. */
	public List<Shape2> getParts() {
		return Collections.singletonList(this);
	}

	/** Orders the two offsets as PlainStroke does: (x1, y1) on the right of the direction. */
	static Quad orient(Quad q, float dx, float dy) {
		// The sign of the cross product dx·y1 − dy·x1 gives the side of (x1, y1). PlainStroke's
		// first offset makes it negative: direction (1, 0) and width 2 give (0, -2), so the
		// product is -2. Example: for direction (1, 0) a first offset of (0, 2) gives +2 and is
		// swapped.
		if (dx * q.y1 - dy * q.x1 > 0) {
			q.swap();
		}
		return q;
	}
}
