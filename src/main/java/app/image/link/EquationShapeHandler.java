/*
 * Builds an enhanced custom-shape geometry in two phases around child building. The style step
 * stores the view box. The finish step runs after child nodes such as formulas have been built. It
 * substitutes formula values into the enhanced path text and parses the result into the geometry's
 * path, scaled from view-box units onto the parent CustomShape's bounds and offset by that
 * parent's location.
 */
package app.image.link;

import a.a.a.x5.b.a.array.FloatOps;
import a.a.a.x5.b.a.array.StringUtils2;
import app.convert.Disposable2;
import a.a.a.x5.b.a.expression.ExpressionEvaluator;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.decode.svg.PathParser;
import app.elements.EnhancedGeometry;
import app.elements.Equation;
import app.elements.CustomShape;
import app.decode.svg.StyleResolver;
import app.decode.svg.SvgShapeUtil;
import app.image.composite.FrameNode;
import app.imaging.FloatPoint;
import app.imaging.FloatRect;
import app.schema.validate.Node3;
import a.a.a.x5.collections.GrowableList;
import odf.draw.OdfDocument;

public class EquationShapeHandler extends ShapeHandler {
    @Override
    protected final void processStyle(OdfDocument doc, FrameNode bnd, Node3 node) {
        EnhancedGeometry es = ValueConverter.coerce(bnd, EnhancedGeometry.class);
        if (es == null) return;
        if (node == null) return;
        es.setViewBox(SvgShapeUtil.readViewBox(node.getAttributes()));
    }

    @Override
    protected final void finish(OdfDocument doc, FrameNode bnd, Node3 node) {
        EnhancedGeometry es = ValueConverter.coerce(bnd, EnhancedGeometry.class);
        if (es == null) return;
        if (node == null) return;
        CustomShape layer = ValueConverter.coerce(es.getParent(), CustomShape.class);
        float widthScale, heightScale;
        // Scale 1 and a zero origin are kept when the parent is not a CustomShape, so the path is
        // then parsed in raw view-box units.
        widthScale = heightScale = 1;
        FloatPoint startPos = FloatPoint.zero();
        if (layer != null) {
            // Each axis falls back to 1 when either the shape size or the view-box size is not
            // positive, which avoids a division by zero. For example, a 200-wide shape over a
            // 100-wide view box scales x by 2.
            widthScale = (layer.getBounds().width() > 0 && es.getViewBox().width() > 0) ? layer.getBounds().width() / es.getViewBox().width() : 1.0f;
            heightScale = (layer.getBounds().height() > 0 && es.getViewBox().height() > 0) ? layer.getBounds().height() / es.getViewBox().height() : 1.0f;
            layer.getBounds().location().copyTo(startPos);
        }

        String pathData = SvgShapeUtil.getAttribute(node.getAttributes(), "draw:enhanced-path");

        String modifiers = SvgShapeUtil.getAttribute(node.getAttributes(), "draw:modifiers");
        // The formulas are resolved against the modifiers attribute and the view box before any of
        // their values are read below.
        GrowableList.Enumerator<Equation> mods = StyleResolver.resolveStyles(es.getFormulas(), modifiers,
                FloatRect.fromIntRect(es.getViewBox())).enumerator();
        try {
            // substitute each "?name " reference with the formula's value
            while (mods.hasNext()) {
                Equation f = mods.next();
                // The trailing space in both key and replacement keeps "?f1 " from matching inside
                // "?f10 " and keeps the substituted numbers separated.
                pathData = StringUtils2.replaceString(pathData, StringUtils2.concatStrings("?", f.getName(), " "),
                        StringUtils2.concatStrings(FloatOps.toText(f.getValue(),
                                                   ExpressionEvaluator.DEFAULT_LOCALE)," "));
            }
        } finally {
            // The finally block disposes the enumerator even if a substitution throws, but only
            // when it implements Disposable2.
            if (ValueConverter.isIteratorOf(mods, Disposable2.class)) {
                mods.dispose();
            }
        }

        // The scaled path is offset by the parent's location. Unlike the other path handlers, it
        // passes false for the last flag.
        es.setPath(PathParser.parsePath(pathData, es, widthScale, heightScale, startPos.copy(), false));

        es.setType(SvgShapeUtil.getAttribute(node.getAttributes(), "draw:type"));
    }
}
