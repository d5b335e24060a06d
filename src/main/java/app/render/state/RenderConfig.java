/*
 * Groups the shape and stroker used for rendering with paired primary and secondary working
 * objects. The two Quad passes and two PathItemList filters are created once and stay final. The
 * point buffers and curve segments are public, start null, and are assigned by other code.
 */
package app.render.state;

import a.a.a.x5.b.a.path.Quad;
import graphics.path.PathItemList;
import a.a.a.x5.b.a.paint.FloatPoint;
import geometry.CurveFactory;
import app.stroke.outline.Stroker;
import app.stroke2.Shape2;

public class RenderConfig
{

    public final Shape2 context;

    public final Stroker options;

    public final Quad primaryPass;

    public final Quad secondaryPass;

    public final PathItemList primaryFilter;

    public final PathItemList secondaryFilter;

    public FloatPoint primaryBuffer;

    public FloatPoint secondaryBuffer;

    public FloatPoint tertiaryBuffer;

    public FloatPoint quaternaryBuffer;

    public CurveFactory.CurveSegment primaryTexture;

    public CurveFactory.CurveSegment secondaryTexture;

    public RenderConfig(Shape2 shape, Stroker options)
    {
        primaryPass = new Quad();
        secondaryPass = new Quad();
        primaryFilter = new PathItemList();
        secondaryFilter = new PathItemList();
        context = shape;
        this.options = options;
    }

}
