/*
 * Defines a linear gradient brush whose direction comes from an affine transform rather than from
 * its start and end points. The constructors turn either a rectangle with an angle, or two points,
 * into bounds, an angle and a start/end pair lying on the top edge of the bounds; updateTransform
 * then rotates and scales around the bounds' center. Colors come from the two end colors, from a
 * validated and normalized color blend, or from a ramp of factors that setRamp expands into a
 * blend. createPaint deep-clones the brush and builds a GradientPaintContext from the clone.
 * createContext and getTransparency call createPaint, so each call rebuilds the paint.
 */
package a.a.a.x5.b.a.paint2;

import app.convert.ArgumentException;
import app.convert.ArgumentOutOfRangeException;
import app.convert.NotSupportedException;
import app.convert.NullArgumentException;
import app.convert.NullValueException;
import app.convert.InvalidValueException;
import a.a.a.x5.b.a.paint.AbstractPaint;
import a.a.a.x5.b.a.paint.ColorValue;
import a.a.a.x5.b.a.paint.FloatPoint;
import a.a.a.x5.b.a.paint.FloatRect;
import a.a.a.x5.b.a.paint.IntPoint;
import a.a.a.x5.b.a.array.MathOps;
import a.a.a.x5.b.a.array.SystemArray;
import app.imaging.core.engine.graphics.drawing.colors.ColorConversion;
import app.imaging.core.engine.graphics.drawing.gradient.GradientPaintContext;
import app.imaging.core.engine.graphics.drawing.gradient.CycleMethod;
import shape.path.FloatUtil;
import shape.path.GradientUtil;
import a.a.a.x5.collections.GrowableList;

import java.awt.Color;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

public final class LinearGradient extends AbstractPaint
{
	/**
	 * Gradient stops, with colors in getItems and positions in getValues; reset sets it to an
	 * empty buffer and applyColorBlend sets it to a normalized copy.
	 */
	private PathBuffer colorBlend;
	private ColorValue color1 = new ColorValue();
	private ColorValue color2 = new ColorValue();
	/**
	 * Passed to GradientPaintContext; on the color-blend path it also sends each stop color
	 * through ColorConversion.convert unless a ramp was applied.
	 */
	private boolean interpolateLinear;
	/**
	 * startPoint and endPoint are always the left and right ends of the top edge of the bounds;
	 * the transform supplies the real direction.
	 */
	private FloatPoint startPoint = new FloatPoint(0.0f, 0.0f);
	private FloatPoint endPoint = new FloatPoint(0.0f, 0.0f);

	private boolean util;
	/**
	 * scaleStart and scaleEnd are handed to GradientPaintContext and reset to 1 whenever the ramp
	 * path or the blend path is taken.
	 */
	private float scaleStart = 1.0f;
	private float scaleEnd = 1.0f;

	/**
	 * Ramp positions are held in getFirst and their blend factors in getSecond, so both arrays
	 * must be the same length.
	 */
	private FloatPair ramp;
	/**
	 * Set by createPaint and cleared whenever colors or the blend change.
	 */
	private GradientPaintContext cachedPaint;
	private FloatRect bounds = new FloatRect();
	/**
	 * Cycle code mapped in createGradientPaintContext: 1 and 3 give REFLECT, 4 gives NO_CYCLE, and
	 * every other value gives REPEAT.
	 */
	private int cycleMethod;
	/**
	 * When true and the blend has colors, createGradientPaintContext uses the blend's stops
	 * instead of the two end colors.
	 */
	private boolean hasColorBlend;
	private double angle = 45.0;
	private boolean rotateWithShape;
	/**
	 * Set by setRamp when the ramp has more than one position; it also keeps blend colors from
	 * being sent through ColorConversion.
	 */
	private boolean rampApplied;

	/// <summary>
	/// Initializes a new instance of the LinearGradient class with the specified points and colors.
	/// </summary>
	/// <param name="point1">The starting point of the linear gradient.</param>
	/// <param name="point2">The endpoint of the linear gradient.</param>
	/// <param name="color1">The starting color of the linear gradient.</param>
	/// <param name="color2">The ending color of the linear gradient.</param>
	public LinearGradient(FloatPoint point1, FloatPoint point2, ColorValue color1,
			ColorValue color2)
	{
		// Wraps both points and copies both colors, then lets the private point constructor derive
		// the bounds and the angle.
		this(GradientUtil.fromPoint(point1), GradientUtil.fromPoint(point2), color1.copy(), color2.copy());
	}

	/// <summary>
	/// Initializes a new instance of the LinearGradient class with the specified rectangle, colors and angle.
	/// </summary>
	/// <param name="rect">Rectangle that defines a gradient range.</param>
	/// <param name="color1">Gradient color in the start of a range.</param>
	/// <param name="color2">Gradient color in the end of a range.</param>
	/// <param name="angle">The gradient direction angle, in degrees.</param>
	/// <param name="rotateWithShape">Determines whether the gradient will be rotated with the shape to which it is applied.</param>
	public LinearGradient(FloatRect rect, ColorValue color1, ColorValue color2, float angle, boolean rotateWithShape)
	{
		// A zero width or height is rejected up front because updateTransform divides by both.
		LinearGradient.checkRectangle(rect);
		this.initFromRectangle(rect, color1, color2, angle, rotateWithShape, 0);
	}

