/*
 * Sets a line's start and end points from the node's attributes and derives its bounds from those
 * two points.
 */
package app.image.link;

import a.a.a.x5.b.a.convert.ValueConverter;
import app.elements.DrawLine;
import app.decode.svg.SvgShapeUtil;
import app.image.composite.FrameNode;
import app.imaging.FloatPoint;
import app.imaging.FloatRect;
import app.schema.validate.Node3;

public class LineHandler extends StyledElementHandler {

    @Override
    protected final void processElement(FrameNode bnd, Node3 node) {
        DrawLine ls = ValueConverter.coerce(bnd, DrawLine.class);
        if (ls == null) return;
        if (node == null) return;
        FloatPoint p1, p2;
        p1 = new FloatPoint();
        p2 = new FloatPoint();
        // One-element arrays let readLineEnds replace the points, and the results are then copied
        // back into p1 and p2.
        FloatPoint[] np1 = new FloatPoint[] {p1};
        FloatPoint[] np2 = new FloatPoint[] {p2};
        SvgShapeUtil.readLineEnds(node.getAttributes(), np1, np2);
        np1[0].copyTo(p1);
        np2[0].copyTo(p2);

        ls.setStart(p1.copy());
        ls.setEnd(p2.copy());
        // Width and height are end minus start and can be negative. A line from (10,20) to (4,30)
        // gives bounds at (10,20) sized -6 by 10.
        ls.setBounds(new FloatRect(ls.getStart().getX(), ls.getStart().getY(),
                ls.getEnd().getX() - ls.getStart().getX(), ls.getEnd().getY() - ls.getStart().getY()));
    }
}
