/*
 * Implements a path gradient that is its own java.awt Paint. A constructor takes a GlyphPath or a
 * point polyline, and setup validates it, stores it with its bounds, and fills defaults for the
 * interpolation colors, blend, surround colors, start color and a center point averaged from the
 * flattened outline. The setters store their value and rerun setup through update, whose flags
 * choose which defaults are reset. createContext maps each device pixel back into path space, and
 * colorAt reads the shared fields (colors, startColor, centerPoint, focusPoint, blend,
 * interpolationColors and the uses flags) to pick that pixel's color.
 */
package a.a.a.x5.b.a.paint2;

import app.convert.ArgumentException;
import app.convert.ArgumentOutOfRangeException;
import app.convert.InvalidValueException;
import app.convert.NullArgumentException;
import app.convert.NullValueException;
import app.convert.TooLargeException;
import a.a.a.x5.b.a.array.SystemArray;
import a.a.a.x5.b.a.paint.AbstractPaint;
import a.a.a.x5.b.a.paint.ColorValue;
import a.a.a.x5.b.a.paint.FloatPoint;
import a.a.a.x5.b.a.paint.FloatRect;
import a.a.a.x5.collections.GrowableList;
import app.lib.imaging.internal.enums.Enum;

import java.awt.Paint;
import java.awt.PaintContext;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Transparency;
import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Rectangle2D;
import java.awt.image.ColorModel;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;
import java.util.Objects;

public final class GradientPaint extends AbstractPaint {
	/**
	 * Positions in first and factors in second that reshape the outline-to-center factor; colorAt
	 * consults them only while usesBlend is true.
	 */
	private FloatPair blend;

	/**
	 * Surround colors taken per outline vertex in turn; when there are fewer colors than vertices,
	 * colorAt reuses them modulo their count.
	 */
	private ColorValue[] colors;

	/**
	 * Preset colors (items) at positions (values) running from 0 on the outline to 1 at the
	 * center.
	 */
	private PathBuffer interpolationColors;

	private GlyphPath path;

	/**
	 * Color at the center point; it is also the only surround color when colors is null or empty.
	 */
	private ColorValue startColor;

	private FloatPoint centerPoint;

	/**
	 * Its x and y are averaged into the focus fraction used by createContext.
	 */
	private FloatPoint focusPoint;

	/**
	 * Holds the path's bounds, refreshed on every setup run.
	 */
	private FloatRect transform;

	/**
	 * Must be a WrapMode value; 4 is Clamp there.
	 */
	private int wrapMode;

	private boolean flipX;

	private boolean flipY;

	private float scaleX;

	private float scaleY;

	/**
	 * Set by setInterpolationColors; while true and the preset has more than one item, the preset
	 * decides the color.
	 */
	private boolean usesInterpolation;

	/**
	 * Only setBlend sets this true, and setInterpolationColors sets it false again.
	 */
	private boolean usesBlend;

	/** Sets the paint's transform (copied into its matrix). */
	public final void setTransform(AffineMatrix matrix) {
		// Delegates to transform, which passes the matrix to multiplyTransform.
		transform(matrix);
	}

	public GradientPaint(GlyphPath path) {
		this.startColor = new ColorValue();
		this.centerPoint = new FloatPoint();
		this.focusPoint = new FloatPoint();
		this.transform = new FloatRect();
		this.wrapMode = 4;
		this.flipX = false;
		this.flipY = false;
		this.scaleX = 1;
		this.scaleY = 1;
		this.usesInterpolation = false;
		this.usesBlend = false;

		// The path is copied, so later edits to the caller's path do not reach the paint; a null
		// path reaches setup and throws there. isNotCreation false makes the start color the
		// palette35 entry.
		this.setup(path != null ? (GlyphPath) path.copy() : null, 4, true, true, true, true, false);
	}

	public GradientPaint(FloatPoint[] points) {
		this(points, 4);
	}

	public GradientPaint(FloatPoint[] points, int wrapMode) {
		this.startColor = new ColorValue();
		this.centerPoint = new FloatPoint();
		this.focusPoint = new FloatPoint();
		this.transform = new FloatRect();
		this.wrapMode = 4;
		this.flipX = false;
		this.flipY = false;
		this.scaleX = 1;
		this.scaleY = 1;
		this.usesInterpolation = false;
		this.usesBlend = false;

		if(points != null) {
			if(points.length < 2) {
				// Fewer than two points throws TooLargeException; a null array throws
				// NullArgumentException.
				throw new TooLargeException("Gradient points count must be 2 or more");
			}

			GlyphPath path = new GlyphPath();
			path.addPolyline(points);
			// update passes isNotCreation true, so this constructor takes its start color from
			// palette164, unlike the path constructor.
			this.update(path, wrapMode, true, true, true, true);
		} else {
			throw new NullArgumentException("Argument \'points\' cannot be null");
		}
	}