	/// <summary>
	/// Initializes a new instance of the LinearGradient class with the specified rectangle, colors and orientation mode.
	/// </summary>
	/// <param name="rect">A rectangle that specifies the bounds of the linear gradient.</param>
	/// <param name="color1">The starting color of the linear gradient.</param>
	/// <param name="color2">The ending color of the linear gradient.</param>
	/// <param name="linearGradientMode">The orientation of the linear gradient, from 0 to 3.</param>
	private LinearGradient(FloatRect rect, ColorValue color1, ColorValue color2, int linearGradientMode)
	{
		// Modes map through angleForMode to 0, 90, 45 or 135 degrees, and the resulting gradient
		// never rotates with the shape.
		if (linearGradientMode < 0 || linearGradientMode > 3)
		{
			throw new InvalidValueException("linearGradientMode");
		}
		LinearGradient.checkRectangle(rect);
		this.initFromRectangle(rect, color1, color2, LinearGradient.angleForMode(linearGradientMode), false, 0);
	}

	/// <summary>
	/// Initializes a new instance of the LinearGradient class with the specified points and colors.
	/// </summary>
	/// <param name="point1">The starting point of the linear gradient.</param>
	/// <param name="point2">The endpoint of the linear gradient.</param>
	/// <param name="color1">The starting color of the linear gradient.</param>
	/// <param name="color2">The ending color of the linear gradient.</param>
	private LinearGradient(GradientUtil point1, GradientUtil point2, ColorValue color1, ColorValue color2)
	{
		IntPoint intPoint1 = GradientUtil.toIntPoint(point1);
		IntPoint intPoint2 = GradientUtil.toIntPoint(point2);
		IntPoint roundedPoint1 = GradientUtil.toRoundedIntPoint(point1);
		IntPoint roundedPoint2 = GradientUtil.toRoundedIntPoint(point2);
		FloatPoint start = GradientUtil.toFloatPoint(point1);
		FloatPoint end = GradientUtil.toFloatPoint(point2);
		ColorValue startColor;
		ColorValue endColor;
		if (!intPoint1.equals(intPoint2) || !roundedPoint1.equals(roundedPoint2))
		{
			startColor = color1.copy();
			endColor = color2.copy();
		}
		else
		{
			start = GradientUtil.toFloatPoint(point1);
			end = GradientUtil.toFloatPoint(point2);
			startColor = color1.copy();
			endColor = color2.copy();
		}
		// initFromPoints works out the bounds and the angle from the two float points.
		this.initFromPoints(start, end, startColor, endColor, 0);
		this.cachedPaint = null;
	}

	/**
	 * Mode 1 maps to 90 degrees, mode 2 to 45 and mode 3 to 135; mode 0, like any other value,
	 * falls through to 0.
	 */
	private static double angleForMode(int linearGradientMode)
	{
		switch (linearGradientMode)
		{
			case 2:
				return 45.0;
			case 1:
				return 90.0;
			case 3:
				return 135.0;
		}
		return 0.0;
	}

	/**
	 * Both init methods call this first, so each one rebuilds its state from these defaults before
	 * updateTransform runs.
	 */
	private void reset()
	{
		cycleMethod = 0;
		setTransform(new AffineMatrix());
		this.bounds = new FloatRect();
		this.interpolateLinear = false;
		this.angle = 45.0;
		this.rotateWithShape = false;
		this.colorBlend = new PathBuffer(0);
		(this.ramp = new FloatPair(1)).setSecond(new float[] { 1.0f });
		ramp.setFirst(new float[] { 1.0f });
	}

