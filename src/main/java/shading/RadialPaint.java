package shading;

import app.fax.tasks.TypeMarker;
import app.paint.brush.PaintFactory;
import app.docs.engine.common.imaging.Color;
import app.imaging.GlyphOffsets;

/**
 * Supplies gradient arranged by circle.
 */
@TypeMarker
public final class RadialPaint extends GradientPaint {
	private Color startColor = new Color();
	private Color endColor = new Color();
	private GlyphOffsets blend;

	/**
	 * The value goes through PaintFactory.validateBlend before it is stored.
	 */
	public final void setBlend(GlyphOffsets value) {
		PaintFactory.validateBlend(value, "value");
		this.blend = value;
	}

	public final Color getStartColor() {
		return startColor;
	}

	public final Color getEndColor() {
		return endColor;
	}

	public final GlyphOffsets getBlend() {
		return blend;
	}

	public final void copyToStart(Color value) {
		value.copyTo(startColor);
	}

	public final void copyToEnd(Color value) {
		value.copyTo(endColor);
	}

	/**
	 * Both colors are copied into instances owned by this paint. The blend starts as the factory
	 * default.
	 */
	public RadialPaint() {
		Color.fromKnownIndex35().copyTo(startColor);
		Color.fromKnownIndex164().copyTo(endColor);
		blend = PaintFactory.createDefaultBlend();
	}
}
