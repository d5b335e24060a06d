/*
 * Forwards path commands to the next sink after passing each coordinate through an affine matrix.
 * The matrix is read from an AffineTransform once, at construction.
 */
package app.render.transform2;

import geometry.path.PathSink;

import java.awt.geom.AffineTransform;

/**
 * PathSink that applies an affine transform to every coordinate
 * before forwarding to the next sink.
 */
public class AffineSink implements PathSink {

    private final PathSink next;
    // AffineTransform's m00/m01/m10/m11/m02/m12 as floats
    private final float m00, m01, m10, m11, tx, ty;

    /**
     * The coefficients are copied as floats, so later changes to `at` do not reach this sink, and
     * double precision is lost.
     */
    public AffineSink(PathSink next, AffineTransform at) {
        this.next = next;
        this.m00 = (float) at.getScaleX();
        this.m01 = (float) at.getShearX();
        this.m10 = (float) at.getShearY();
        this.m11 = (float) at.getScaleY();
        this.tx = (float) at.getTranslateX();
        this.ty = (float) at.getTranslateY();
    }

    @Override
    public void moveTo(float x, float y) {
        // AffineTransform.transform applies: x' = m00*x + m01*y + tx;
        //                                    y' = m10*x + m11*y + ty
        float nx = m00 * x + m01 * y + tx;
        float ny = m10 * x + m11 * y + ty;
        next.moveTo(nx, ny);
    }

    @Override
    public void lineTo2(float x, float y) {
        // Example: scale 2 plus translation (1,0) maps (3,4) to (7,8).
        float nx = m00 * x + m01 * y + tx;
        float ny = m10 * x + m11 * y + ty;
        next.lineTo2(nx, ny);
    }

    @Override
    public void curveTo(float x1, float y1, float x2, float y2, float x3, float y3) {
        float a1 = m00 * x1 + m01 * y1 + tx;
        float b1 = m10 * x1 + m11 * y1 + ty;
        float a2 = m00 * x2 + m01 * y2 + tx;
        float b2 = m10 * x2 + m11 * y2 + ty;
        float a3 = m00 * x3 + m01 * y3 + tx;
        float b3 = m10 * x3 + m11 * y3 + ty;
        next.curveTo(a1, b1, a2, b2, a3, b3);
    }

    @Override
    public void quadTo2(float x1, float y1, float x2, float y2) {
        float a1 = m00 * x1 + m01 * y1 + tx;
        float b1 = m10 * x1 + m11 * y1 + ty;
        float a2 = m00 * x2 + m01 * y2 + tx;
        float b2 = m10 * x2 + m11 * y2 + ty;
        next.quadTo2(a1, b1, a2, b2);
    }

    /**
     * closePath and done carry no coordinates, so they are forwarded as they are.
     */
    @Override
    public void closePath() {
        next.closePath();
    }

    @Override
    public void done() {
        next.done();
    }
}
