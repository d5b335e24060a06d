/*
 * Renders an image node by passing its loaded bytes and a target rectangle to the page's
 * drawImageBytes. The rectangle comes from the parent when the parent converts to StyledShape, and
 * from the render context otherwise.
 */
package app.convert.render;

import a.a.a.x5.b.a.convert.ValueConverter;
import app.elements.ImageData;
import app.image.composite.FrameNode;
import app.imaging.FloatRect;
import app.shapes.StyledShape;
import layout.page.ContentVisitor;
import layout.page.RenderContext;

/**
 * Draws an image (draw:image) over the bounds of the frame that holds it, or over the context's
 * bounds when its parent has none. An image whose bytes did not load draws nothing.
 */
public class ImageDataHandler extends ContentVisitor {

    @Override
    protected final void visitNode(final RenderContext renderContext, final FrameNode node) {
        final ImageData image = ValueConverter.coerce(node, ImageData.class);
        if (image == null || image.getBytes() == null) {
            return;
        }
        final StyledShape frame = ValueConverter.coerce(image.getParent(), StyledShape.class);
        final FloatRect bounds = frame != null ? frame.getBounds() : renderContext.getBounds();
        renderContext.getPage().drawImageBytes(bounds, image.getBytes());
    }
}
