/*
 * Sets the page context's current position to the location of the render context's bounds,
 * ignoring the node.
 */
package a.a.a.x5.b.a.handlers;

import layout.page.ContentVisitor;
import layout.page.RenderContext;
import app.engine.drawing.StateHolder;
import app.image.composite.FrameNode;

public class MoveToHandler extends ContentVisitor {

    @Override
    protected final void visitNode(final RenderContext renderContext, final FrameNode node) {
        StateHolder gst = renderContext.getPage().getContext();
        gst.setPosition(renderContext.getBounds().location());
    }
}
