/*
 * Holds the colors, default color and blend of a mesh gradient defined by a path, or by points
 * whose average becomes the center. Both constructors start from the same state: a color list with
 * one entry, a default color of that same known color, and the default blend.
 */
package shading;

import app.fax.tasks.TypeMarker;
import a.a.a.x5.b.a.array.SystemArray;
import app.paint.brush.PaintFactory;
import app.convert.NullArgumentException;
import a.a.a.x5.collections.GrowableList;
import app.imaging.Color2;
import app.imaging.FigureGroup;
import app.imaging.FloatPoint;
import app.imaging.GlyphOffsets;

/**
 * Represents color blend paint with arbitrary locations for centers of color
 * blend.
 */
@TypeMarker
public final class MeshPaint extends GradientBase {
	private final GrowableList<Color2> colors;
	private Color2 defaultColor;
	private GlyphOffsets blend;

	public final void copyToDefaultColor(Color2 value) {
		// Copies into the existing default color object, so a reference obtained earlier from
		// getDefaultColor sees the new value.
		value.copyTo(this.defaultColor);
	}

	public final void setBlend(GlyphOffsets value) {
		PaintFactory.validateBlend(value, "value");
		this.blend = value;
	}

	public final GlyphOffsets getBlend() {
		return blend;
	}

	public final Color2 getDefaultColor() {
		return defaultColor;
	}

	public final Color2[] getColorArray() {
		return colors.toArray(new Color2[0]);
	}

	/**
	 * The list is cleared before the new colors are appended, so it ends with exactly the given
	 * colors; an empty array leaves it empty.
	 */
	public final void setColors(Color2[] value) {
		if (value == null)
			throw new NullArgumentException("value");

		colors.clear();
		colors.appendAll(SystemArray.asList(value));
	}

	public MeshPaint(FigureGroup path) {
		super(path);

		this.colors = new GrowableList<> ();
		this.defaultColor = Color2.fromKnownIndex164();
		this.blend = PaintFactory.createDefaultBlend();

		colors.addItem(Color2.fromKnownIndex164());
	}

	public MeshPaint(FloatPoint[] points) {
		super(points);

		this.colors = new GrowableList<> ();
		this.defaultColor = Color2.fromKnownIndex164();
		this.blend = PaintFactory.createDefaultBlend();

		colors.addItem(Color2.fromKnownIndex164());
	}
}
