/*
 * Converts between an AffineMatrix and a Transform by copying six affine coefficients: toAffine
 * takes them in array order, and fromAffine reads M00, M10, M01, M11, M02, M12 in that order.
 */
package app.fonts.render;

import a.a.a.x5.b.a.paint2.AffineMatrix;
import app.draw.style.Transform;

public final class AffineConverter {
    public static Transform toAffine(AffineMatrix m) {
        float[] e = m.toArray();
        return new Transform(e[0], e[1], e[2], e[3], e[4], e[5]);
    }

    public static AffineMatrix fromAffine(Transform t) {
        return new AffineMatrix(
            t.getM00(), t.getM10(),
            t.getM01(), t.getM11(),
            t.getM02(), t.getM12());
    }
}
