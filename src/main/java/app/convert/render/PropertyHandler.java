/*
 * Handles the nofill path command by clearing the context's enabled flag, which
 * PathCommands.commit reads as the fill flag.
 */
package app.convert.render;

import layout.page.ContentVisitor;
import layout.page.RenderContext;
import app.image.composite.FrameNode;

/**
 * The nofill command of a path (F): the current set of sub-paths is not filled when it ends.
 */
public class PropertyHandler extends ContentVisitor {

    @Override
    protected final void visitNode(final RenderContext renderContext, final FrameNode node) {
        renderContext.setEnabled(false);
    }
}