	// Builds the gradient transform from the bounds and the angle.
	private void updateTransform()
	{
		Point2D[] pt = new Point2D[] { new Point2D.Double(0.0, 0.0), new Point2D.Double(0.0, 0.0),
				new Point2D.Double(0.0, 0.0) };
		Rectangle2D rect = new Rectangle2D.Double(
				getBounds().getX(),
				getBounds().getY(),
				getBounds().getWidth(),
				getBounds().getHeight());
		double radians = Math.toRadians(angle);
		double c = Math.cos(radians);
		double s = Math.sin(radians);
		double absCos = Math.abs(c);
		double absSin = Math.abs(s);
		double centerX = rect.getX() + (rect.getWidth() / 2.0);
		double centerY = rect.getY() + (rect.getHeight() / 2.0);
		// The gradient line is the top edge, which has length w; scaling it by (w|cos| + h|sin|)/w
		// makes it span the whole rectangle at this angle. For a 200x100 rectangle at 90°, the x
		// scale is 100/200 = 0.5 and the y scale is (200 + 0)/100 = 2; at 0° both scales are 1.
		double scaledWidth = rect.getWidth() * absCos + rect.getHeight() * absSin;
		double width = rect.getWidth();
		double scaleY = (absSin * rect.getWidth() + absCos * rect.getHeight()) / rect.getHeight();
		AffineTransform at = this.getTransform().getTransform();
		// With Java's concatenation order, a point is first moved so the center sits at the
		// origin, then scaled, then rotated, then moved back, so the rotation happens around the
		// bounds' center.
		at.translate(centerX, centerY);
		at.rotate(radians);
		at.scale(scaledWidth / width, scaleY);
		at.translate(-centerX, -centerY);
		this.setTransform(new AffineMatrix(at));
		// Axis-aligned angles are skipped because tan would be zero or infinite there, and m is
		// both computed from tan and divided by.
		if (this.rotateWithShape
				&& !FloatUtil.isZero(c)
				&& !FloatUtil.isZero(s))
		{
			double right = rect.getX() + rect.getWidth();
			double bottom = rect.getY() + rect.getHeight();
			// Transforms the top-left, top-right and bottom-left corners.
			pt[0].setLocation(rect.getX(), rect.getY());
			pt[1].setLocation(right, rect.getY());
			pt[2].setLocation(rect.getX(), bottom);
			FloatUtil.transformPoints(at, pt);
			double m;
			// Chooses a branch by quadrant from the signs of sin and cos. Because angle % 360
			// keeps the sign, -30° lands in the last branch together with 330°.
			if (s > 0.0
					&& c > 0.0)
			{
				// m equals -h/(w·tan θ); for 100x50 at 45° it is -0.5. Each transformed corner
				// keeps one coordinate and has the other moved onto the line of slope m through a
				// rectangle corner.
				m = -1.0 / (rect.getWidth() / rect.getHeight() * Math.tan(radians));
				pt[0].setLocation(pt[0].getX(), ((pt[0].getX() - rect.getX()) * m) + rect.getY());
				pt[1].setLocation(((pt[1].getY() - bottom) / m) + right, pt[1].getY());
				pt[2].setLocation(((pt[2].getY() - rect.getY()) / m) + rect.getX(), pt[2].getY());
			}
			else
			{
				if (s > 0.0
						&& c < 0.0)
				{
					m = -1.0 / (rect.getWidth() / rect.getHeight() * Math.tan(radians - (Math.PI / 2.0)));
					pt[0].setLocation(((pt[0].getY() - bottom) / m) + right, pt[0].getY());
					pt[1].setLocation(pt[1].getX(), ((pt[1].getX() - right) * m) + bottom);
					pt[2].setLocation(pt[2].getX(), (m * (pt[2].getX() - rect.getX())) + rect.getY());
				}
				else
				{
					if (s < 0.0
							&& c < 0.0)
					{
						m = -1.0 / (rect.getWidth() / rect.getHeight() * Math.tan(radians));
						pt[0].setLocation(pt[0].getX(), ((pt[0].getX() - right) * m) + bottom);
						pt[1].setLocation(((pt[1].getY() - rect.getY()) / m) + rect.getX(), pt[1].getY());
						pt[2].setLocation(((pt[2].getY() - bottom) / m) + right, pt[2].getY());
					}
					else
					{
						m = -1.0 / (rect.getWidth() / rect.getHeight() * Math.tan(radians - ((3.0 * Math.PI) / 2.0)));
						pt[0].setLocation(((pt[0].getY() - rect.getY()) / m) + rect.getX(), pt[0].getY());
						pt[1].setLocation(pt[1].getX(), ((pt[1].getX() - rect.getX()) * m) + rect.getY());
						pt[2].setLocation(pt[2].getX(), (m * (pt[2].getX() - right)) + bottom);
					}
				}
			}

			// Replaces the rotate-and-scale transform with a matrix built from the bounds and the
			// three adjusted corners.
			this.setTransform(new AffineMatrix(new FloatRect(
					(float)rect.getX(),
					(float)rect.getY(),
					(float)rect.getWidth(),
					(float)rect.getHeight()), new FloatPoint[] {
					new FloatPoint((float)pt[0].getX(), (float)pt[0].getY()),
					new FloatPoint((float)pt[1].getX(), (float)pt[1].getY()),
					new FloatPoint((float)pt[2].getX(), (float)pt[2].getY()) }));
		}
	}

	private void applyColorBlend(PathBuffer colorBlend)
	{
		if (colorBlend == null)
		{
			throw new ArgumentException("ColorBlend value can not be null");
		}
		// A blend needs at least two stops, with one position for each color.
		if (colorBlend.getItems().length < 2)
		{
			throw new ArgumentException("ColorBlend's colors array length can not be less than 2");
		}
		if (colorBlend.getItems().length != colorBlend.getValues().length)
		{
			throw new ArgumentException("ColorBlend's positions and colors arrays must have the same length");
		}
		// The first position must round (to 7 places) to within about 1e-7 of 0, and the last
		// position must likewise be within about 1e-7 of 1.
		if (MathOps.round(MathOps.abs(colorBlend.getValues()[0]), 7) > 0.00000010000000116860974)
		{
			throw new ArgumentException("The ColorBlend's first position value must be equal to 0.0 (but have "
					+ colorBlend.getValues()[0] + ")");
		}
		if (MathOps.round(MathOps.abs(colorBlend.getValues()[colorBlend.getValues().length - 1] - 1.0f), 7) > 0.00000010000000116860974)
		{
			throw new ArgumentException("The ColorBlend's last position value must be equal to 1.0");
		}
		// Stores the normalized copy instead of the caller's buffer, and sets hasColorBlend so the
		// blend path is used.
		this.colorBlend = LinearGradient.normalizeColorBlend(colorBlend);
		this.hasColorBlend = true;
		this.cachedPaint = null;
	}

