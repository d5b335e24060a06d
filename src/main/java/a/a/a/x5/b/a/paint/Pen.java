/*
 * Describes how lines are stroked: a copied brush, width, dash style and pattern, start, end and
 * dash caps, line join, miter limit, transform, compound array and alignment. Each setter
 * validates its value and usually calls checkMutable, so a pen whose mutable flag is false rejects
 * changes. copy() always yields a mutable pen. The getters for the transform, brush, dash pattern
 * and custom caps return copies or clones. As a java.awt.Stroke, the pen outlines shapes using
 * only its width.
 */
package a.a.a.x5.b.a.paint;

import a.a.a.x5.b.a.array.Copyable;
import app.convert.Disposable2;
import a.a.a.x5.b.a.convert.Holder;
import app.convert.ArgumentException;
import app.convert.NotSupportedException;
import app.convert.NullArgumentException;
import app.convert.NullValueException;
import app.convert.TooLargeException;
import app.convert.InvalidValueException;
import a.a.a.x5.b.a.paint2.AffineMatrix;
import a.a.a.x5.b.a.paint2.PatternPaint;
import a.a.a.x5.b.a.paint2.ShapeStyle;

import java.awt.BasicStroke;
import java.awt.Shape;
import java.awt.Stroke;

public final class Pen implements Copyable, Disposable2, Stroke, Cloneable {

	/**
	 * These preset dash arrays are shared by every pen. setDashStyle wraps the same array object,
	 * and getDashPattern hands out clones.
	 */
	private static float[] DASH_1_1 = new float[] { 1.0F, 1.0F };
	private static float[] DASH_3_1 = new float[] { 3.0F, 1.0F };
	private static float[] DASH_3_1_1_1 = new float[] { 3.0F, 1.0F, 1.0F, 1.0F };
	private static float[] DASH_3_1_1_1_1_1 = new float[] { 3.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F };
	private AbstractPaint brush;
	private int dashCap;
	private int dashStyle;
	private int startCap;
	private int endCap;
	private int lineJoin;
	ShapeStyle customStartCap;
	ShapeStyle customEndCap;
	private float miterLimit;
	private float width;
	/**
	 * This field is null until setDashStyle or setDashPattern runs, because the constructors leave
	 * it unset. While it is null, getDashPattern throws.
	 */
	private Holder<float[]> dashArray;
	private AffineMatrix transform;
	/**
	 * The compound array starts empty, so hasCompoundPattern reports false until setCompoundArray
	 * stores an even-length array.
	 */
	private float[] compoundArray = new float[0];
	private int alignment;
	private float unitSize;
	/**
	 * When false, the setters that call checkMutable throw, and so does dispose. copy() resets
	 * this flag to true.
	 */
	boolean mutable = true;
	private boolean disposed = false;

	public Pen(AbstractPaint brush) {
		this(brush, 1.0F);
	}

	public Pen(AbstractPaint brush, float width) {
		// A null brush is rejected before any field is set. The pen keeps the result of
		// duplicate() or copy(), not the argument itself.
		if (brush == null) {
			throw new NullArgumentException("Value of 'brush' cannot be null");
		} else {
			if (brush instanceof SolidBrush) {
				AbstractPaint duplicate = ((SolidBrush) brush).duplicate();
				this.brush = duplicate;
			} else {
				this.brush = brush instanceof PatternPaint
						? ((PatternPaint) brush).copy()
						: brush.copy();
			}

			this.width = width;
			this.dashStyle = 0;
			this.startCap = 0;
			this.dashCap = 0;
			this.endCap = 0;
			this.alignment = 0;
			this.lineJoin = 0;
			// Defaults: all style, cap, join and alignment codes are 0 and the miter limit is 10.
			// The transform is a freshly constructed AffineMatrix.
			this.miterLimit = 10.0F;
			this.transform = new AffineMatrix();
		}
	}

	public Pen(ColorValue color) {
		this(color, 1.0F);
	}

	public Pen(ColorValue color, float width) {
		this(new SolidBrush(color), width);
	}

