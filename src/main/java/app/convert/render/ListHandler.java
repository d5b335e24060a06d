/*
 * Renders list elements as nothing at all, so the list leaves no marks of its own on the page.
 */
package app.convert.render;

import a.a.a.x5.b.a.handlers.BaseElementHandler;
import app.image.composite.FrameNode;
import layout.page.RenderContext;

/**
 * A list (text:list) draws nothing itself: its style is applied while its items, its children,
 * are laid out.
 */
public class ListHandler extends BaseElementHandler {

    @Override
    protected final void renderNode(final RenderContext renderContext, final FrameNode node) {
    }
}
