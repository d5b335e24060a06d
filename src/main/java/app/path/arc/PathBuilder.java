/*
 * Converts an elliptical arc, given by its endpoints, radii, rotation and large-arc and sweep
 * flags, into up to four cubic pieces added to a Polyline. The arc is first solved on a unit
 * circle, and a Transform then maps the result onto the rotated, scaled and shifted ellipse.
 * Instances separately gather a flat x,y coordinate list, skip repeated points, and turn the list
 * into a Curve.
 */
package app.path.arc;

import a.a.a.x5.b.a.paint.FloatPoint;
import a.a.a.x5.b.a.paint.FloatSize;
import a.a.a.x5.b.a.array.MathOps;
import a.a.a.x5.b.a.scene.CubicCurveShape;
import a.a.a.x5.b.a.scene.Curve;
import a.a.a.x5.b.a.scene.Polyline;
import app.draw.style.Transform;
import a.a.a.x5.collections.GrowableList;
import a.a.a.x5.collections.HashDictionary;

class PathBuilder {
	/**
	 * Keyed by position: even keys hold x and odd keys hold y; count is the next free key.
	 */
	private final HashDictionary<Integer, Float> values;
	private int count;

	private PathBuilder() {
		this.values = new HashDictionary<Integer, Float>();
	}

	PathBuilder(byte unused) {
		this();
	}

	// Converts an elliptical arc from start to end into cubic curves (or a plain
	// curve when the arc degenerates) and adds them to the polyline.
	static void arcTo(FloatPoint start, FloatPoint end,
			FloatSize size, float xAxisRotation, boolean largeArcFlag,
			boolean sweepFlag, Polyline polyline) {
		GrowableList<FloatPoint> points = null;
		// Piece count: -1 marks coinciding endpoints, 0 a straight line, and 1 to 4 the number of
		// cubic pieces to emit.
		int[] segments = new int[] { 0 };

		float x1 = start.getX();
		float y1 = start.getY();
		float rx = size.getWidth();
		float ry = size.getHeight();
		float x2 = end.getX();
		float y2 = end.getY();

		segments[0] = -1;

		float dx2 = (x2 - x1) / 2.0f;
		float dy2 = (y2 - y1) / 2.0f;
		// Squared half-chord length; below 1e-12 the endpoints count as equal and no arc is built.
		float expr2 = dx2 * dx2 + dy2 * dy2;
		if (!(expr2 < 1e-12f)) {
			float[] radiusXArray = { rx };
			float[] radiusYArray = { ry };

			boolean radiiZero = false;
			if (!clampRoot(expr2, 1e-12f, radiusXArray)) {
				radiiZero = true;
			} else if (!clampRoot(expr2, 1e-12f, radiusYArray)) {
				radiiZero = true;
			}
			rx = radiusXArray[0];
			ry = radiusYArray[0];

			if (radiiZero) {
				segments[0] = 0;
			} else if (rx == 0.0f || ry == 0.0f) {
				segments[0] = 0;
			} else {
				double theta = -xAxisRotation * 0.017453292f;
				float cosTheta = (float) MathOps.cos(theta);
				float sinTheta = (float) MathOps.sin(theta);

				// The half-chord in the ellipse's own frame, divided by the radii so that the
				// ellipse becomes a unit circle.
				float x1p = (cosTheta * dx2 - sinTheta * dy2) / rx;
				float y1p = (sinTheta * dx2 + cosTheta * dy2) / ry;

				float cxp = 0.0f;
				float cyp = 0.0f;
				float k = x1p * x1p + y1p * y1p;
				boolean unitCircle = false;
				// When k > 1 the radii cannot reach both endpoints. They are scaled up by sqrt(k),
				// just enough, and the center falls on the chord midpoint; for example, k = 4
				// doubles both radii.
				if (k > 1.0f) {
					unitCircle = true;
					float root = (float) MathOps.sqrt(k);
					rx = root * rx;
					ry = root * ry;
					x1p /= root;
					y1p /= root;
				} else {
					float root = (float) MathOps.sqrt((1.0f - k) / k);
					if (largeArcFlag != sweepFlag) {
						cxp = -root * y1p;
					} else {
						cxp = root * y1p;
						root = -root;
					}
					cyp = root * x1p;
				}

				FloatPoint firstPoint = new FloatPoint(-x1p - cxp, -y1p - cyp);
				FloatPoint secondPoint = new FloatPoint(x1p - cxp, y1p - cyp);

				// Maps unit-circle coordinates to the drawing: it scales by rx and ry, rotates
				// back by the axis rotation and moves to the chord midpoint.
				Transform transform = new Transform(cosTheta * rx, -sinTheta * rx, sinTheta * ry, cosTheta * ry, (x1 + x2) / 2.0f, (y1 + y2) / 2.0f);
				if (!unitCircle) {
					transform.translate(cxp * transform.getA() + cyp * transform.getC(),
						cxp * transform.getB() + cyp * transform.getD(), 1);
				}

				float[] cosArray = { 0.0f };
				float[] sinArray = { 0.0f };
				// Both vectors have unit length, so the dot product is the cosine and the cross
				// product is the sine of the angle between them.
				cosArray[0] = firstPoint.getX() * secondPoint.getX() + firstPoint.getY() * secondPoint.getY();
				sinArray[0] = firstPoint.getX() * secondPoint.getY() - firstPoint.getY() * secondPoint.getX();

				float cosXElem = cosArray[0];
				float sinXElem = sinArray[0];

				// Obtuse angles need 2 pieces, or 3 for the large arc, and acute angles need 1, or
				// 4 for the large arc, so each piece spans at most a quarter turn.
				if (!(cosXElem >= 0.0f)) {
					segments[0] = largeArcFlag ? 3 : 2;
				} else if (largeArcFlag) {
					segments[0] = 4;
				} else {
					segments[0] = 1;
				}

				// A single segment keeps the angle between the two end vectors as it is.
				if (segments[0] != 1) {
					// The full signed sweep is positive with sweepFlag and negative without it;
					// for example, -90 degrees with sweepFlag becomes 270. It is then split evenly
					// over the pieces.
					float angle = (float) MathOps.atan2(sinXElem, cosXElem);
					if (sweepFlag) {
						if (angle < 0.0f) {
							angle += 2.0f * (float) Math.PI;
						}
					} else if (angle > 0.0f) {
						angle -= 2.0f * (float) Math.PI;
					}

					double newTheta = angle / segments[0];
					cosArray[0] = (float) MathOps.cos(newTheta);
					sinArray[0] = (float) MathOps.sin(newTheta);
					cosXElem = cosArray[0];
					sinXElem = sinArray[0];
				}

				float t = (1.0f + cosXElem) / 2.0f;

				float splinePhi = 0.0f;
				if (!(t < 0.0f) && !(1.0f - t <= 0.0f)) {
					float a1 = (float) MathOps.sqrt(1.0f - t);
					float beta = 4.0f * (1.0f - (float) MathOps.sqrt(t));
					// t is the squared cosine of half the piece angle, so this yields 4/3 *
					// tan(angle/4), the handle length of one cubic on a unit circle. A quarter
					// turn gives about 0.5523, and near-zero handles stay 0.
					if (!(beta / 3.0f <= 1e-06f * a1)) {
						splinePhi = beta / a1 / 3.0f;
					}
				}

				if (!sweepFlag) {
					splinePhi = -splinePhi;
				}

				float arc1X = splinePhi * -firstPoint.getY();
				float arc1Y = splinePhi * firstPoint.getX();

				points = new GrowableList<FloatPoint>();

				// Each pass emits one piece as three points (start handle, end handle and end
				// point), rotating by the piece angle to reach the next point.
				for (int i = 1; i < segments[0]; i++) {
					FloatPoint segmentPoint;

					float segmentX = cosXElem * firstPoint.getX() - sinXElem * firstPoint.getY();
					float segmentY = sinXElem * firstPoint.getX() + cosXElem * firstPoint.getY();
					segmentPoint = new FloatPoint(segmentX, segmentY);

					float arc2X = splinePhi * -segmentPoint.getY();
					float arc2Y = splinePhi * segmentPoint.getX();

					points.append((transform.transform(new FloatPoint(firstPoint.getX() + arc1X, firstPoint.getY() + arc1Y))));
					points.append((transform.transform(new FloatPoint(segmentPoint.getX() - arc2X, segmentPoint.getY() - arc2Y))));
					points.append((transform.transform(segmentPoint)));

					segmentPoint.copyTo(firstPoint);
					arc1X = arc2X;
					arc1Y = arc2Y;
				}

				float linePhi = -splinePhi * secondPoint.getY();
				float linePsi = splinePhi * secondPoint.getX();

				points.append((transform.transform(new FloatPoint(firstPoint.getX() + arc1X, firstPoint.getY() + arc1Y))));
				points.append((transform.transform(new FloatPoint(secondPoint.getX() - linePhi, secondPoint.getY() - linePsi))));
				// Appended untransformed, so the path ends exactly on the given end coordinates.
				points.append((new FloatPoint(x2, y2)));
			}
		}

		if (segments[0] == -1) {
			Curve curve = new Curve(start, start);
			polyline.add(curve);
		} else if (segments[0] == 0) {
			Curve curve = new Curve(start, end);
			polyline.add(curve);
		} else {
			FloatPoint pt = start;
			// Points come in threes, and each piece starts at start or at the previous piece's
			// end; for example, with two pieces, the piece at i = 3 starts at item 2.
			for (int i = 0; i < points.size(); i += 3) {
				polyline.add(new CubicCurveShape(i == 0 ? pt : points.getItem(i - 1),
					points.getItem(i), points.getItem(i + 1), points.getItem(i + 2)));
			}
		}
	}

