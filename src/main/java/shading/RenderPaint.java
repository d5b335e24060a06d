/*
 * Holds primary and secondary colors and an integer order. Both colors start as new Color2
 * instances and change only by copying into them.
 */
package shading;

import app.fax.tasks.TypeMarker;
import app.imaging.Color2;
import app.imaging.ScalableElement;

/**
 * The high level paint like color or texture used for rendering objects on
 * scene.
 */
@TypeMarker
public final class RenderPaint extends ScalableElement {
	private Color2 primaryColor = new Color2();
	private Color2 secondaryColor = new Color2();
	private int order;

	public final Color2 getSecondaryColor() {
		return secondaryColor;
	}

	public final int getOrder() {
		return order;
	}

	public final Color2 getPrimaryColor() {
		return primaryColor;
	}

	public final void setOrder(int value) {
		this.order = value;
	}

	/**
	 * Copies into the held instance rather than replacing it, so an earlier getPrimaryColor result
	 * sees the new value.
	 */
	public final void copyToPrimary(Color2 value) {
		value.copyTo(primaryColor);
	}

	public final void copyToSecondary(Color2 value) {
		value.copyTo(secondaryColor);
	}

	public RenderPaint() {
	}
}
