/*
 * Builds a matrix that rotates around origin so the horizontal axis turns toward endX; pos_y only
 * matters through its distance from origin, and when endX lies straight to the right or either
 * distance is zero, the new matrix is returned without any rotation.
 */
package app.geometry.util;

import a.a.a.x5.b.a.array.MathOps;
import a.a.a.x5.b.a.paint2.AffineMatrix;
import app.imaging.FloatPoint;
import doc.render.convert.PointConverter;

public final class ArcBuilder {
    public static AffineMatrix buildArc(FloatPoint origin, FloatPoint endX, FloatPoint pos_y) {
        AffineMatrix matrix = new AffineMatrix();
        if (!(origin.getX() < endX.getX() && origin.getY() == endX.getY())) {
            double lenX = GeometryUtil.distance(origin, endX);
            double lenY = GeometryUtil.distance(origin, pos_y);
            if (lenX > 0.0d && lenY > 0.0d) {
                double radians = MathOps.asin(((double) (endX.getY() - origin.getY())) / lenX);
                if (endX.getX() < origin.getX()) {
                    // asin only gives -90..90 degrees, so an endX left of origin is mirrored: endX
                    // (-5,0) from (0,0) gives asin 0, then π, so 180 degrees.
                    radians = 3.141592653589793d - radians;
                }
                matrix.rotateAround((float) GeometryUtil.toDegrees(radians), PointConverter.toPoint(origin));
            }
        }
        return matrix;
    }
}