	// Tells whether the radius is significant against the half chord; a significant
	// negative radius is clamped to zero.
	private static boolean clampRoot(float expr2, float radiiLengthEpsilon,
			float[] radiusArray) {
		boolean significant = (radiusArray[0] * radiusArray[0] > expr2 * 1e-12f);
		if (significant && radiusArray[0] < 0.0f) {
			radiusArray[0] = 0.0f;
		}
		return significant;
	}

	public boolean hasMinPoints() {
		// True when at least four coordinates, that is two points, are stored.
		return this.values.size() >= 4;
	}

	public boolean addPoint(float x, float y) {
		// A point equal to the last stored one is rejected with false; only the immediate
		// predecessor is compared.
		if (this.count != 0
				&& this.values.get((this.count - 2)).floatValue() == x
				&& this.values.get((this.count - 1)).floatValue() == y) {
			return false;
		}

		this.values.add(this.count++, x);
		this.values.add(this.count++, y);

		return true;
	}

	public boolean isEmpty() {
		return this.count == 0;
	}

	public float getLastX() {
		return this.values.get(this.count - 2).floatValue();
	}

	public float getLastY() {
		return this.values.get(this.count - 1).floatValue();
	}

	public void reset() {
		this.values.clear();
		this.count = 0;
	}

	public Curve toPath() {
		// Copies the coordinates in key order into the interleaved x,y array that Curve takes.
		float[] pts = new float[this.count];
		for (int i = 0; i < this.count; i++) {
			pts[i] = this.values.get(i).floatValue();
		}
		return new Curve(pts);
	}
}
