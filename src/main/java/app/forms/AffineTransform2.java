package app.forms;

import app.convert.ArgumentException;
import app.convert.MathUtils;
import app.core.lib.runtime.compat.system.array.StringUtil;
import app.value.ValueConverter;
import a.a.a.v5.pdfobject.Context2;
import a.a.a.v5.pdfobject.PdfNumber;
import a.a.a.v5.pdfobject.ObjectTree;
import a.a.a.v5.pdfobject.PdfArray;

/**
 * The matrix values used for 2D affine transforms.
 */
public final class AffineTransform2
{
	/**
	 * Creates an identity transformation matrix.
	 */
	public AffineTransform2()
	{
		// Elements are kept in the order a, b, c, d, e, f; e and f are the translation. This
		// identity maps every point to itself.
		values = new double[]{1, 0, 0, 1, 0, 0};
	}

	/***
	 * Creates a transformation matrix using the specified values.
	 * @param a The value of the first element.
	 * @param b The value of the second element.
	 * @param c The value of the third element.
	 * @param d The value of the forth element.
	 * @param e The value of the fifth element.
	 * @param f The value of the sixth element.
	 */
	public AffineTransform2(double a, double b, double c, double d, double e, double f)
	{
		this(new double[]{a, b, c, d, e, f});
	}

	/***
	 * Creates a transformation matrix using the specified values.
	 * @param other An array with defined matrix values;
	 */
	public AffineTransform2(double[] other)
	{
		// Any length other than six throws. The array is stored without copying, so setE and setF
		// write into the caller's array.
		if (other.length != 6) {throw new ArgumentException();}
		this.values = other;
	}

	/**
	 * Creates a new instance of the {@link AffineTransform2} class.
	 * @param other An instance to be copied.
	 */
	public AffineTransform2(AffineTransform2 other)
	{
		this.values = other.values.clone();
	}

	/**
	 * Quadrants 1, 2 and 3 give 90, 180 and 270 degrees in radians. Any other value, including 0
	 * and negatives, gives 0.
	 */
	public static double rotationAngle(int quadrant)
	{
		switch (quadrant)
		{
			case 1:
				return Math.PI / 2;
			case 2:
				return Math.PI;
			case 3:
				return 3 * Math.PI / 2;
			default:
				return 0;
		}
	}

	/**
	 * Creates a transformation matrix used to rotate by an angle in radians about the origin.
	 * The angle is interpreted by the direction from the first axis to the second axis.
	 * @param angle The angle in radians.
	 * @return The {@link AffineTransform2} object.
	 */
	public static AffineTransform2 rotation(double angle)
	{
		// The layout is [cos sin -sin cos 0 0]. For example, an angle of PI/2 gives about [0 1 -1
		// 0 0 0], which maps (1, 0) to (0, 1).
		return new AffineTransform2(new double[]{MathUtils.cos(angle), MathUtils.sin(angle),
				-MathUtils.sin(angle), MathUtils.cos(angle), 0.0, 0.0});
	}

	/**
	 * Creates a transformation matrix used to scale the coordinates.
	 * @param sx (a) The value to scale the x coordinate by.
	 * @param sy (d) The value to scale the y coordinate by.
	 * @return The {@link AffineTransform2} object.
	 */
	public static AffineTransform2 scale(double sx, double sy)
	{
		return new AffineTransform2(new double[]{sx, 0.0, 0.0, sy, 0.0, 0.0});
	}

	/**
	 * Creates a transformation matrix used to shear by an angle in radians.
	 * @param angleX The horizontal shearing angle in radians.
	 * @param angleY The vertical shearing angle in radians.
	 * @return The {@link AffineTransform2} object.
	 */
	public static AffineTransform2 shear(double angleX, double angleY)
	{
		return new AffineTransform2(new double[]{1.0, MathUtils.tan(angleX), MathUtils.tan(angleY), 1.0, 0.0, 0.0});
	}

	/**
	 * The value of the first element.
	 */
	public final double getA()
	{
		return values[0];
	}

	/**
	 * The value of the second element.
	 */
	public final double getB()
	{
		return values[1];
	}

	/**
	 * The value of the third element.
	 */
	public final double getC()
	{
		return values[2];
	}