	private void update(GlyphPath path, int wrapMode, boolean isInitColors, boolean isInitCenterPoint, boolean isInitBlend, boolean isInitInterpolationColors) {
		this.setup(path, wrapMode, isInitColors, isInitCenterPoint, isInitBlend, isInitInterpolationColors, true);
	}

	/**
	 * Checks run in order: null path, then empty path, then an invalid wrap mode. Nothing is
	 * stored until all three pass.
	 */
	private void setup(GlyphPath path, int wrapMode, boolean isInitColors, boolean isInitCenterPoint, boolean isInitBlend, boolean isInitInterpolationColors, boolean isNotCreation) {
		if(path == null) {
			throw new NullArgumentException("Argument path cannot be null");
		} else if(path.getPointCount() == 0) {
			throw new TooLargeException("Argument path cannot be empty");
		} else if(!Enum.isValidValue(WrapMode.class, (long) wrapMode)) {
			throw new InvalidValueException("Argument value [" + wrapMode + "] is invalid for Enum type 'wrapMode'");
		} else {
			this.path = path;
			this.wrapMode = wrapMode;
			this.transform = path.getBounds();

			// The default preset has one transparent entry at 0; colorAt needs more than one item,
			// so this preset is never picked from.
			if(isInitInterpolationColors) {
				this.interpolationColors = new PathBuffer(1);
				this.interpolationColors.getItems()[0] = ColorValue.fromArgbInt(0);
				this.interpolationColors.getValues()[0] = 0;
			}

			// The default blend maps every x to factor 1 in blendAt, but it is only read once
			// setBlend has made usesBlend true.
			if(isInitBlend) {
				this.blend = new FloatPair(1);
				this.blend.setSecondUnchecked(new float[]{1.0F});
				this.blend.setFirstUnchecked(new float[]{0.0F});
				this.blend.locked = true;
			}

			if(isInitColors) {
				if(!isNotCreation) {
					ColorValue.getPalette35().copyTo(this.startColor);
				} else {
					ColorValue.getPalette164().copyTo(this.startColor);
				}

				this.colors = new ColorValue[]{ColorValue.getPalette35()};
			}

			// Flattens a copy so that the stored path keeps its curves.
			GlyphPath flattenPath = (GlyphPath) path.copy();
			flattenPath.flattenDefault();
			FloatPoint[] pathPoints = flattenPath.getPoints();

			// the center point is the average of the flattened path points
			if(isInitCenterPoint) {
				// Accumulates into centerPoint, so this relies on the field being (0, 0); only the
				// constructors pass true, right after creating a fresh point. Flattened points (0,
				// 0), (6, 0), (0, 3) give the center (2, 1).
				for(int i = 0; i < pathPoints.length; ++i) {
					this.centerPoint.setX(this.centerPoint.getX() + pathPoints[i].getX());
					this.centerPoint.setY(this.centerPoint.getY() + pathPoints[i].getY());
				}

				this.centerPoint.setX(this.centerPoint.getX() / (float) pathPoints.length);
				this.centerPoint.setY(this.centerPoint.getY() / (float) pathPoints.length);
			}

		}
	}

	/**
	 * Copies point into focusPoint; createContext averages its x and y into the focus fraction.
	 */
	public final void transformFocus(FloatPoint point) {
		point.copyTo(this.focusPoint);
	}

	public final void transform(AffineMatrix matrix) {
		this.multiplyTransform(matrix);
	}

	/**
	 * The gradient serves as its own java.awt Paint, through createContext and getTransparency.
	 */
	@Override
	protected final Paint createPaint() {
		return this;
	}

	public final void setWrapMode(int value) {
		if(!Enum.isValidValue(WrapMode.class, (long) value)) {
			throw new InvalidValueException("The value of argument 'value' is invalid for Enum type 'WrapMode'");
		} else {
			this.wrapMode = value;
		}
	}

	/**
	 * The update call resets interpolationColors to the one-entry default.
	 */
	public final void copyStartColor(ColorValue color) {
		color.copyTo(this.startColor);
		this.update(this.path, this.wrapMode, false, false, false, true);
	}

	/**
	 * All reset flags are false, so the center set here is kept while the path bounds are
	 * refreshed.
	 */
	public final void copyCenter(FloatPoint center) {
		center.copyTo(this.centerPoint);
		this.update(this.path, this.wrapMode, false, false, false, false);
	}

