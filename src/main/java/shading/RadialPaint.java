/*
 * Radial gradient paint with start and end colors and a blend, using the unit bounds and 45 degree
 * angle of the GradientPaint default constructor.
 */
package shading;

import app.fax.tasks.TypeMarker;
import app.paint.brush.PaintFactory;
import app.imaging.Color2;
import app.imaging.GlyphOffsets;

/**
 * Supplies gradient arranged by circle.
 */
@TypeMarker
public final class RadialPaint extends GradientPaint {
	private Color2 startColor = new Color2();
	private Color2 endColor = new Color2();
	private GlyphOffsets blend;

	public final void setBlend(GlyphOffsets value) {
		PaintFactory.validateBlend(value, "value");
		this.blend = value;
	}

	public final Color2 getStartColor() {
		return startColor;
	}

	public final Color2 getEndColor() {
		return endColor;
	}

	public final GlyphOffsets getBlend() {
		return blend;
	}

	/**
	 * Both copy methods write into the held color objects, so the instances returned by the
	 * getters stay the same and show the copied values.
	 */
	public final void copyToStart(Color2 value) {
		value.copyTo(startColor);
	}

	public final void copyToEnd(Color2 value) {
		value.copyTo(endColor);
	}

	public RadialPaint() {
		Color2.fromKnownIndex35().copyTo(startColor);
		Color2.fromKnownIndex164().copyTo(endColor);
		blend = PaintFactory.createDefaultBlend();
	}
}
