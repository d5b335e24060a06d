/*
 * Stores a path's svg:d text and parses it into the path. The path is scaled from the view box
 * onto the bounds set by the inherited style step and starts at the bounds' location.
 */
package app.image.link;

import a.a.a.x5.b.a.convert.ValueConverter;
import app.elements.DrawPath;
import app.decode.svg.PathParser;
import app.decode.svg.SvgShapeUtil;
import app.image.composite.FrameNode;
import app.imaging.FloatPoint;
import app.imaging.IntRect;
import app.schema.validate.Node3;

public class TextPathHandler extends StyledElementHandler {

    @Override
    protected final void processElement(FrameNode bnd, Node3 node) {
        DrawPath tps = ValueConverter.coerce(bnd, DrawPath.class);
        if (tps == null) return;
        if (node == null) return;
        tps.setPathData(SvgShapeUtil.getAttribute(node.getAttributes(), "svg:d"));
        SvgShapeUtil.getAttribute(node.getAttributes(), "draw:style-name");
        SvgShapeUtil.getAttribute(node.getAttributes(), "draw:layer");
        SvgShapeUtil.getAttribute(node.getAttributes(), "draw:text-style-name");
        IntRect svb = SvgShapeUtil.readViewBox(node.getAttributes());

        double widthScale, heightScale;

        // Unlike the polygon and connector handlers, these ratios keep their sign, and a zero
        // view-box size falls back to 1. For example, bounds of 300 by 150 over a 100 by 100 view
        // box give scales of 3 and 1.5.
        widthScale = (svb.width() > 0) ? (double) tps.getBounds().width() / svb.width() : 1.0;
        heightScale = (svb.height() > 0) ? (double) tps.getBounds().height() / svb.height() : 1.0;

        FloatPoint startPos = tps.getBounds().location();

        tps.setPath(PathParser.parsePath(tps.getPathData(), tps, widthScale, heightScale, startPos.copy(), true));
    }
}