	/**
	 * first and second must have equal lengths, and when there is more than one entry, first must
	 * start at 0 and end at 1. For example {0, 0.5, 1} is accepted, while {0.2, 1} throws
	 * ArgumentException.
	 */
	public final void setBlend(FloatPair value) {
		if(value != null) {
			if((value.getFirst()).length == (value.getSecond()).length) {
				if((value.getFirst()).length <= 1 ||
						(value.getFirst())[0] == 0.0F &&
								(value.getFirst())[(value.getFirst()).length - 1] == 1.0F) {
					this.blend = value;
					this.blend.locked = true;
					// usesInterpolation is left as it is, and colorAt checks the preset before the
					// blend, so an interpolation preset with more than one item still takes
					// priority.
					this.usesBlend = true;
				} else {
					throw new ArgumentException("Parameter's value is invalid");
				}
			} else {
				throw new ArgumentOutOfRangeException("Requested diapason exceeds array size");
			}
		} else {
			throw new NullValueException("The blend value cannot be null");
		}
	}

	@Override
	public final Object deepClone() {
		// Starts from super.copy, then gives the clone its own path, preset and blend arrays,
		// points, start color and bounds, so later edits to either object do not reach the other
		// through these members.
		GradientPaint result = (GradientPaint) super.copy();

		if(result.colors != null) {
			System.arraycopy(result.colors, 0, result.colors, 0, result.colors.length);
		}

		if(result.path != null) {
			result.path = (GlyphPath) result.path.copy();
		}

		if(this.interpolationColors != null) {
			result.interpolationColors = new PathBuffer();
			if(this.interpolationColors.getItems() != null) {
				result.interpolationColors.setItems(this.interpolationColors.getItems().clone());
			}

			if(this.interpolationColors.getValues() != null) {
				result.interpolationColors.setValues(this.interpolationColors.getValues().clone());
			}
		}

		if(this.blend != null) {
			result.blend = new FloatPair();
			if(this.blend.getSecond() != null) {
				result.blend.setSecondUnchecked(this.blend.getSecond().clone());
			}

			if(this.blend.getFirst() != null) {
				result.blend.setFirstUnchecked(this.blend.getFirst().clone());
			}

			// The locked flag is carried over instead of being reset.
			result.blend.locked = this.blend.locked;
		}

		result.centerPoint = this.centerPoint.copy();
		result.startColor = this.startColor.copy();
		result.transform = this.transform.copy();
		result.flipX = this.flipX;
		result.flipY = this.flipY;
		result.scaleY = this.scaleY;
		result.scaleX = this.scaleX;
		result.usesInterpolation = this.usesInterpolation;
		result.usesBlend = this.usesBlend;
		result.focusPoint = this.focusPoint.copy();
		result.wrapMode = this.wrapMode;
		return result;
	}

	public final void setInterpolationColors(PathBuffer colors) {
		// Both flags change before the null check, so a null argument throws NullPointerException
		// with usesInterpolation already true and usesBlend false.
		this.usesInterpolation = true;
		this.usesBlend = false;

		Objects.requireNonNull(colors, "The InterpolationColors value cannot be null");
		this.interpolationColors = colors;
		// isInitBlend true puts back the default blend.
		this.update(this.path, this.wrapMode, false, false, true, false);
	}

	public final void setColors(ColorValue[] colors) {
		int i;

		if(colors == null) {
			throw new NullValueException("Argument value cannot be null");
		} else if(colors.length == 0) {
			throw new ArgumentException("Argument value cannot be empty");
		} else if(colors.length > this.path.getPointCount()) {
			throw new ArgumentException("Parameter is not valid");
		} else {
			GrowableList<ColorValue> list = new GrowableList<>(colors.length);
			int count = colors.length;

			// count marks where the current trailing run of empty colors begins, and any non-empty
			// color resets it to the full length. For [red, empty, empty, empty], count ends at 1.
			for(i = 0; i < colors.length; ++i) {
				if(colors[i].isEmpty()) {
					if(count == colors.length) {
						count = i;
					}
				} else {
					count = colors.length;
				}
				list.addItem(colors[i].copy());
			}

			// drop the trailing empty colors except the first of them
			for(i = colors.length - 1; i >= count + 1; --i) {
				list.remove(i);
			}

			this.colors = list.toArray(new ColorValue[list.size()]);
			// The update call also resets interpolationColors to the one-entry default.
			this.update(this.path, this.wrapMode, false, false, false, true);
		}
	}

	public final int getWrapMode() {
		return this.wrapMode;
	}

