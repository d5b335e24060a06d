/*
 * Handles a TextParagraph. renderNode adds a point at the current position using the paragraph
 * style's radius and layer, then adds the style's offset to Y. finishNode flushes the page content
 * and adds the offset to Y again. Both steps run while BaseElementHandler has the node's style
 * applied.
 */
package a.a.a.x5.b.a.handlers;

import a.a.a.x5.b.a.convert.ValueConverter;
import layout.page.PageLayout;
import layout.page.RenderContext;
import app.imaging.FloatPoint;
import app.shapes.StyledShape;
import app.elements.TextParagraph;
import app.image.composite.FrameNode;

public class OffsetHandler extends BaseElementHandler {

    @Override
    protected final void renderNode(final RenderContext renderContext, final FrameNode node) {
        final StyledShape element = ValueConverter.coerce(node, TextParagraph.class);
        if (element == null) {
            return;
        }

        renderContext.getPage().addPoint(
                renderContext.getPage().getContext().getPosition(), element
                        .getStyle().getRadius(), element.getStyle().getLayer());

        final FloatPoint offset = renderContext.getPage().getContext().getPosition();
        // The offset is applied twice per paragraph: offset 12 from y 100 gives 112 here and 124
        // after finishNode.
        renderContext.getPage().getContext().setPosition(new FloatPoint(offset.getX(), offset.getY() + element.getStyle().getOffset()));
    }

    @Override
    protected final void finishNode(final RenderContext renderContext, final FrameNode node) {
        final StyledShape element = ValueConverter.coerce(node, TextParagraph.class);
        if (element == null) {
            return;
        }

        final PageLayout slide = renderContext.getPage();
        slide.flushContent();
        slide.getContext().setPosition(new FloatPoint(slide.getContext().getPosition().getX(), slide.getContext().getPosition().getY() + element.getStyle().getOffset()));
        
    }
}