	/**
	 * The value of the forth element.
	 */
	public final double getD()
	{
		return values[3];
	}

	/**
	 * Returns a value indicating if the matrix values are the same as the values of the current instance of
	 * the {@link AffineTransform2} object.
	 * @param obj An object to be compared.
	 */
	@Override
	public final boolean equals(Object obj)
	{
		// If coercion yields null, the comparison falls back to reference equality.
		AffineTransform2 other = ValueConverter.coerceTo(obj, AffineTransform2.class);
		if (other != null)
		{
			// Doubles are compared exactly, so values that differ only by rounding are unequal,
			// and NaN never matches.
			return (other.getA() == getA()) && (other.getB() == getB()) && (other.getC() == getC()) && (other.getD() == getD()) && (other.getE() == getE()) && (other.getF() == getF());
		}
		return super.equals(obj);
	}

	/**
	 * The value of the fifth element.
	 */
	public final double getE()
	{
		return values[4];
	}

	/**
	 * The value of the sixth element.
	 */
	public final double getF()
	{
		return values[5];
	}

	public final ObjectTree toPdfObject(Context2 context)
	{
		// Writes the six numbers in a, b, c, d, e, f order, the same order as the constructor
		// arguments.
		ObjectTree array = new PdfArray(context);
		array.addObject(new PdfNumber(this.getA()));
		array.addObject(new PdfNumber(this.getB()));
		array.addObject(new PdfNumber(this.getC()));
		array.addObject(new PdfNumber(this.getD()));
		array.addObject(new PdfNumber(this.getE()));
		array.addObject(new PdfNumber(this.getF()));
		return array;
	}

	@Override
	public final int hashCode()
	{
		return super.hashCode();
	}

	/**
	 * The horizontal translation (horizontal movement).
	 */
	public final void setE(double value)
	{
		values[4] = value;
	}

	/**
	 * The vertical translation (vertical movement).
	 */
	public final void setF(double value)
	{
		values[5] = value;
	}

	/**
	 * Transforms a specified {@link Point2} using the same parameters that this {@link AffineTransform2}
	 * object draws.
	 * @param Point The {@link Point2} to be transformed.
	 * @return The {@link Point2} value.
	 */
	public final Point2 transformPoint(Point2 Point)
	{
		// x' = a*x + c*y + e and y' = b*x + d*y + f. For example, with a=2, d=3, e=5 and the rest
		// 0, the point (1, 1) becomes (7, 3).
		return new Point2(Point.a() * this.getA() + Point.b() * this.getC() + this.getE(),
				Point.a() * this.getB() + Point.b() * this.getD() + this.getF());
	}

	/**
	 * Returns the axis-aligned bounds of the four transformed corners, so a rotation can enlarge
	 * the box. For example, rotating (0,0)-(2,1) by PI/2 gives (-1,0)-(0,2).
	 */
	public final Rectangle3 transformRect(Rectangle3 rect)
	{
		Point2[] pts = new Point2[4];
		pts[0] = new Point2(rect.getMinX(), rect.getMinY());
		pts[1] = new Point2(rect.getMinX(), rect.getMaxY());
		pts[2] = new Point2(rect.getMaxX(), rect.getMinY());
		pts[3] = new Point2(rect.getMaxX(), rect.getMaxY());

		double minY = 0.0, maxX = 0.0, maxY = 0.0, minX = 0.0;

		for (int i = 0; i < 4; i++)
		{
			Point2 pt = transformPoint(pts[i]);
			// The first corner seeds all four bounds, so the 0.0 starting values never reach the
			// result.
			if (i == 0)
			{
				minY = maxY = pt.b();
				minX = maxX = pt.a();
			}
			else
			{
				maxX = MathUtils.maxDouble(maxX, pt.a());
				minX = MathUtils.minDouble(minX, pt.a());
				maxY = MathUtils.maxDouble(maxY, pt.b());
				minY = MathUtils.minDouble(minY, pt.b());
			}
		}

		return new Rectangle3(minX, minY, maxX, maxY);
	}

	@Override
	public final String toString()
	{
		return StringUtil.format("[ {0}, {1}, {2}, {3}, {4}, {5} ]", this.getA(), this.getB(), this.getC(),
				this.getD(), this.getE(), this.getF());
	}

	private double[] values;
}
