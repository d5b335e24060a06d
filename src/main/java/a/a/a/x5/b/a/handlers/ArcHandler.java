/*
 * Handles a CustomShape node by moving the page context's current position to the location of the
 * shape's bounds. It draws nothing.
 */
package a.a.a.x5.b.a.handlers;

import a.a.a.x5.b.a.convert.ValueConverter;
import layout.page.RenderContext;
import app.elements.CustomShape;
import app.image.composite.FrameNode;

public class ArcHandler extends ShapeHandler {

    @Override
    protected final void visitShape(final RenderContext renderContext, final FrameNode node) {
        final CustomShape elem = ValueConverter.coerce(node, CustomShape.class);
        // Nodes of any other type leave the position unchanged.
        if (elem == null) {
            return;
        }
        renderContext.getPage().getContext().setPosition(elem.getBounds().location());
    }
}
