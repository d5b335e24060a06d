/*
 * Copies the six affine elements of a Transform2D into an AffineMatrix in the order scale X, shear
 * Y, shear X, scale Y, translate X, translate Y, with no other change.
 */
package doc.render.convert;

import a.a.a.x5.b.a.paint2.AffineMatrix;
import app.imaging.Transform2D;

/**
 * Converts an imaging transform (app.imaging) into the drawing context's matrix, element for
 * element.
 */
public final class MatrixConverter
{
    public static AffineMatrix toMatrix(final Transform2D transform) {
        return new AffineMatrix(transform.getScaleX(), transform.getShearY(), transform.getShearX(), transform.getScaleY(), transform.getTranslateX(), transform.getTranslateY());
    }
}