	// Drops out-of-order stops, interpolates replacements for them and clips the blend at position 1.0.
	private static PathBuffer normalizeColorBlend(PathBuffer colorBlend1)
	{
		ColorValue[] colorValues = colorBlend1.getItems();
		float[] positions = colorBlend1.getValues();
		ColorValue[] rs = new ColorValue[colorValues.length];
		float[] fs = new float[positions.length];
		rs[0] = colorValues[0];
		fs[0] = positions[0];
		// f holds the highest position seen so far. A stop below it is dropped only when the next
		// stop is also below it, so a single dip survives for the second pass to replace. With
		// positions [0, 0.6, 0.3, 0.2, 1], the 0.3 stop is dropped and the result is [0, 0.6, 0.2,
		// 1].
		float f = positions[0];
		int i = 1;
		for (int i1 = 1; i1 < colorValues.length; i1++)
		{
			// The first position above 1.0 is kept and ends the pass, so the second pass can clip
			// it at 1.0.
			if (positions[i1] > 1.0f)
			{
				rs[i] = colorValues[i1];
				fs[i] = positions[i1];
				i++;
				break;
			}

			if (positions[i1] > f)
			{
				f = positions[i1];
			}
			boolean obj = positions[i1] < f;
			if (obj)
			{
				if ((i1 + 1) < colorValues.length)
				{
					if (positions[i1 + 1] < f)
					{
						continue;
					}
				}
			}
			rs[i] = colorValues[i1];
			fs[i] = positions[i1];
			i++;
		}
		ColorValue[] rs2 = new ColorValue[i];
		float[] fs2 = new float[i];
		int i1 = 0;
		for (int i2 = 0; i2 < i; i2++)
		{
			if (i2 == 0)
			{
				fs2[i1] = fs[i2];
				rs2[i1] = rs[i2];
			}

			else if (fs[i2] < fs[i2 - 1])
			{
				float f1 = 1.0f;
				// If no later stop lies higher, the target falls back to the last stop at position
				// 1.0.
				int i3 = i - 1;
				for (int i4 = i2; i4 < i; i4++)
				{
					if (fs[i4] > fs[i2 - 1])
					{
						f1 = fs[i4];
						i3 = i4;
						break;
					}
				}

				float f2 = (fs[i2 - 1] - fs[i2]) / (f1 - fs[i2]);
				// Masking with 0xFF reads each channel as 0–255. The int casts truncate toward
				// zero, so interpolated channels round down.
				int i5 = rs[i3].getA() & 0xFF;
				int i6 = rs[i2].getA() & 0xFF;
				int i7 = i5 - i6;
				int i8 = rs[i3].getR() & 0xFF;
				int i9 = rs[i2].getR() & 0xFF;
				int i10 = i8 - i9;
				int i11 = rs[i3].getG() & 0xFF;
				int i12 = rs[i2].getG() & 0xFF;
				int i13 = i11 - i12;
				int i14 = rs[i3].getB() & 0xFF;
				int i15 = rs[i2].getB() & 0xFF;
				int i16 = i14 - i15;
				fs2[i1] = fs[i2 - 1];
				int i17 = (rs[i2].getA() & 0xFF) + (int)(i7 * f2);
				int i18 = (rs[i2].getR() & 0xFF) + (int)(i10 * f2);
				int i19 = (rs[i2].getG() & 0xFF) + (int)(i13 * f2);
				int i20 = (rs[i2].getB() & 0xFF) + (int)(i16 * f2);
				rs2[i1] = ColorValue.fromComponents(i17, i18, i19, i20);
			}
			else
			{
				// A stop above 1.0 becomes a stop at 1.0 whose color is interpolated from the
				// previous stop. With a previous stop at 0.8 and this one at 1.2 the factor is
				// 0.5; nothing after it is kept.
				if (fs[i2] > 1.0f)
				{
					fs2[i1] = 1.0f;
					ColorValue clr1 = rs[i2 - 1].copy();
					ColorValue clr2 = rs[i2].copy();
					float fcNear = fs[i2 - 1];
					float fcFar = fs[i2];
					int r1 = clr1.getR() & 0xFF;
					int r2 = clr2.getR() & 0xFF;
					int dr = r2 - r1;
					int g1 = clr1.getG() & 0xFF;
					int g2 = clr2.getG() & 0xFF;
					int dg = g2 - g1;
					int b1 = clr1.getB() & 0xFF;
					int b2 = clr2.getB() & 0xFF;
					int db = b2 - b1;
					int a1 = clr1.getA() & 0xFF;
					int a2 = clr2.getA() & 0xFF;
					int da = a2 - a1;
					fs2[i1] = 1.0f;
					float factor = (1.0f - fcNear) / (fcFar - fcNear);
					rs2[i1] = ColorValue.fromComponents(
							(clr1.getA() & 0xFF) + (int)(da * factor),
							(clr1.getR() & 0xFF) + (int)(dr * factor),
							(clr1.getG() & 0xFF) + (int)(dg * factor),
							(clr1.getB() & 0xFF) + (int)(db * factor));
					i1++;
					break;
				}

				fs2[i1] = fs[i2];
				rs2[i1] = rs[i2];
			}

			i1++;
		}

		// Trims the result to the i1 stops actually written.
		PathBuffer colorBlend2 = new PathBuffer(i1);
		ColorValue[] rs3 = new ColorValue[i1];
		float[] fs3 = new float[i1];
		System.arraycopy(rs2, 0, rs3, 0, i1);
		System.arraycopy(fs2, 0, fs3, 0, i1);
		colorBlend2.setItems(rs3);
		colorBlend2.setValues(fs3);
		return colorBlend2;
	}

	/**
	 * Public entry point to the private orientation-mode constructor.
	 */
	public static LinearGradient create(FloatRect rect, ColorValue color1, ColorValue color2, int linearGradientMode)
	{
		return new LinearGradient(rect, color1, color2, linearGradientMode);
	}

