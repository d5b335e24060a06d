/*
 * Holds a start point, an end value and the shape's bounds computed from that end's coordinates;
 * the calculators pass the segment direction vector as the end. create picks CompoundMarginData
 * for compound shapes, so callers need not check the shape type.
 */
package a.a.a.x5.b.a.path;

import a.a.a.x5.b.a.paint.FloatPoint;
import app.stroke2.CompoundShape;
import app.stroke2.Shape2;

import java.util.List;

public class MarginData {

    public FloatPoint start;
    public FloatPoint end;
    public Quad bounds;
    
    protected MarginData(Shape2 shape, FloatPoint start, FloatPoint end) {
        this.start = start;
        // Bounds are computed once, here; reassigning end later does not recompute them.
        this.bounds = shape.computeBounds(end.getX(), end.getY());
        this.end = end;
    }

    public static MarginData createFromCoords(Shape2 shape, float startX, float startY, float endX, float endY) {
        return create(shape, new FloatPoint(startX, startY), new FloatPoint(endX, endY));
    }
    
    public static MarginData create(Shape2 shape, FloatPoint start, FloatPoint end) {
        if (shape.isCompound()) {
            return new CompoundMarginData((CompoundShape)shape, start, end);
        } else {
            return new MarginData(shape, start, end);
        }
    }

    public boolean isCompound() {
        return false;
    }

    /**
     * Callers must check isCompound first; only CompoundMarginData overrides this to return its
     * children.
     */
    public List<MarginData> getChildren() {
        throw new UnsupportedOperationException("Not CompoundMarginData does not support CompoundMargins");
    }
    
}
