/*
 * Renders list items as nothing at all; only their children produce output.
 */
package app.convert.render;

import app.image.composite.FrameNode;
import layout.page.ContentVisitor;
import layout.page.RenderContext;

/**
 * A list item (text:list-item) draws nothing itself; its paragraphs are its children.
 */
public class ListItemHandler extends ContentVisitor {

    @Override
    protected final void visitNode(final RenderContext renderContext, final FrameNode node) {
    }
}