	private static GradientPaintContext createGradientPaintContext(LinearGradient linearGradieBrush)
	{
		// The default is two stops, color1 at 0 and color2 at 1, used when neither a blend nor an
		// applied ramp is present.
		float[] positions = new float[] { 0.0f, 1.0f };
		Color[] colors = new Color[] { new Color(linearGradieBrush.color1.getR() & 0xFF, linearGradieBrush.color1.getG() & 0xFF,
				linearGradieBrush.color1.getB() & 0xFF, linearGradieBrush.color1.getA() & 0xFF),
				new Color(linearGradieBrush.color2.getR() & 0xFF, linearGradieBrush.color2.getG() & 0xFF,
						linearGradieBrush.color2.getB() & 0xFF, linearGradieBrush.color2.getA() & 0xFF) };

		if ((!linearGradieBrush.hasColorBlend) || (linearGradieBrush.colorBlend.getItems() == null) || (linearGradieBrush.colorBlend
				.getItems()
				.length <= 0))
		{
			if (linearGradieBrush.rampApplied && (linearGradieBrush.getRamp() != null))
			{
				// Ramp positions become stop positions, and each factor becomes a color between
				// color1 and color2.
				positions = new float[linearGradieBrush.getRamp().getFirst().length];
				colors = new Color[linearGradieBrush.getRamp().getSecond().length];
				for (int i = 0; i < linearGradieBrush.getRamp().getFirst().length; i++)
				{
					positions[i] = linearGradieBrush.getRamp().getFirst()[i];
				}
				float f1 = (linearGradieBrush.color2.getA() & 0xFF) - (linearGradieBrush.color1.getA() & 0xFF);
				float f2 = (linearGradieBrush.color2.getR() & 0xFF) - (linearGradieBrush.color1.getR() & 0xFF);
				float f3 = (linearGradieBrush.color2.getG() & 0xFF) - (linearGradieBrush.color1.getG() & 0xFF);
				float f4 = (linearGradieBrush.color2.getB() & 0xFF) - (linearGradieBrush.color1.getB() & 0xFF);
				// Alternates between interpolating from the start color and back from the end color.
				boolean ff = false;
				for (int i = 0; i < linearGradieBrush.getRamp().getSecond().length; i++)
				{
					float f5 = linearGradieBrush.getRamp().getSecond()[i];
					try
					{
						ColorValue c;
						if (ff)
						{
							int a = (int)((linearGradieBrush.color1.getA() & 0xFF) + f1 * f5);
							int r = (int)((linearGradieBrush.color1.getR() & 0xFF) + f2 * f5);
							int g = (int)((linearGradieBrush.color1.getG() & 0xFF) + f3 * f5);
							int b = (int)((linearGradieBrush.color1.getB() & 0xFF) + f4 * f5);
							c = ColorValue.fromComponents(a, r, g, b);
						}
						else
						{
							int a = (int)((linearGradieBrush.color2.getA() & 0xFF) - f1 * (1 - f5));
							int r = (int)((linearGradieBrush.color2.getR() & 0xFF) - f2 * (1 - f5));
							int g = (int)((linearGradieBrush.color2.getG() & 0xFF) - f3 * (1 - f5));
							int b = (int)((linearGradieBrush.color2.getB() & 0xFF) - f4 * (1 - f5));
							c = ColorValue.fromComponents(a, r, g, b);
						}
						// If building a color throws, the exception is ignored and that entry in
						// colors stays null.
						colors[i] = c.toAwtColor();
					}
					catch (Exception localException)
					{
					}
					ff = !ff;
				}
				// These assignments, and the one to rampApplied below, change the brush passed in;
				// from createPaint that brush is a clone.
				linearGradieBrush.scaleStart = 1.0f;
				linearGradieBrush.scaleEnd = 1.0f;
			}
		}
		else
		{
			positions = new float[linearGradieBrush.colorBlend.getValues().length];
			colors = new Color[linearGradieBrush.colorBlend.getItems().length];
			for (int i = 0; i < linearGradieBrush.colorBlend.getValues().length; i++)
			{
				positions[i] = linearGradieBrush.colorBlend.getValues()[i];
			}
			for (int j = 0; j < linearGradieBrush.colorBlend.getItems().length; j++)
			{
				ColorValue c;
				if ((linearGradieBrush.rampApplied) || (!linearGradieBrush.isInterpolateLinear()))
				{
					c = linearGradieBrush.colorBlend.getItems()[j];
				}
				else
				{
					// Only in the linear-interpolation mode without a ramp are the stop colors
					// converted through ColorConversion before use.
					c = ColorValue.fromArgb(ColorConversion.convert(linearGradieBrush.colorBlend.getItems()[j].toArgb()));
				}
				colors[j] = new Color(c.getR() & 0xFF, c.getG() & 0xFF, c.getB() & 0xFF, c.getA() & 0xFF);
			}
			linearGradieBrush.scaleStart = 1.0f;
			linearGradieBrush.scaleEnd = 1.0f;
			linearGradieBrush.rampApplied = false;
		}

		CycleMethod cycleMethod = CycleMethod.REPEAT;
		switch (linearGradieBrush.cycleMethod)
		{
			case 1:
			case 3:
				cycleMethod = CycleMethod.REFLECT;
				break;
			case 4:
				cycleMethod = CycleMethod.NO_CYCLE;
		}
		FloatPoint px1 = linearGradieBrush.startPoint.copy();
		FloatPoint px2 = linearGradieBrush.endPoint.copy();

		// The brush transform, not the start and end points, carries the angle and scale into the
		// paint.
		AffineTransform at = linearGradieBrush.getTransform().getTransform();
		return new GradientPaintContext(
				px1.getX(),
				px1.getY(),
				px2.getX(),
				px2.getY(),
				positions,
				colors,
				cycleMethod,
				linearGradieBrush.scaleStart,
				linearGradieBrush.scaleEnd,
				linearGradieBrush.interpolateLinear,
				at);
	}

