/*
 * Holds a centered conic coefX2·x² + coefXY·xy + coefY2·y² = constant. fromMatrix builds the image
 * of a circle of radius weight under a 2x2 linear map. The query methods find where the tangent
 * runs along a direction, or where a line crosses the conic.
 */
package geometry;

import a.a.a.x5.b.a.paint.FloatPoint;

import java.awt.geom.AffineTransform;

public class Conic {
	public float coefX2, coefXY, coefY2, constant;

	/**
	 * For scale (2, 1) and weight 1: a = 4, b = 0, c = 1, giving x² + 4y² = 4. a·c − b² is the
	 * squared determinant.
	 */
	public static Conic fromMatrix(float weight, float m00, float m01, float m10, float m11) {
		float a = m00 * m00 + m01 * m01;
		float b = m00 * m10 + m01 * m11;
		float c = m10 * m10 + m11 * m11;
		Conic tmp = new Conic();
		tmp.coefX2 = c;
		tmp.coefXY = -b - b;
		tmp.coefY2 = a;
		tmp.constant = weight * weight * (a * c - b * b);
		return tmp;
	}

	public static Conic fromTransform(float weight, AffineTransform m) {
		// Only the linear part is used, and null counts as identity.
		if (m == null) m = new AffineTransform();
		return Conic.fromMatrix(weight, (float) m.getScaleX(), (float) m.getShearX(), (float) m.getShearY(), (float) m.getScaleY());
	}

	/**
	 * Returns x1, y1, x2, y2 of the two opposite points where the tangent runs along the ray. On
	 * the unit circle, ray (1, 0) gives (0, 1) and (0, −1).
	 */
	public float[] pointsAlongRay(float rayX, float rayY) {
		float scale;
		if (rayX == 0) { // vertical ray
			float temp = coefXY;
			float root = (float) Math.sqrt(constant / (4 * coefX2 * coefY2 * coefY2 - temp * temp * coefY2));
			temp = coefXY * root;
			scale = -2 * coefY2 * root;
			return new float[] { scale, temp, -scale, -temp };
		}
		rayY = rayY / rayX;
		float intersection = -(2 * coefY2 * rayY + coefXY) / (2 * coefX2 + coefXY * rayY);
		scale = (float) Math.sqrt(constant / (coefX2 * intersection * intersection + coefXY * intersection + coefY2));
		return new float[] { intersection * scale, scale, -intersection * scale, -scale };
	}

	/**
	 * Treats the line as line.a·x + line.b·y + line.c = 0, substitutes it into the conic and
	 * solves the quadratic. Returns null when the discriminant is negative; a tangent line gives
	 * two equal points.
	 */
	public FloatPoint[] intersectLine(Segment line) {
		float a, b, c, d, e;
		if (line.isHorizontal()) {
			a = -line.c / line.b;
			b = coefX2;
			c = coefXY * a;
			d = coefY2 * (a * a) - constant;
			e = c * c - 4 * b * d;
			if (e < 0) return null;
			e = (float) Math.sqrt(e);
			return new FloatPoint[] { new FloatPoint((-c + e) / (2 * b), a), new FloatPoint((-c - e) / (2 * b), a) };
		}
		if (line.isVertical()) {
			a = -line.c / line.a;
			b = coefY2;
			c = coefXY * a;
			d = coefX2 * (a * a) - constant;
			e = c * c - 4 * b * d;
			if (e < 0) return null;
			e = (float) Math.sqrt(e);
			return new FloatPoint[] { new FloatPoint(a, (-c + e) / (2 * b)), new FloatPoint(a, (-c - e) / (2 * b)) };
		}
		b = coefX2 * line.b * line.b - coefXY * line.a * line.b + coefY2 * line.a * line.a;
		c = 2 * coefX2 * line.b * line.c - coefXY * line.a * line.c;
		d = coefX2 * line.c * line.c - constant * line.a * line.a;
		e = c * c - 4 * b * d;
		if (e < 0) return null;
		e = (float) Math.sqrt(e);
		float y1 = (-c + e) / (2 * b);
		float y2 = (-c - e) / (2 * b);
		return new FloatPoint[] { new FloatPoint(-(line.b * y1 + line.c) / line.a, y1), new FloatPoint(-(line.b * y2 + line.c) / line.a, y2) };
	}
}
