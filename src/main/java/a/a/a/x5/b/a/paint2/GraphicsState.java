/*
 * Captures a context's transform, clip and seven quality settings at construction and writes them
 * back in restore. The transform and clip go through copy in both directions, so later changes on
 * the context don't reach the saved state. A container constructor also installs the combined
 * transform on the context at once. The parent link is set by the caller, and this class only
 * stores it.
 */
package a.a.a.x5.b.a.paint2;

import a.a.a.x5.b.a.paint.BoundsSource;
import a.a.a.x5.b.a.paint.GraphicsContext;

/**
 * A saved state of a graphics context (Save and BeginContainer): the world transform, the clip and
 * the quality settings. States are chained through their parent, so the context can pop down to
 * any earlier one.
 */
public final class GraphicsState {
	private GraphicsState parent;

	private final AffineMatrix transform;
	private final BoundsSource clip;
	private final int compositingMode;
	private final int compositingQuality;
	private final int interpolationMode;
	private final int pixelOffsetMode;
	private final int smoothingMode;
	private final int textContrast;
	private final int textRenderingHint;
	private final boolean container;

	/**
	 * Saves the state of graphics. A container (container true) then starts from the saved world
	 * transform with matrix prepended, so what is drawn inside maps through the container's
	 * transform; a plain save leaves the graphics as it was.
	 */
	public GraphicsState(GraphicsContext graphics, AffineMatrix matrix, boolean container) {
		AffineMatrix current = graphics.getTransform();
		// A context without a transform is saved as a new AffineMatrix, so restore always has a
		// matrix to set.
		this.transform = (current != null) ? current.copy() : new AffineMatrix();
		BoundsSource currentClip = graphics.getClip();
		// A null clip stays null, and restore then leaves the context's clip as it is.
		this.clip = (currentClip != null) ? currentClip.copy() : null;
		this.compositingMode = graphics.getCompositingMode();
		this.compositingQuality = graphics.getCompositingQuality();
		this.interpolationMode = graphics.getInterpolationMode();
		this.pixelOffsetMode = graphics.getPixelOffsetMode();
		this.smoothingMode = graphics.getSmoothingMode();
		this.textContrast = graphics.getTextContrast();
		this.textRenderingHint = graphics.getTextRenderingHint();
		this.container = container;

		// An identity or null matrix, or a plain save, leaves the context's transform untouched.
		// Copying first keeps the saved transform apart from the one that is installed.
		if (container && matrix != null && !matrix.isIdentity()) {
			AffineMatrix inner = this.transform.copy();
			inner.concatenateWithOrder(matrix, 0);
			graphics.setTransform(inner);
		}
	}

	public final GraphicsState getParent() {
		return this.parent;
	}

	public final void setParent(GraphicsState parent) {
		this.parent = parent;
	}

	/** True for a state saved by BeginContainer, false for one saved by Save. */
	public final boolean isContainer() {
		return this.container;
	}

	/** Puts the saved transform, clip and settings back on graphics; the transform goes first. */
	public final void restore(GraphicsContext graphics) {
		// Copies again, so the same state can be restored more than once without sharing a matrix
		// with the context.
		graphics.setTransform(this.transform.copy());
		if (this.clip != null) {
			graphics.setClip(this.clip.copy());
		}
		graphics.setCompositingMode(this.compositingMode);
		graphics.setCompositingQuality(this.compositingQuality);
		graphics.setInterpolationMode(this.interpolationMode);
		graphics.setPixelOffsetMode(this.pixelOffsetMode);
		graphics.setSmoothingMode(this.smoothingMode);
		graphics.setTextContrast(this.textContrast);
		graphics.setTextRenderingHint(this.textRenderingHint);
	}
}