	private static void checkRectangle(FloatRect rectangle)
	{
		// Only exact zeros are rejected; negative sizes pass.
		if ((rectangle.getWidth() == 0.0)
				|| (rectangle.getHeight() == 0.0))
		{
			throw new ArgumentException("rectangle cannot have width or height equal to 0");
		}
	}

	private void initFromRectangle(FloatRect rect, ColorValue color1, ColorValue color2, double angle,
			boolean rotateWithShape, int option)
	{
		reset();
		this.cycleMethod = 0;
		// Both colors are rebuilt from their ARGB values instead of keeping the caller's objects.
		color1 = ColorValue.fromArgb(color1.toArgb());
		this.color1 = color1;
		color2 = ColorValue.fromArgb(color2.toArgb());
		this.color2 = color2;
		// NaN becomes 0. The remainder keeps the sign, so 400 becomes 40 and -30 stays -30.
		this.angle = (Double.isNaN(angle)) ? 0.0 : angle % 360.0;
		this.rotateWithShape = rotateWithShape;
		// The gradient starts on the top edge of the rectangle, running left to right;
		// updateTransform turns it to the angle.
		this.startPoint.setX(rect.getX());
		this.startPoint.setY(rect.getY());
		this.endPoint.setX(rect.getX() + rect.getWidth());
		this.endPoint.setY(rect.getY());
		this.bounds = rect.copy();
		this.updateTransform();
	}

	private boolean spareFlag;

	private void initFromPoints(FloatPoint point1, FloatPoint point2, ColorValue color1, ColorValue color2, int option)
	{
		if ((point1 == null)
				|| (point2 == null))
		{
			throw new ArgumentException("Argument of 'point1' or 'point2' is invalid");
		}
		reset();
		int vertical = 0;
		int horizontal = 0;
		cycleMethod = 0;
		this.color1 = ColorValue.fromArgb(color1.toArgb());
		this.color2 = ColorValue.fromArgb(color2.toArgb());
		this.rotateWithShape = false;
		// The bounds are the box spanned by the two points. A negative width or height is flipped
		// positive, and horizontal or vertical records that point2 lay left of or above point1.
		this.bounds.setWidth(point2.getX() - point1.getX());
		this.bounds.setHeight(point2.getY() - point1.getY());
		bounds.setX((this.bounds.getWidth() < 0.0f) ? point2.getX() :
				point1.getX()
		);
		bounds.setY((this.bounds.getHeight() < 0.0f) ? point2.getY() :
				point1.getY()
		);
		if (this.bounds.getWidth() < 0.0f)
		{
			bounds.setWidth(-this.bounds.getWidth());
			horizontal = 1;
		}
		if (this.bounds.getHeight() < 0.0f)
		{
			bounds.setHeight(-this.bounds.getHeight());
			vertical = 1;
		}
		// A nearly flat pair (height within 1e-5) becomes a square centered on the line, with an
		// angle of 0 or 180. For (0,10)→(50,10) the bounds are (0,-15,50,50) and the angle is 0.
		if ((this.bounds.getHeight() >= -9.999999747378752E-006)
				&& (this.bounds.getHeight() <= 9.999999747378752E-006))
		{
			bounds.setHeight(this.bounds.getWidth());
			bounds.setY(this.bounds.getY() - (this.bounds.getHeight() / 2.0f));
			this.angle = ((horizontal == 0) ? 0.0 :
					180.0
			);
		}
		else if ((this.bounds.getWidth() >= -9.999999747378752E-006)
				&& (this.bounds.getWidth() <= 9.999999747378752E-006))
		{
			bounds.setWidth(this.bounds.getHeight());
			bounds.setX(this.bounds.getX() - (this.bounds.getWidth() / 2.0f));
			this.angle = ((vertical == 0) ? 90.0 :
					270.0
			);
		}
		else
		{
			// For (0,0)→(100,100) the angle is 45. Flipping x gives 180 - 45 = 135, and flipping
			// both gives 360 - 135 = 225.
			double angle1 = Math.toDegrees(Math.atan(this.bounds.getHeight() /
					this.bounds.getWidth()));
			if (horizontal != 0)
			{
				angle1 = 180.0 - angle1;
			}
			if (vertical != 0)
			{
				angle1 = 360.0 - angle1;
			}
			this.angle = angle1;
		}
		// Like initFromRectangle, this puts the start and end on the top edge of the bounds and
		// leaves the direction to updateTransform.
		this.startPoint.setX(this.bounds.getX());
		this.startPoint.setY(this.bounds.getY());
		this.endPoint.setX(this.bounds.getX() + this.bounds.getWidth());
		this.endPoint.setY(this.bounds.getY());
		this.updateTransform();
	}

	public boolean isInterpolateLinear()
	{
		return this.interpolateLinear;
	}

	/**
	 * Returns fresh copies, so changing them does not alter the brush.
	 */
	public ColorValue[] getColors()
	{
		ColorValue[] clr =
				new ColorValue[] { new ColorValue(), new ColorValue() };
		this.color1.copyTo(clr[0]);
		this.color2.copyTo(clr[1]);
		return clr;
	}

	public FloatRect getBounds()
	{
		// Returns the field itself, so changes made by a caller reach the brush but do not rebuild
		// the transform.
		return this.bounds;
	}

	public AffineMatrix getTransform()
	{
		return getMatrix();
	}

