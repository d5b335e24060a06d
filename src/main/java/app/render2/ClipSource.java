/*
 * Captures a graphics' clip once in device space. It converts that clip back through an inverse
 * transform whenever the clip is read or reapplied.
 */
package app.render2;

import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;

/**
 * The clip a renderer's graphics came with. getClip gives it in page space (the space the base
 * transform maps to the device); apply sets it again on a graphics in that graphics' user space.
 */
class ClipSource {
	private final Shape deviceClip;
	private final Shape clip;

	ClipSource(Graphics2D graphics, AffineTransform baseTransform) {
		Shape userClip = graphics.getClip();
		// The clip is first taken into device space, so it no longer depends on the graphics' own
		// transform.
		this.deviceClip = (userClip != null) ? graphics.getTransform().createTransformedShape(userClip) : null;
		this.clip = (this.deviceClip != null) ? inverse(baseTransform, this.deviceClip) : null;
	}

	public Shape getClip() {
		return this.clip;
	}

	public void apply(Graphics2D graphics) {
		graphics.setClip((this.deviceClip != null) ? inverse(graphics.getTransform(), this.deviceClip) : null);
	}

	private static Shape inverse(AffineTransform t, Shape shape) {
		try {
			return t.createInverse().createTransformedShape(shape);
		} catch (NoninvertibleTransformException e) {
			// When the transform cannot be inverted, the device-space shape is returned unchanged.
			return shape;
		}
	}
}
