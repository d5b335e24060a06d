/*
 * Lays out a measure shape from its two end points. Both points are shifted by one offset whose
 * length is a fixed base, plus any arrow width, plus the wider of stroke and line width, along the
 * direction 90 degrees from the line's angle. The shifted points become the path ends, and the
 * bounds take their distance as width and the style's height.
 */
package app.image.link;

import a.a.a.x5.b.a.convert.ValueConverter;
import app.elements.DrawMeasure;
import a.a.a.x5.b.a.array.MathOps;
import app.decode.svg.ShapeConverter;
import app.decode.svg.SvgShapeUtil;
import app.image.composite.FrameNode;
import app.imaging.FloatPoint;
import app.imaging.FloatRect;
import app.schema.validate.Node3;

public class RotatedShapeHandler extends StyledElementHandler {
    @Override
    protected final void processElement(FrameNode bnd, Node3 node) {
        DrawMeasure cs = ValueConverter.coerce(bnd, DrawMeasure.class);
        if (cs == null) return;
        if (node == null) return;
        // Null-filled arrays let readLineEnds supply the points, which are used exactly as
        // returned.
        FloatPoint[] np1 = new FloatPoint[] {null};
        FloatPoint[] np2 = new FloatPoint[] {null};
        SvgShapeUtil.readLineEnds(node.getAttributes(), np1, np2);
        FloatPoint p1 = np1[0], p2 = np2[0];
        cs.setStart(p1);
        cs.setEnd(p2);

        float baseAngle = ShapeConverter.angleBetween(p1, p2);
        float baseWidth = cs.getStyle().getArrowWidth();
        // A nonzero arrow width is added to the base. For example, an arrow width of 4 gives
        // 35.52, and a stroke width of 2 with a line width of 1 then adds 2, for 37.52.
        if (baseWidth != 0.0f) {
            baseWidth = 31.520002f + cs.getStyle().getArrowWidth();
        } else {
            baseWidth = 31.520002f;
        }
        baseWidth += (cs.getStyle().getStrokeWidth() > cs.getStyle().getLineWidth() ?
                cs.getStyle().getStrokeWidth() : cs.getStyle().getLineWidth());
        // perpendicular to the connector, in radians
        double rotated = (baseAngle - 90.0f) * 0.017453292f;
        // Both ends move by the same vector, so the path stays parallel to the measured line.
        FloatPoint span = new FloatPoint(
                (float) MathOps.sin(rotated) * baseWidth,
                (float) MathOps.cos(rotated) * baseWidth);
        FloatPoint origin1 = new FloatPoint(cs.getStart().getX() - span.getX(), cs.getStart().getY() - span.getY());
        FloatPoint origin2 = new FloatPoint(cs.getEnd().getX() - span.getX(), cs.getEnd().getY() - span.getY());
        cs.setPathStart(origin1);
        cs.setPathEnd(origin2);

        // Because both ends moved alike, realSpan equals the distance between the original end
        // points.
        float realSpan = ShapeConverter.distance(cs.getPathStart(), cs.getPathEnd());
        FloatRect bound = new FloatRect(0, 0, realSpan, cs.getStyle().getBounds().getHeight());

        cs.setBounds(bound);
    }
}