	/**
	 * Paints the path gradient: a point's factor runs from 0 on the path's outline to 1 at the
	 * center point, measured along the ray from the center through the point; focus scales keep
	 * the center color over the inner part. The factor goes through the blend, or picks from the
	 * interpolation colors when those are set; otherwise it mixes the outline color (the
	 * surround color of that edge, interpolated between its two vertices) with the center color.
	 */
	@Override
	public final PaintContext createContext(ColorModel cm, Rectangle deviceBounds, Rectangle2D userBounds,
			AffineTransform xform, RenderingHints hints) {
		// The paint's matrix acts first and the device transform second; the inverse maps device
		// pixels back into path coordinates.
		AffineTransform toDevice = new AffineTransform(xform);
		toDevice.concatenate(this.getMatrix().getTransform());
		final AffineTransform toPath;
		try {
			toPath = toDevice.createInverse();
		} catch (NoninvertibleTransformException e) {
			// A matrix that cannot be inverted paints fully transparent black.
			return new java.awt.Color(0, true).createContext(cm, deviceBounds, userBounds, xform, hints);
		}

		GlyphPath flat = (GlyphPath) this.path.copy();
		flat.flattenDefault();
		final FloatPoint[] outline = flat.getPoints();
		final float cx = this.centerPoint.getX();
		final float cy = this.centerPoint.getY();
		final int[] center = argbOf(this.startColor);
		// One entry per surround color, or a single entry holding the start color when colors is
		// null or empty.
		final int[][] surround = new int[this.colors != null && this.colors.length > 0 ? this.colors.length : 1][];
		for (int i = 0; i < surround.length; i++) {
			surround[i] = argbOf(this.colors != null && this.colors.length > 0 ? this.colors[i] : this.startColor);
		}
		// The focus scales (transformFocus) shrink the outline toward the center; inside that
		// smaller outline the center color is kept. (0, 0) has no such area.
		final float focus = Math.max(0f, Math.min(1f, (this.focusPoint.getX() + this.focusPoint.getY()) / 2f));

		return new PaintContext() {
			private final ColorModel model = ColorModel.getRGBdefault();

			@Override
			public void dispose() {
			}

			@Override
			public ColorModel getColorModel() {
				return model;
			}

			@Override
			public Raster getRaster(int x, int y, int w, int h) {
				// The default RGB model has red, green, blue and alpha bands, which fixes the
				// order in which pixel is filled below.
				WritableRaster raster = model.createCompatibleWritableRaster(w, h);
				int[] pixel = new int[4];
				double[] pt = new double[2];
				for (int j = 0; j < h; j++) {
					for (int i = 0; i < w; i++) {
						// Samples at the pixel's center rather than its corner.
						pt[0] = x + i + 0.5;
						pt[1] = y + j + 0.5;
						toPath.transform(pt, 0, pt, 0, 1);
						int argb = colorAt((float) pt[0], (float) pt[1], outline, cx, cy, center, surround, focus);
						pixel[0] = (argb >> 16) & 0xFF;
						pixel[1] = (argb >> 8) & 0xFF;
						pixel[2] = argb & 0xFF;
						pixel[3] = (argb >>> 24) & 0xFF;
						raster.setPixel(i, j, pixel);
					}
				}
				return raster;
			}
		};
	}

	@Override
	public final int getTransparency() {
		// Colors and presets can carry alpha, and mix blends it like the other channels.
		return Transparency.TRANSLUCENT;
	}

	/**
	 * Returns the channels in alpha, red, green, blue order, the order mix works in and colorAt
	 * packs back.
	 */
	private static int[] argbOf(ColorValue color) {
		int argb = color.getIntArgb();
		return new int[] { (argb >>> 24) & 0xFF, (argb >> 16) & 0xFF, (argb >> 8) & 0xFF, argb & 0xFF };
	}

