/*
 * Handles a TextSpan by shifting the current position right by its style's spacing and making that
 * style current. It then adds the span's content as a page segment.
 */
package a.a.a.x5.b.a.handlers;

import a.a.a.x5.b.a.convert.ValueConverter;
import app.decode.svg.ShapeConverter;
import app.draw.style.TextMetrics;
import layout.page.RenderContext;
import app.imaging.FloatPoint;
import app.elements.TextSpan;
import app.image.composite.FrameNode;
import app.shapes.ShapeStyle;

public class TextRunHandler extends BaseElementHandler {

    @Override
    protected final void renderNode(final RenderContext renderContext, final FrameNode node) {
        final TextSpan run = ValueConverter.coerce(node, TextSpan.class);
        if (run == null) {
            return;
        }

        final FloatPoint position = renderContext.getPage().getContext().getPosition();
        final ShapeStyle style = run.getStyle();
        // The shift and the style change happen even when the content turns out to be null.
        renderContext.getPage().getContext().setPosition(new FloatPoint(position.getX() + style.getSpacing(), position.getY()));
        // Replaces the style set in visitNode; afterVisit later restores the style saved before
        // this node.
        renderContext.setStyle(style);

        final String text = run.getContent();
        if (text == null) {
            return;
        }

        final TextMetrics font = ShapeConverter.convertFont(style.getShapes());
        renderContext.getPage().addSegment(text, font,
                style.getDepth(), style.getStrokeIndex(), style.getSpacing(), renderContext.isVisible());
    }
}