	private Object cloneSelf() {
		try {
			// Pen implements Cloneable, so the wrap into IllegalStateException is only a
			// formality. Object.clone copies fields shallowly, which is why copy() replaces some
			// of them afterwards.
			return this.clone();
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}

	private void checkMutable() {
		if (!this.mutable) {
			throw new ArgumentException("You may not change this Pen because it does not belong to you.");
		}
	}

	private ShapeStyle copyStartCap() {
		return this.customStartCap != null ? this.customStartCap.copy() : null;
	}

	private ShapeStyle copyEndCap() {
		return this.customEndCap != null ? this.customEndCap.copy() : null;
	}

	public final ColorValue getBrushShape() {
		// Returns the solid brush's color, a pattern brush's start style, or a clone of
		// ColorValue.EMPTY for any other brush.
		return this.brush instanceof SolidBrush ? ((SolidBrush) this.brush).getPaint()
				: (this.brush instanceof PatternPaint ? ((PatternPaint) this.brush).getStartStyle()
						: ColorValue.EMPTY.cloneColor());
	}

	public final void setWidth(float width) {
		this.checkMutable();
		this.width = width;
	}

	public final void setDashStyle(int dashStyle) {
		// The range is checked before mutability. Style 4 falls into case 5, which only breaks, so
		// the default branch can never run.
		if (dashStyle >= 0 && dashStyle <= 5) {
			this.checkMutable();
			switch (dashStyle) {
			case 0:
				this.dashArray = new Holder<>(new float[0]);
				break;
			case 1:
				this.dashArray = new Holder<>(DASH_3_1);
				break;
			case 2:
				this.dashArray = new Holder<>(DASH_1_1);
				break;
			case 3:
				this.dashArray = new Holder<>(DASH_3_1_1_1);
				break;
			case 4:
				this.dashArray = new Holder<>(DASH_3_1_1_1_1_1);
			case 5:
				break;
			default:
				throw new RuntimeException();
			}

			this.dashStyle = dashStyle;
			// a custom style needs at least one dash entry
			if (dashStyle == 5 && (this.dashArray == null || this.dashArray.value == null || this.dashArray.value.length == 0)) {
				this.dashArray = new Holder<>(new float[] { 1.0F });
			}

		} else {
			throw new InvalidValueException("DashStyle value");
		}
	}

	public final void setStartCap(int startCap) {
		// Accepted codes are 0–3, 16–20, 240 and 255. Anything else throws before mutability is
		// checked. Setting a code also discards any custom start cap.
		if (startCap != 0 && startCap != 1 && startCap != 2 && startCap != 3 && startCap != 240 && startCap != 255) {
			switch (startCap) {
			case 16:
			case 17:
			case 18:
			case 19:
			case 20:
				break;
			default:
				throw new InvalidValueException("StartCap value");
			}
		}

		this.checkMutable();
		this.customStartCap = null;
		this.startCap = startCap;
	}

	final boolean hasCompoundPattern() {
		float[] compound = this.getCompoundArray();
		// Example: {0, 1} gives false because it is the plain single line. {0, 0.4, 0.6, 1} gives
		// true. Odd lengths and lengths below 2 give false.
		if (compound != null && compound.length > 1 && compound.length % 2 != 1) {
			if (compound.length == 2 && compound[0] == 0.0F && compound[1] == 1.0F) {
				return false;
			} else {
				return true;
			}
		} else {
			return false;
		}
	}

	public final void setEndCap(int endCap) {
		if (endCap != 0 && endCap != 1 && endCap != 2 && endCap != 3 && endCap != 240 && endCap != 255) {
			switch (endCap) {
			case 16:
			case 17:
			case 18:
			case 19:
			case 20:
				break;
			default:
				throw new InvalidValueException("EndCap value");
			}
		}

		this.checkMutable();
		this.customEndCap = null;
		this.endCap = endCap;
	}

	public final float[] getCompoundArray() {
		return this.compoundArray;
	}

	public final ShapeStyle getCustomEndCap() {
		// Throws unless a custom cap has been set, and returns a copy rather than the stored
		// object.
		if (this.customEndCap == null) {
			throw new ArgumentException("customEndCap member is null");
		} else {
			return this.copyEndCap();
		}
	}

	public final void setLineJoin(int lineJoin) {
		if (lineJoin >= 0 && lineJoin <= 3) {
			this.checkMutable();
			this.lineJoin = lineJoin;
		} else {
			throw new InvalidValueException("LineJoin");
		}
	}

	public final ShapeStyle getCustomStartCap() {
		if (this.customStartCap == null) {
			throw new ArgumentException("customStartCap member is null");
		} else {
			return this.copyStartCap();
		}
	}

	public final int getDashCap() {
		return this.dashCap;
	}

	@Override
	public final void dispose() {
		// Only the disposed flag changes. Of the shown methods, setAlignment is the only one that
		// later checks that flag.
		if (!this.mutable) {
			throw new ArgumentException("You may not change this Pen because it does not belong to you.");
		} else {
			this.disposed = true;
		}
	}

	public final int getAlignment() {
		return this.alignment;
	}

	public final void setUnitSize(float unitSize) {
		this.checkMutable();
		this.unitSize = unitSize;
	}

	public final void setAlignment(int alignment) {
		// Here mutability is checked before the range, unlike setDashStyle and setLineJoin.
		this.checkMutable();
		if (alignment >= 0 && alignment <= 4) {
			if (this.disposed) {
				throw new ArgumentException("Pen is already disposed");
			} else {
				this.alignment = alignment;
			}
		} else {
			throw new InvalidValueException("alignment value");
		}
	}

	public final void setTransform(AffineMatrix matrix) {
		this.checkMutable();
		if (matrix == null) {
			throw new NullArgumentException("Value of 'value' cannot be null");
		} else if (!matrix.isInvertible()) {
			throw new ArgumentException("Matrix 'value' must be invertible");
		} else {
			// The values are written into the pen's own transform object, so the argument is not
			// kept.
			matrix.copyTransformTo(this.transform);
		}
	}

	public final void setCustomEndCap(ShapeStyle shapeStyle) {
		if (shapeStyle == null) {
			throw new ArgumentException("Parameter 'value' cannot be null");
		} else if (!this.mutable) {
			throw new ArgumentException("Pen object is immutable");
		} else {
			// The order matters: setEndCap(255) clears customEndCap, so the copy has to be
			// assigned after it.
			this.setEndCap(255);
			this.customEndCap = shapeStyle.copy();
		}
	}

	public final void setCompoundArray(float[] values) {
		if (values == null) {
			throw new NullValueException();
		} else if (values.length != 0 && values.length % 2 != 1) {
			if (this.getAlignment() == 1) {
				throw new NotSupportedException();
			} else {
				// entries must be ascending and within [0, 1]
				float previous = 0.0F;
				float[] entries = values;
				int count = values.length;

				for (int index = 0; index < count; ++index) {
					float entry = entries[index];
					if (entry < previous || entry > 1.0F) {
						throw new ArgumentException();
					}

					previous = entry;
				}

				// The values are copied element by element, so later edits to the caller's array
				// do not reach the pen.
				this.compoundArray = new float[values.length];
				System.arraycopy(values, 0, this.compoundArray, 0, values.length);
			}
		} else {
			throw new ArgumentException();
		}
	}

	public final float getUnitSize() {
		return this.unitSize;
	}

	public final float[] getDashPattern() {
		// The pattern is cloned on return, so callers cannot edit the stored or shared preset
		// array.
		if (this.dashArray == null) {
			throw new TooLargeException("dashPattern");
		} else {
			return this.dashArray.value.clone();
		}
	}

	public final int getDashStyle() {
		return this.dashStyle;
	}

	public final int getStartCap() {
		return this.startCap;
	}

	public final int getEndCap() {
		return this.endCap;
	}

	public final int getLineJoin() {
		return this.lineJoin;
	}

	public final float getMiterLimit() {
		return this.miterLimit;
	}

	public final AffineMatrix getTransform() {
		return this.transform.copy();
	}

	public final float getWidth() {
		return this.width;
	}

	public final AbstractPaint getBrush() {
		return this.brush.copy();
	}

	public final void setMiterLimit(float miterLimit) {
		this.checkMutable();
		// Values below 1 are clamped: 0.5 is stored as 1.0, while 4.0 stays 4.0.
		this.miterLimit = miterLimit < 1.0F ? 1.0F : miterLimit;
	}

	@Override
	public final Object copy() {
		Pen copy = (Pen) this.cloneSelf();
		// The clone still shares the brush and custom caps with the original. Only the transform
		// and the dash values are replaced.
		if (copy.transform != null) {
			copy.transform = copy.transform.copy();
		}

		if (copy.dashArray != null && copy.dashArray.value != null) {
			copy.dashArray.value = copy.dashArray.value.clone();
		}

		// The copy is made mutable even when the source was not, so a read-only pen can be copied
		// and then edited.
		copy.mutable = true;
		return copy;
	}

	public final void setDashCap(int dashCap) {
		// Only codes 0, 2 and 3 are accepted; 1 throws.
		if (dashCap != 0 && dashCap != 2 && dashCap != 3) {
			throw new InvalidValueException("DashCap value");
		} else {
			this.checkMutable();
			this.dashCap = dashCap;
		}
	}

	public final void setCustomStartCap(ShapeStyle shapeStyle) {
		if (shapeStyle == null) {
			throw new ArgumentException("Parameter 'value' cannot be null");
		} else if (!this.mutable) {
			throw new ArgumentException("Pen object is immutable");
		} else {
			// setStartCap(255) clears customStartCap, so assigning the copy afterwards keeps it.
			this.setStartCap(255);
			this.customStartCap = shapeStyle.copy();
		}
	}

	public final void setDashPattern(float[] pattern) {
		this.checkMutable();
		if (pattern != null && pattern.length != 0) {
			float[] entries = pattern;
			int count = pattern.length;

			for (int index = 0; index < count; ++index) {
				float entry = entries[index];
				// Every entry must be positive. For example, {2, 0} throws at the zero. Storing a
				// pattern also switches dashStyle to 5.
				if (entry <= 0.0F) {
					throw new ArgumentException("Parameter is invalid");
				}
			}

			this.dashStyle = 5;
			this.dashArray = new Holder<>(pattern);
		} else {
			throw new ArgumentException("Argument 'value' is invalid");
		}
	}

	// Stroke contract: outlines the shape with a plain stroke of this pen's width
	@Override
	public Shape createStrokedShape(Shape shape) {
		// Only the width reaches BasicStroke, so its default caps, join and miter limit apply, not
		// this pen's. Dashes are ignored too.
		return new BasicStroke(this.width).createStrokedShape(shape);
	}

}
