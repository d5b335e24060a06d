/*
 * Builds a connector from its node. The end points come from the attributes, and the bounds span
 * from start to end. The svg:d path is then parsed with scales taken from those bounds against the
 * view box. Finally the first sub-path, if any, is marked absolute.
 */
package app.image.link;

import a.a.a.x5.b.a.convert.ValueConverter;
import a.a.a.x5.b.a.array.MathOps;
import app.elements.Connector;
import app.decode.svg.PathParser;
import app.decode.svg.SvgShapeUtil;
import app.image.composite.FrameNode;
import app.imaging.FloatPoint;
import app.imaging.FloatRect;
import app.imaging.IntRect;
import app.schema.validate.Node3;

public class PolylineHandler extends StyledElementHandler {
    @Override
    protected final void processElement(FrameNode bnd, Node3 node) {
        Connector ps = ValueConverter.coerce(bnd, Connector.class);
        if (ps == null) return;
        if (node == null) return;
        String pathData = SvgShapeUtil.getAttribute(node.getAttributes(), "svg:d");
        FloatPoint p1, p2;
        p1 = new FloatPoint();
        p2 = new FloatPoint();
        // One-element arrays let readLineEnds hand back points, which are copied into p1 and p2.
        FloatPoint[] np1 = new FloatPoint[] {p1};
        FloatPoint[] np2 = new FloatPoint[] {p2};
        SvgShapeUtil.readLineEnds(node.getAttributes(), np1, np2);
        np1[0].copyTo(p1);
        np2[0].copyTo(p2);
        ps.setStart(p1.copy());
        ps.setEnd(p2.copy());
        // The bounds must be set before the scales are computed, because the next steps read their
        // width and height.
        ps.setBounds(new FloatRect(ps.getStart().getX(), ps.getStart().getY(),
                ps.getEnd().getX() - ps.getStart().getX(), ps.getEnd().getY() - ps.getStart().getY()));
        IntRect svb = SvgShapeUtil.readViewBox(node.getAttributes());

        double widthScale, heightScale;
        
        // The scale is an absolute ratio, so a connector drawn right to left still scales
        // positively. For example, start x 50 and end x 10 give width -40, and over a 20-wide view
        // box the scale is 2. A zero view-box size falls back to 1.
        widthScale = (svb.width() > 0) ? MathOps.absFloat(ps.getBounds().width() / svb.width()) : 1.0;
        heightScale = (svb.height() > 0) ? MathOps.absFloat(ps.getBounds().height() / svb.height()) : 1.0;
        

        ps.setPath(PathParser.parsePath(pathData, ps, widthScale, heightScale, FloatPoint.zero(), true));

        // This guards against a path with no sub-paths, where index 0 would be out of range.
        if (ps.getSubPaths().length > 0) {
            ps.getSubPaths()[0].setAbsolute(true);
        }
    }
}
