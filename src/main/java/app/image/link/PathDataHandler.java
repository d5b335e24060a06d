/*
 * Parses a page's svg:d path data, starting at the origin. Each axis is scaled by 11.820001
 * divided by the view-box size, so the full view box spans 11.820001 units on both axes.
 */
package app.image.link;

import a.a.a.x5.b.a.convert.ValueConverter;
import app.elements.Page;
import app.decode.svg.PathParser;
import app.decode.svg.SvgShapeUtil;
import app.image.composite.FrameNode;
import app.imaging.FloatPoint;
import app.imaging.FloatRect;
import app.schema.validate.Node3;
import odf.draw.OdfDocument;

public class PathDataHandler extends ShapeHandler {
    @Override
    protected final void processStyle(OdfDocument doc, FrameNode bnd, Node3 node) {
        Page page = ValueConverter.coerce(bnd, Page.class);
        if (page == null) return;
        String pathData = SvgShapeUtil.getAttribute(node.getAttributes(), "svg:d");
        SvgShapeUtil.getAttribute(node.getAttributes(), "draw:name");
        FloatRect vBox = FloatRect.fromIntRect(SvgShapeUtil.readViewBox(node.getAttributes()));
        // For example, a view box 100 wide gives a width scale of 0.11820001, and one 50 high
        // gives a height scale of 0.23640002.
        float widthScale = 11.820001f / vBox.width();
        float heightScale = 11.820001f / vBox.height();

        page.setPath(PathParser.parsePath(pathData, page, widthScale, heightScale, FloatPoint.zero(), true));
    }
}