	public void setColorBlend(PathBuffer colorBlend)
	{
		applyColorBlend(colorBlend);
		// Clearing the ramp makes getRamp return null after a blend has been set directly.
		this.ramp = null;
	}

	public void setInterpolateLinear(boolean interpolateLinear)
	{
		this.interpolateLinear = interpolateLinear;
	}

	public void setTransform(AffineMatrix matrix)
	{
		transform(matrix);
	}

	public boolean isRadial()
	{
		return false;
	}

	@Override
	protected java.awt.Paint createPaint()
	{
		// Building from a deep clone means the scale and rampApplied changes made in
		// createGradientPaintContext land on the clone, not on this brush.
		this.cachedPaint = LinearGradient.createGradientPaintContext((LinearGradient)this.deepClone());
		return this.cachedPaint;
	}

	public void setCycleMethod(int value)
	{
		// Only 0 to 3 are accepted: 4 throws ArgumentException, and other out-of-range values
		// throw InvalidValueException.
		if (value == 4)
		{
			throw new ArgumentException("Argument 'value' is invalid");
		}
		if (value < 0 || value > 4)
		{
			throw new InvalidValueException("value");
		}
		cycleMethod = value;
	}

	@Override
	public Object deepClone()
	{
		// Starts from copy(), then replaces members that hold arrays with fresh array clones; the
		// ColorValue elements inside them are shared. cachedPaint is cleared so the clone builds
		// its own paint.
		LinearGradient brush = (LinearGradient)this.copy();
		if (brush.cachedPaint != null)
		{
			brush.cachedPaint = null;
		}
		if (this.colorBlend != null)
		{
			brush.colorBlend = new PathBuffer();
			if (this.colorBlend.getItems() != null)
			{
				brush.colorBlend.setItems(this.colorBlend.getItems().clone());
			}
			if (this.colorBlend.getValues() != null)
			{
				brush.colorBlend.setValues(this.colorBlend.getValues().clone());
			}
		}
		if (this.ramp != null)
		{
			brush.ramp = new FloatPair();
			if (this.ramp.getSecond() != null)
			{
				brush.ramp.setSecond(this.ramp.getSecond().clone());
			}
			if (this.ramp.getFirst() != null)
			{
				brush.ramp.setFirst(this.ramp.getFirst().clone());
			}
		}
		brush.setColors(this.getColors().clone());
		brush.angle = this.angle;
		brush.rotateWithShape = this.rotateWithShape;
		brush.bounds = this.bounds.copy();
		brush.hasColorBlend = this.hasColorBlend;
		brush.scaleStart = this.scaleStart;
		brush.scaleEnd = this.scaleEnd;
		brush.interpolateLinear = this.interpolateLinear;
		brush.cycleMethod = this.cycleMethod;
		brush.startPoint = this.startPoint.copy();
		brush.endPoint = this.endPoint.copy();
		return brush;
	}

