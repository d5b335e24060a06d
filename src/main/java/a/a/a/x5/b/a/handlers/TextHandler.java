/*
 * Adds a TextNode's text to the page as one segment. The segment uses the render context's current
 * style (font from its shapes, depth, stroke index, spacing) and the context's visibility flag;
 * null text adds nothing.
 */
package a.a.a.x5.b.a.handlers;

import a.a.a.x5.b.a.convert.ValueConverter;
import app.decode.svg.ShapeConverter;
import app.draw.style.TextMetrics;
import layout.page.ContentVisitor;
import layout.page.RenderContext;
import app.elements.TextNode;
import app.image.composite.FrameNode;
import app.shapes.ShapeStyle;

public class TextHandler extends ContentVisitor {

    @Override
    protected final void visitNode(final RenderContext renderContext, final FrameNode node) {
        final TextNode content = ValueConverter.coerce(node, TextNode.class);
        if (content == null) {
            return;
        }
        if (content.getText() == null) {
            return;
        }

        // Taken from the context, not the node, so it is whatever style BaseElementHandler or
        // TextRunHandler applied most recently.
        final ShapeStyle style = renderContext.getStyle();
        final TextMetrics font = ShapeConverter.convertFont(style.getShapes());

        renderContext.getPage().addSegment(content.getText(), font,
                style.getDepth(), style.getStrokeIndex(), style.getSpacing(), renderContext.isVisible());
    }
}
