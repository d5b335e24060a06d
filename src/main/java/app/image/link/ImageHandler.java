/*
 * Reads a polygon's points from the node's attributes. It scales them from view-box units onto the
 * bounds that the inherited style step has just set, and offsets them by the bounds' location.
 */
package app.image.link;

import a.a.a.x5.b.a.array.MathOps;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.elements.DrawPolygon;
import app.decode.svg.SvgShapeUtil;
import app.image.composite.FrameNode;
import app.imaging.FloatRect;
import app.imaging.IntRect;
import app.schema.validate.AttributeMap;
import app.schema.validate.Node3;

public class ImageHandler extends StyledElementHandler {
    @Override
    protected final void processElement(FrameNode bnd, Node3 node) {
        DrawPolygon ps = ValueConverter.coerce(bnd, DrawPolygon.class);
        if (ps == null) return;
        if (node == null) return;
        AttributeMap attrs = node.getAttributes();
        
        IntRect svb = SvgShapeUtil.readViewBox(attrs);
        FloatRect rect = ps.getBounds();

        double widthScale, heightScale;

        // The scale is an absolute ratio, so a negative bounds size still scales positively, and a
        // zero view-box size falls back to 1. A 50-wide rectangle over a 100-wide view box gives
        // an x scale of 0.5.
        widthScale =  (svb.width() > 0) ? MathOps.absFloat(rect.width() / svb.width()) : 1.0;
        heightScale =  (svb.height() > 0) ? MathOps.absFloat(rect.height() / svb.height()) : 1.0;
        ps.setPoints(SvgShapeUtil.readPoints(attrs, (float) widthScale, (float) heightScale, rect.location()));
    }
}
