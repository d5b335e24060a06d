/*
 * Turns a stored stroke width into a final width for a given transform. The constructor derives a
 * per-axis scale once: it uses the transform's own diagonal when normalize is off and both entries
 * are non-zero, and otherwise uses FloatUtil.scaleFactors. If those do not give two factors, it
 * falls back to the determinant. scaleFor then raises the raw width so that, at the smaller axis
 * scale, it does not drop below minWidth, and multiplies the result by minWidth.
 */
package app.stroke;

import a.a.a.x5.b.a.paint2.AffineMatrix;
import geometry.path.PathSegment;
import shape.path.FloatUtil;

import java.awt.geom.AffineTransform;

/**
 * Resolves a recorded stroke width to an actual pixel width.
 */
public class ScaleFactor {

    private final PathSegment limits;
    /**
     * Minimum width and final multiplier; the short constructor sets it to 2.
     */
    private final float minWidth;

    private float scaleX = 1f;
    private float scaleY = 1f;
    /**
     * Set when scaleFactors did not return two values; scaleFor then uses inverseScale instead of
     * the axis scales.
     */
    private boolean degenerate = false;
    /**
     * Stays 1 when the determinant is zero, so a degenerate transform then simply multiplies the
     * raw width by minWidth.
     */
    private float inverseScale = 1f;

    public ScaleFactor(AffineTransform transform, PathSegment limits,
                boolean normalize) {
        this(transform, limits, normalize, 2f);
    }

    public ScaleFactor(AffineTransform transform, PathSegment limits,
                boolean normalize, float minWidth) {
        this.limits = limits;
        this.minWidth = minWidth;

        if (!normalize && transform.getScaleX() != 0 && transform.getScaleY() != 0) {
            scaleX = (float)transform.getScaleX();
            scaleY = (float)transform.getScaleY();
        } else {
            // Absolute values are used so that mirrored axes still give positive scales.
            float[] scale = FloatUtil.scaleFactors(AffineMatrix.wrap(transform));
            if (scale.length == 2) {
                scaleX = Math.abs(scale[0]);
                scaleY = Math.abs(scale[1]);
            } else {
                degenerate = true;
                float det = FloatUtil.determinant(
                    AffineMatrix.wrap(transform));
                if (Math.abs(det) > 0) {
                    inverseScale = minWidth / det;
                }
            }
        }
    }

    /**
     * Compute the resolved pen width for a given raw width value.
     * 
     * @param rawWidth the stored width; non-positive values are treated as 1
     * @return resolved pixel width
     */
    public float scaleFor(float rawWidth) {
        // Non-positive widths are treated as 1 before scaling.
        if (rawWidth <= 0f) rawWidth = 1f;

        float widthFactor;

        if (degenerate) {
            widthFactor = rawWidth * inverseScale;
        } else {
            float scaleGeneral = limits.getPixelScale();
            // The smaller axis scale wins; with minWidth 2, scaleX 0.5, scaleY 1, pixel scale 1
            // and raw width 1, the floor is 2 / 0.5 = 4.
            if (scaleX == scaleY || scaleX < scaleY) {
                widthFactor = Math.max(rawWidth,
                    minWidth / (scaleX * scaleGeneral));
            } else {
                widthFactor = Math.max(rawWidth,
                    minWidth / (scaleY * scaleGeneral));
            }
        }

        // Continuing that example, 4 times 2 returns 8.
        return widthFactor * minWidth;
    }
}
