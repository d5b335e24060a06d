/*
 * Fixes how shape nodes render: renderNode is final and hands the node straight to visitShape,
 * which each concrete shape handler supplies.
 */
package a.a.a.x5.b.a.handlers;

import layout.page.RenderContext;
import app.image.composite.FrameNode;

/**
 * Handler for a node that draws a shape: the node's style is applied as for every element, then
 * the shape itself is drawn by visitShape.
 */
abstract class ShapeHandler extends BaseElementHandler {

    @Override
    protected final void renderNode(final RenderContext renderContext, final FrameNode node) {
        visitShape(renderContext, node);
    }

    protected abstract void visitShape(final RenderContext renderContext, final FrameNode node);
}
