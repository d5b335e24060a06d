/*
 * Gradient paint that carries color stop data on top of GradientPaint's bounds and angle handling.
 * New stops pass PaintFactory.validateColorStops before they replace the default ones.
 */
package shading;

import app.fax.tasks.TypeMarker;
import app.paint.brush.PaintFactory;
import app.imaging.FloatPoint;
import app.imaging.FloatRect;
import app.imaging.GradientData;

/**
 * Represents color blend paint with any number of colors including alpha
 * channel.
 */
@TypeMarker
public final class ShadingPaint extends GradientPaint {
	private GradientData gradientData = PaintFactory.createDefaultColorStops();

	public final void setGradientData(GradientData value) {
		PaintFactory.validateColorStops(value, "value");
		this.gradientData = value;
	}

	public final GradientData getGradientData() {
		return gradientData;
	}

	public ShadingPaint() {
	}

	public ShadingPaint(FloatRect bounds, float angle, boolean isCorrected) {
		super(bounds, angle, isCorrected);
	}

	public ShadingPaint(FloatPoint startPoint, FloatPoint endPoint) {
		// Copies of the points are passed, so GradientPaint works on its own instances rather than
		// the caller's.
		super(startPoint.copy(), endPoint.copy());
	}
}
