/*
 * Transforms images with java.awt.image.AffineTransformOp, falling back to AffineRasterOp's
 * Graphics2D drawing for BGRA8888 images or when that op throws; both ops share one transform and
 * interpolation hint.
 */
package app.render.transform;

import app.image.factory.ImageFactory;

import java.awt.geom.AffineTransform;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;

public class TransformOp {
    private AffineTransformOp transformOp;
    private AffineRasterOp rasterOp;

    public TransformOp(AffineTransform m, int hint) {
        transformOp = new AffineTransformOp(m, hint);
        rasterOp = new AffineRasterOp(m, hint);
    }

    public BufferedImage filter(BufferedImage src, BufferedImage dst) {
        // Any Throwable from the op, errors included, is swallowed here.
        if(!ImageFactory.isBgra8888(src))
            try {
                return transformOp.filter( src, dst );
            } catch (Throwable ignore) {
                // fall back to drawing with Graphics2D
            }
        return rasterOp.drawInto( src, dst);
    }

}
