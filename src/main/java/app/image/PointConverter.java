/*
 * Converts integer points into float types; toPoints builds an array that starts with a copy of
 * the given point.
 */
package app.image;

import app.imaging.FloatPoint;
import app.imaging.IntPoint;
import a.a.a.x5.b.a.paint.FloatDimension;

public final class PointConverter {

	public static FloatDimension toDimension(IntPoint p) {
		return new FloatDimension(p.getX(), p.getY());
	}

	public static FloatPoint[] toPoints(IntPoint[] points, FloatPoint where) {
		// One extra slot: two input points give three results, with the copy of where at index 0.
		FloatPoint[] results = new FloatPoint[points.length + 1];
		results[0] = where.copy();
		for (int i = 0; i < points.length; i++) {
			results[i + 1] = new FloatPoint(points[i].getX(), points[i].getY());
		}
		return results;

	}
	
}
