/*
 * Applies and restores a node's own style through BaseElementHandler while drawing nothing itself.
 */
package a.a.a.x5.b.a.handlers;

import layout.page.RenderContext;
import app.image.composite.FrameNode;

public class NoOpHandler extends BaseElementHandler {

    @Override
    protected final void renderNode(final RenderContext renderContext, final FrameNode node) {
        return;
    }
}