	/**
	 * Finds how far the point lies from center toward the outline along the ray center to point,
	 * turns that into a factor and mixes colors. With center (0, 0), a square outline with sides
	 * at x = ±10 and y = ±10, focus 0 and no blend or preset, the point (5, 0) gives d = (5, 0)
	 * and hits the edge x = 10 at s = 2, so t = 0.5 and factor 0.5: halfway between that edge's
	 * color and the center color.
	 */
	private int colorAt(float px, float py, FloatPoint[] outline, float cx, float cy, int[] center,
			int[][] surround, float focus) {
		float dx = px - cx;
		float dy = py - cy;
		int[] edgeColor = surround[0];
		float t = 1f;
		if (outline.length >= 2 && (dx != 0 || dy != 0)) {
			// Nearest crossing of the ray center->point with an outline edge.
			float best = Float.MAX_VALUE;
			for (int k = 0; k < outline.length; k++) {
				FloatPoint a = outline[k];
				// The modulo adds the closing edge from the last point back to the first.
				FloatPoint b = outline[(k + 1) % outline.length];
				float ex = b.getX() - a.getX();
				float ey = b.getY() - a.getY();
				float den = dx * ey - dy * ex;
				// A zero cross product means the edge is parallel to the ray and is skipped.
				if (den == 0) {
					continue;
				}
				float ax = a.getX() - cx;
				float ay = a.getY() - cy;
				// Solving center + s·d = a + u·e: s is the crossing's distance along d in units of
				// the point's offset, and u is its fraction along the edge. Only s > 0 (ahead of
				// the center) with u in [0, 1] (on the segment) counts, and the smallest s is the
				// first edge hit.
				float s = (ax * ey - ay * ex) / den;
				float u = (ax * dy - ay * dx) / den;
				if (s > 0 && u >= 0 && u <= 1 && s < best) {
					best = s;
					// Vertex k and k + 1 take surround entries modulo the color count, so with one
					// color every edge has that color.
					int[] c0 = surround[k % surround.length];
					int[] c1 = surround[((k + 1) % outline.length) % surround.length];
					edgeColor = mix(c0, c1, u);
				}
			}
			// A point beyond the outline has best below 1 and is clamped to t = 1; when no edge is
			// crossed, t stays 1 and the edge color stays surround[0].
			if (best != Float.MAX_VALUE) {
				// s is the ray parameter of the outline, so the point sits at 1/s of the way.
				t = Math.min(1f, 1f / best);
			}
		} else if (dx == 0 && dy == 0) {
			// The center itself gets t = 0, so the factor is 1 and the center color.
			t = 0f;
		}

		// 0 on the outline, 1 at the center, and 1 throughout the focus area (t <= focus).
		float factor;
		if (focus > 0f && focus < 1f) {
			// With focus 0.5, t = 0.3 gives 1 and t = 0.75 gives (1 - 0.75) / 0.5 = 0.5, so the
			// factor still reaches 0 at the outline.
			factor = t <= focus ? 1f : (1f - t) / (1f - focus);
		} else if (focus >= 1f) {
			factor = 1f;
		} else {
			factor = 1f - t;
		}

		// A preset with more than one item settles the color on its own, bypassing both the blend
		// and the surround colors.
		if (this.usesInterpolation && this.interpolationColors != null
				&& this.interpolationColors.getItems() != null && this.interpolationColors.getItems().length > 1) {
			return pick(this.interpolationColors, factor);
		}
		if (this.usesBlend && this.blend != null && this.blend.getFirst() != null && this.blend.getSecond() != null) {
			factor = blendAt(this.blend.getFirst(), this.blend.getSecond(), factor);
		}
		int[] c = mix(edgeColor, center, factor);
		// Packs the channels back into one ARGB int.
		return (c[0] << 24) | (c[1] << 16) | (c[2] << 8) | c[3];
	}

	/**
	 * Rounds each channel; with f in [0, 1] the results stay between the two inputs.
	 */
	private static int[] mix(int[] from, int[] to, float f) {
		int[] r = new int[4];
		for (int i = 0; i < 4; i++) {
			r[i] = Math.round(from[i] + (to[i] - from[i]) * f);
		}
		return r;
	}

	/** Piecewise-linear blend: positions (ascending) to factors. */
	private static float blendAt(float[] positions, float[] factors, float x) {
		int n = Math.min(positions.length, factors.length);
		if (n == 0) {
			return x;
		}
		if (x <= positions[0]) {
			return factors[0];
		}
		for (int i = 1; i < n; i++) {
			if (x <= positions[i]) {
				float span = positions[i] - positions[i - 1];
				float f = span == 0 ? 1f : (x - positions[i - 1]) / span;
				return factors[i - 1] + (factors[i] - factors[i - 1]) * f;
			}
		}
		return factors[n - 1];
	}

	/** The preset color at position x (0 outline, 1 center). */
	private static int pick(PathBuffer preset, float x) {
		ColorValue[] items = preset.getItems();
		float[] values = preset.getValues();
		int n = Math.min(items.length, values.length);
		if (x <= values[0]) {
			return items[0].getIntArgb();
		}
		for (int i = 1; i < n; i++) {
			if (x <= values[i]) {
				float span = values[i] - values[i - 1];
				float f = span == 0 ? 1f : (x - values[i - 1]) / span;
				int[] c = mix(argbOf(items[i - 1]), argbOf(items[i]), f);
				return (c[0] << 24) | (c[1] << 16) | (c[2] << 8) | c[3];
			}
		}
		return items[n - 1].getIntArgb();
	}
}
