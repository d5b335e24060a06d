/*
 * A mutable pair of points (x1, y1) and (x2, y2) stored as offsets, with helpers to clear, copy
 * and exchange them and to turn them into a curve segment placed at a given position and size.
 */
package a.a.a.x5.b.a.path;

import a.a.a.x5.b.a.paint.FloatPoint;
import geometry.CurveFactory;

public class Quad {

    public float x1;
    public float y1;
    public float x2;
    public float y2;

    public void reset() {
        this.x1 = 0;
        this.y1 = 0;
        this.x2 = 0;
        this.y2 = 0;
    }

    public void copyTo(Quad quad) {
        quad.x1 = this.x1;
        quad.y1 = this.y1;
        quad.x2 = this.x2;
        quad.y2 = this.y2;
    }

    /**
     * Exchanges the two points, x with x and y with y.
     */
    public void swap() {
        float t = this.x1;
        this.x1 = x2;
        this.x2 = t;
        t = this.y1;
        this.y1 = y2;
        this.y2 = t;
    }

    /**
     * Builds a curve segment from this quad's offsets placed at the given position and size.
     */
    public CurveFactory.CurveSegment toCurve(float x, float y, float w, float h) {
        float x1 = x + this.x1;
        float y1 = y + this.y1;
        float x2 = x + this.x2;
        float y2 = y + this.y2;
        float cx1 = x + w;
        float cy1 = y + h;
        // The first curve point is the midpoint of the two absolute points, the second is that
        // midpoint shifted by (w, h), and the third is the first absolute point. E.g. x=10, y=20,
        // w=4, h=6 with points (0,0) and (2,2) give (11,21), (15,27) and (10,20).
        return CurveFactory.createCurve(new FloatPoint((x2 + x1) / 2.0f, (y2 + y1) / 2.0f),
                new FloatPoint((this.x1 + cx1 + (cx1 + this.x2)) / 2.0f, (this.y1 + cy1 + (cy1 + this.y2)) / 2.0f),
                new FloatPoint(x1, y1));
    }
}
