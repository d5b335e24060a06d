/*
 * Handles a TextMeasure by widening the render context's spacing by the measured height of its
 * text in its own style's font. Mode 3 also adds a single-space segment marked not visible.
 */
package a.a.a.x5.b.a.handlers;

import a.a.a.x5.b.a.convert.ValueConverter;
import app.decode.svg.ShapeConverter;
import app.draw.style.TextMetrics;
import layout.page.RenderContext;
import app.imaging.FloatSize;
import app.elements.TextMeasure;
import app.image.composite.FrameNode;

public class TextPlacementHandler extends BaseElementHandler {

    @Override
    protected final void renderNode(final RenderContext renderContext, final FrameNode node) {
        final TextMeasure span = ValueConverter.coerce(node, TextMeasure.class);
        if (span == null) {
            return;
        }
        if (span.getText() == null) {
            return;
        }

        final TextMetrics font = ShapeConverter.convertFont(span.getStyle().getShapes());

        // The height is added to the width component, e.g. spacing 40 x 20 and measured height 12
        // give 52 x 20.
        renderContext.setSpacing(new FloatSize(renderContext.getSpacing().getWidth() + font.measureBounds(span.getText()).getHeight(),
                renderContext.getSpacing().getHeight()));

        if (span.getMode() == 3) {
            renderContext.getPage().addSegment(" ", font, span.getStyle().getDepth(), span.getStyle().getStrokeIndex(),
                    span.getStyle().getSpacing(), false);
        }
    }
}