	public void setRamp(FloatPair value)
	{
		if (value == null)
		{
			throw new NullValueException("Value of 'value' cannot be null");
		}
		// Positions and factors must pair up. With more than one position, the first must be about
		// 0 and the last about 1.
		if (value.getFirst().length != value.getSecond().length)
		{
			throw new ArgumentOutOfRangeException("Requested diapason exceeds array size");
		}
		if ((value.getFirst().length > 1)
				&& ((MathOps.round(MathOps.abs(value.getFirst()[0]), 7) >
				1.0000000116860974E-007)
				|| (MathOps.round(MathOps.abs(value.getFirst()[(value.getFirst().length - 1)] - 1.0f), 7) >
				1.0000000116860974E-007)))
		{
			throw new ArgumentException("Parameter's value is invalid");
		}
		FloatPair blendFactors = new FloatPair();
		blendFactors.setSecond(value.getSecond().clone());
		blendFactors.setFirst(value.getFirst().clone());
		this.ramp = blendFactors;
		// A single-position ramp is only stored. Longer ramps are expanded into a color blend in
		// which factor 0 is the start color, 1 is the end color, and each whole-number crossing
		// becomes a hard stop.
		if (this.ramp.getFirst().length > 1)
		{
			this.rampApplied = true;
			FloatPair blendFactors1 = this.getRamp();
			ColorValue startColor = this.getColors()[0];
			ColorValue endColor = this.getColors()[1];
			float[] positions1 = blendFactors1.getFirst();
			float[] positions1Factors = blendFactors1.getSecond();
			PathBuffer colorBlend = new PathBuffer();
			GrowableList colors2 = new GrowableList();
			GrowableList positions2 = new GrowableList();
			int difference1 = (endColor.getA() & 255) - (startColor.getA() & 255);
			int difference2 = (endColor.getR() & 255) - (startColor.getR() & 255);
			int difference3 = (endColor.getG() & 255) - (startColor.getG() & 255);
			int difference4 = (endColor.getB() & 255) - (startColor.getB() & 255);
			for (int i = 1; i < positions1Factors.length; i++)
			{
				float f1 = positions1[(i - 1)];
				float f2 = positions1[i];
				float r1 = positions1Factors[(i - 1)];
				float r2 = positions1Factors[i];
				if ((r1 < 0.0f)
						|| (r2 < 0.0f))
				{
					throw new NotSupportedException("Support for factors < 0 is not implemented now");
				}
				// The integer part and the fraction of each factor are split. A fractional factor
				// gives a color interpolated by the fraction; a whole factor gives the start or
				// end color, depending on direction.
				int itemSign1 = (int)r1;
				float itemFactor1 = r1 - itemSign1;
				int itemSign2 = (int)r2;
				float itemFactor2 = r2 - itemSign2;
				ColorValue c1;
				if (itemFactor1 > 0.0f)
				{
					positions2.add(Float.valueOf(f1));
					int itemA1 = (startColor.getA() & 255) + (int)(difference1 * itemFactor1);
					int itemA2 = (startColor.getR() & 255) + (int)(difference2 * itemFactor1);
					int itemA3 = (startColor.getG() & 255) + (int)(difference3 * itemFactor1);
					int itemA4 = (startColor.getB() & 255) + (int)(difference4 * itemFactor1);
					c1 = ColorValue.fromComponents(itemA1, itemA2, itemA3, itemA4);
				}
				else
				{
					positions2.add(Float.valueOf(f1));
					c1 = r1 < r2 ? startColor : endColor;
				}
				colors2.add(c1);
				float r3 = r2 - r1;
				float f3 = f2 - f1;
				// When the factor changes by at least 1 across a segment, one hard stop is added
				// per whole step. For positions [0,1] with factors [0,2] the positions become [0,
				// 0.5, 0.5, 1, 1, 1] and the colors alternate start/end, giving two sawtooth
				// ramps.
				if (MathOps.abs(r3) >= 1.0f)
				{
					float f4 = f3 / Math.abs(r3);
					// Moving f1 back by the fraction lines up the first step with the point where
					// the factor reaches a whole number. For factors [0.5, 1.5] over [0,1], the
					// hard stop falls at 0.5.
					if (itemFactor1 > 0.0f)
					{
						if (r3 > 0.0f)
						{
							f1 -= itemFactor1 * f4;
						}
						else
						{
							f1 -= (1.0f - itemFactor1) * f4;
						}
					}
					for (int j = 0; j < (int)Math.abs(r3); j++)
					{
						f1 += f4;
						colors2.add(r3 > 0.0f ? endColor : startColor);
						colors2.add(r3 > 0.0f ? startColor : endColor);
						positions2.add(Float.valueOf(f1));
						positions2.add(Float.valueOf(f1));
					}
				}
				else if ((r1 != 0.0) && (r1 != 1.0)
						&& (itemSign1 != itemSign2))
				{
					float f1_1 = f3 / Math.abs(r3);
					if (itemFactor1 > 0.0f)
					{
						if (r3 > 0.0f)
						{
							f1 -= itemFactor1 * f1_1;
						}
						else
						{
							f1 -= (1.0f - itemFactor1) * f1_1;
						}
					}
					f1 += f1_1;
					colors2.add(r3 > 0.0f ? endColor : startColor);
					colors2.add(r3 > 0.0f ? startColor : endColor);
					positions2.add(Float.valueOf(f1));
					positions2.add(Float.valueOf(f1));
				}
				ColorValue c2;
				if (itemFactor2 > 0.0f)
				{
					positions2.add(Float.valueOf(f2));
					int itemA1 = (startColor.getA() & 255) + (int)(difference1 * itemFactor2);
					int itemA2 = (startColor.getR() & 255) + (int)(difference2 * itemFactor2);
					int itemA3 = (startColor.getG() & 255) + (int)(difference3 * itemFactor2);
					int itemA4 = (startColor.getB() & 255) + (int)(difference4 * itemFactor2);
					c2 = ColorValue.fromComponents(itemA1, itemA2, itemA3, itemA4);
				}
				else
				{
					positions2.add(Float.valueOf(f2));
					c2 = r1 < r2 ? endColor : startColor;
				}
				colors2.add(c2);
			}
			float[] positions2Array = new float[positions2.size()];
			for (int i2 = 0; i2 < positions2Array.length; i2++)
			{
				positions2Array[i2] = (Float)positions2.getAt(i2);
			}
			colorBlend.setValues(positions2Array);
			colorBlend.setItems((ColorValue[])colors2.toArray(new ColorValue[0]));
			// The expanded blend goes through the same validation and normalization as a blend set
			// directly, and hasColorBlend is set as a result.
			applyColorBlend(colorBlend);
		}
	}

	public void setColors(ColorValue[] colors)
	{
		if (colors == null)
		{
			throw new NullArgumentException("colors");
		}
		// Only the first two entries are used, and each one is rebuilt from its ARGB value.
		this.color1 = ColorValue.fromArgb(colors[0].toArgb());
		this.color2 = ColorValue.fromArgb(colors[1].toArgb());
		this.cachedPaint = null;
	}

	public FloatPair getRamp()
	{
		if (this.ramp == null)
		{
			return null;
		}
		// Returns cloned arrays, so changing them does not affect the stored ramp.
		FloatPair blendFactors = new FloatPair();
		blendFactors.setSecond(this.ramp.getSecond().clone());
		blendFactors.setFirst(this.ramp.getFirst().clone());
		return blendFactors;
	}

	/** Paints through the gradient paint createPaint builds. */
	@Override
	public java.awt.PaintContext createContext(java.awt.image.ColorModel cm, java.awt.Rectangle deviceBounds,
			java.awt.geom.Rectangle2D userBounds, java.awt.geom.AffineTransform xform, java.awt.RenderingHints hints)
	{
		// The paint is rebuilt on every call, replacing cachedPaint each time.
		return createPaint().createContext(cm, deviceBounds, userBounds, xform, hints);
	}

	@Override
	public int getTransparency()
	{
		// Builds a whole new paint just to read its transparency.
		return createPaint().getTransparency();
	}
}
