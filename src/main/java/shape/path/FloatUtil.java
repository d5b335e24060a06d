/*
 * Collects float-tolerance tests and measures of affine matrices for the path and paint code. The
 * matrix helpers work on the matrix's AffineTransform; scaleFactors uses extractScale and isZero
 * to decide whether the scale can be split into separate x and y factors.
 */
package shape.path;

import a.a.a.x5.b.a.paint2.AffineMatrix;

import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;

/**
 * Float comparisons and matrix measures shared by the path and paint code.
 */
public final class FloatUtil {
	/** Tolerance under which a value counts as zero. */
	private static final double EPSILON = 1.0E-6;

	private FloatUtil() {
	}

	/** The imaging rectangle as the scene's rectangle. */
	public static a.a.a.x5.b.a.paint.FloatRect toFloatRect(app.imaging.FloatRect rect) {
		return new a.a.a.x5.b.a.paint.FloatRect(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
	}

	public static boolean isZero(double value) {
		// The comparison is strict, so a value of exactly 1.0E-6 does not count as zero.
		return Math.abs(value) < EPSILON;
	}

	public static boolean isEqual(float a, float b, float tolerance) {
		// Unlike isZero, the tolerance is inclusive.
		return Math.abs(a - b) <= tolerance;
	}

	public static boolean isIdentity(AffineMatrix matrix) {
		return matrix.getTransform().isIdentity();
	}

	/** Transforms the points in place. */
	public static void transformPoints(AffineTransform transform, Point2D[] points) {
		// AffineTransform permits the source and destination to be the same array, so each point
		// is replaced by its transformed value.
		transform.transform(points, 0, points, 0, points.length);
	}

	public static float determinant(AffineMatrix matrix) {
		return (float) matrix.getTransform().getDeterminant();
	}

	/** The lengths of the transformed unit x and y vectors. */
	public static float[] extractScale(AffineMatrix matrix) {
		AffineTransform t = matrix.getTransform();
		// The columns (scaleX, shearY) and (shearX, scaleY) are the images of the unit vectors. A
		// 90-degree rotation with scale 2 gives (0, 2) and (-2, 0), so the result is [2, 2].
		return new float[]{
				(float) Math.hypot(t.getScaleX(), t.getShearY()),
				(float) Math.hypot(t.getShearX(), t.getScaleY())};
	}

	/**
	 * The x and y scale factors when the matrix maps the axes onto perpendicular axes (scale with
	 * rotation or mirroring); an empty array when shear keeps them from being split.
	 */
	public static float[] scaleFactors(AffineMatrix matrix) {
		AffineTransform t = matrix.getTransform();
		// A zero dot product means the two axis images are perpendicular.
		double dot = t.getScaleX() * t.getShearX() + t.getShearY() * t.getScaleY();
		float[] scale = extractScale(matrix);
		// The dot product is divided by the product of the scales, floored at 1, so large scales
		// do not hide a shear. A pure shear with shearX of 1 gives 1 / 1.414, about 0.707, which
		// is not zero, so the result is empty.
		if (!isZero(dot / Math.max(1.0, (double) scale[0] * scale[1]))) {
			return new float[0];
		}
		return scale;
	}

	/** Converts imaging points to the paint points the graphics context draws. */
	public static final class PointConverter {
		private PointConverter() {
		}

		public static a.a.a.x5.b.a.paint.FloatPoint[] toPoints(app.imaging.FloatPoint[] points) {
			a.a.a.x5.b.a.paint.FloatPoint[] result = new a.a.a.x5.b.a.paint.FloatPoint[points.length];
			for (int i = 0; i < points.length; i++) {
				result[i] = new a.a.a.x5.b.a.paint.FloatPoint(points[i].getX(), points[i].getY());
			}
			return result;
		}
	}
}
