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
import java.util.Objects;

/**
 * Gradient defined by a path. Setters rerun setup, with flags choosing which defaults are reset.
 */
public final class GradientPaint extends AbstractPaint {
	private FloatPair blend;

	private ColorValue[] colors;

	private PathBuffer interpolationColors;

	private GlyphPath path;

	private ColorValue startColor;

	private FloatPoint centerPoint;

	private FloatPoint focusPoint;

	private FloatRect transform;

	private int wrapMode;

	private boolean flipX;

	private boolean flipY;

	private float scaleX;

	private float scaleY;

	private boolean usesInterpolation;

	private boolean usesBlend;

	public GradientPaint(GlyphPath path) {
		this.startColor = new ColorValue();
		this.centerPoint = new FloatPoint();
		this.focusPoint = new FloatPoint();
		this.transform = new FloatRect();
		// 4 is Clamp in WrapMode.
		this.wrapMode = 4;
		this.flipX = false;
		this.flipY = false;
		this.scaleX = 1;
		this.scaleY = 1;
		this.usesInterpolation = false;
		this.usesBlend = false;

		// The path is copied, so later edits by the caller do not reach this paint. A null path
		// throws in setup.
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
				// Fewer than two points throws; the points become a polyline path.
				throw new TooLargeException("Gradient points count must be 2 or more");
			}

			GlyphPath path = new GlyphPath();
			path.addPolyline(points);
			this.update(path, wrapMode, true, true, true, true);
		} else {
			throw new NullArgumentException("Argument \'points\' cannot be null");
		}
	}

	private void update(GlyphPath path, int wrapMode, boolean isInitColors, boolean isInitCenterPoint, boolean isInitBlend, boolean isInitInterpolationColors) {
		this.setup(path, wrapMode, isInitColors, isInitCenterPoint, isInitBlend, isInitInterpolationColors, true);
	}

	private void setup(GlyphPath path, int wrapMode, boolean isInitColors, boolean isInitCenterPoint, boolean isInitBlend, boolean isInitInterpolationColors, boolean isNotCreation) {
		// Path and wrap mode are checked before any field changes, so a call rejected here leaves
		// the paint as it was.
		if(path == null) {
			throw new NullArgumentException("Argument path cannot be null");
		} else if(path.getSegments().isEmpty()) {
			throw new TooLargeException("Argument path cannot be empty");
		} else if(!Enum.isValidValue(WrapMode.class, (long) wrapMode)) {
			throw new InvalidValueException("Argument value [" + wrapMode + "] is invalid for Enum type 'wrapMode'");
		} else {
			this.path = path;
			this.wrapMode = wrapMode;
			this.transform = path.getBounds();

			if(isInitInterpolationColors) {
				// Default interpolation: one entry, ARGB color 0 at position 0.
				this.interpolationColors = new PathBuffer(1);
				this.interpolationColors.getItems()[0] = ColorValue.fromArgbInt(0);
				this.interpolationColors.getValues()[0] = 0;
			}

			if(isInitBlend) {
				// Default blend: one factor of 1.0 at position 0.0, locked.
				this.blend = new FloatPair(1);
				this.blend.setSecondUnchecked(new float[]{1.0F});
				this.blend.setFirstUnchecked(new float[]{0.0F});
				this.blend.locked = true;
			}

			if(isInitColors) {
				// The constructor from a path gets palette35 as its start color; the other paths
				// get palette164.
				if(!isNotCreation) {
					ColorValue.getPalette35().copyTo(this.startColor);
				} else {
					ColorValue.getPalette164().copyTo(this.startColor);
				}

				this.colors = new ColorValue[]{ColorValue.getPalette35()};
			}

			// A flattened copy is used, so curves add their approximating points and the stored
			// path stays unchanged.
			GlyphPath flattenPath = (GlyphPath) path.copy();
			flattenPath.flattenDefault();
			FloatPoint[] pathPoints = flattenPath.getPoints();

			// the center point is the average of the flattened path points
			if(isInitCenterPoint) {
				// This adds onto centerPoint, which is still (0,0) at construction, the only time
				// the flag is true. Points (0,0),(4,0),(4,2) give (8/3, 2/3).
				for(int i = 0; i < pathPoints.length; ++i) {
					this.centerPoint.setX(this.centerPoint.getX() + pathPoints[i].getX());
					this.centerPoint.setY(this.centerPoint.getY() + pathPoints[i].getY());
				}

				this.centerPoint.setX(this.centerPoint.getX() / (float) pathPoints.length);
				this.centerPoint.setY(this.centerPoint.getY() / (float) pathPoints.length);
			}

		}
	}

	public final void transformFocus(FloatPoint point) {
		point.copyTo(this.focusPoint);
	}

	public final void transform(AffineMatrix matrix) {
		this.applyTransform(matrix);
	}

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

	public final void copyStartColor(ColorValue color) {
		color.copyTo(this.startColor);
		// Changing the start color also resets the interpolation colors to their default.
		this.update(this.path, this.wrapMode, false, false, false, true);
	}

	public final void copyCenter(FloatPoint center) {
		center.copyTo(this.centerPoint);
		// All flags are false, so only the path, wrap mode and bounds are set again.
		this.update(this.path, this.wrapMode, false, false, false, false);
	}

	public final void setBlend(FloatPair value) {
		if(value != null) {
			// Positions and factors need equal lengths. With two or more entries, positions must
			// start at 0 and end at 1, as in {0, 0.5, 1}.
			if((value.getFirst()).length == (value.getSecond()).length) {
				if((value.getFirst()).length <= 1 ||
						(value.getFirst())[0] == 0.0F &&
								(value.getFirst())[(value.getFirst()).length - 1] == 1.0F) {
					this.blend = value;
					this.blend.locked = true;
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
	public final Object copy() {
		GradientPaint result = (GradientPaint) this.memberwiseClone();

		if(result.colors != null) {
			SystemArray.copy(result.colors, 0, result.colors, 0, result.colors.length);
		}

		// The path, interpolation data and blend arrays are copied, so the copy can change
		// independently.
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
		result.focusPoint = this.focusPoint;
		result.wrapMode = this.wrapMode;
		return result;
	}

	public final void setInterpolationColors(PathBuffer colors) {
		this.usesInterpolation = true;
		this.usesBlend = false;

		Objects.requireNonNull(colors, "The InterpolationColors value cannot be null");
		this.interpolationColors = colors;
		// Choosing interpolation colors resets blend to its default.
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
			// count ends at the first empty color of the trailing run of empties, or at the full
			// length. For [A, empty, B, empty, empty], count is 3 and only index 4 is removed.
			int count = colors.length;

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
			this.update(this.path, this.wrapMode, false, false, false, true);
		}
	}

	public final int getWrapMode() {
		return this.wrapMode;
	}
}
