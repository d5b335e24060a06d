/*
 * Mutable holder for a converted glyph: a PathItemList plus start, end, min and max points and
 * outer and inner ShapeStyle values, each written and read through plain setters and getters that
 * store and return the given reference without checks.
 */
package graphics.path;

import a.a.a.x5.b.a.paint.FloatPoint;
import a.a.a.x5.b.a.paint2.ShapeStyle;

public class GlyphInfo {
    private FloatPoint startPoint;
    private FloatPoint endPoint;

    /**
     * Every field stays null until its setter runs; for glyph paths with close marks
     * GlyphPathConverter.buildPath fills only the path, so callers must accept null points and
     * shapes.
     */
    private PathItemList path;
    private FloatPoint minPoint;
    private FloatPoint maxPoint;
    private ShapeStyle outerShape;
    private ShapeStyle innerShape;

    public PathItemList getPath() {
        return path;
    }

    public void setStartPoint(FloatPoint startPoint) {
        this.startPoint = startPoint;
    }

    public void setOuterShape(ShapeStyle outerShape) {
        this.outerShape = outerShape;
    }

    public void setPath(PathItemList path) {
        this.path = path;
    }

    public FloatPoint getStartPoint() {
        return startPoint;
    }

    public void setEndPoint(FloatPoint endPoint) {
        this.endPoint = endPoint;
    }

    public void setInnerShape(ShapeStyle innerShape) {
        this.innerShape = innerShape;
    }

    public FloatPoint getEndPoint() {
        return endPoint;
    }

    public void setMinPoint(FloatPoint minPoint) {
        this.minPoint = minPoint;
    }

    public FloatPoint getMinPoint() {
        return minPoint;
    }

    public void setMaxPoint(FloatPoint maxPoint) {
        this.maxPoint = maxPoint;
    }

    public FloatPoint getMaxPoint() {
        return maxPoint;
    }

    public ShapeStyle getOuterShape() {
        return outerShape;
    }

    public ShapeStyle getInnerShape() {
        return innerShape;
    }
}
