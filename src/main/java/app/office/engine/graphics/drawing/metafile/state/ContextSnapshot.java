/*
 * Captures a context's transform, its current transform and optionally its clip in the
 * constructor; restore writes them back to a context in that order.
 */
package app.office.engine.graphics.drawing.metafile.state;

import a.a.a.x5.b.a.paint.GraphicsContext;
import a.a.a.x5.b.a.paint2.AffineMatrix;

import java.awt.Shape;

/**
 * The transform state of a graphics context, taken before a renderer replaces it: the context's
 * transform matrix, the current transform to go back to and, when asked, the clip.
 */
public class ContextSnapshot {
	private final AffineMatrix transformMatrix;
	private final AffineMatrix currentTransform;
	private final boolean keepClip;
	private final Shape clip;

	public ContextSnapshot(GraphicsContext context, AffineMatrix currentTransform, boolean keepClip) {
		this.transformMatrix = context.getTransform().copy();
		// Kept as the given object, not copied, so changes made to it before restore show in what
		// restore applies.
		this.currentTransform = currentTransform;
		this.keepClip = keepClip;
		// Graphics2D.getClip gives null when no clip is set, so with keepClip a later restore
		// clears the clip again.
		this.clip = keepClip ? context.getGraphics2D().getClip() : null;
	}

	public void restore(GraphicsContext context) {
		// Handing over copy() results keeps the stored matrices apart from the context, so one
		// snapshot can be restored more than once.
		context.setTransform(this.transformMatrix.copy());
		context.setCurrentTransform(this.currentTransform.copy());
		if (this.keepClip) {
			context.getGraphics2D().setClip(this.clip);
		}
	}
}
