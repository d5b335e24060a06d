/*
 * Holds mutable render working state: four FloatPoint buffers, a BezierCurve, a 16-float matrix
 * and 10 weights, all allocated in the constructor. texture and shader start null until they are
 * set.
 */
package app.render.state;

import a.a.a.x5.b.a.paint.FloatPoint;
import app.stroke2.Shape2;

public class RenderState
{

    public geometry.CurveFactory.CurveSegment texture;

    public Shape2 shader;

    public final FloatPoint vertices;

    public final FloatPoint indices;

    public final FloatPoint uniforms;

    public final FloatPoint colors;

    public final BezierCurve transform;

    public final float[] matrix;

    public final float[] weights;

    public RenderState()
    {
        texture = null;
        shader = null;
        vertices = new FloatPoint();
        indices = new FloatPoint();
        uniforms = new FloatPoint();
        colors = new FloatPoint();
        transform = new BezierCurve();
        matrix = new float[16];
        weights = new float[10];
    }
}
