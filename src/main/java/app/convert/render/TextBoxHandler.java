/*
 * Handles the nostroke path command by clearing the context's wrapped flag, which
 * PathCommands.commit reads as the stroke flag.
 */
package app.convert.render;

import layout.page.ContentVisitor;
import layout.page.RenderContext;
import app.image.composite.FrameNode;

/**
 * The nostroke command of a path (S): the current set of sub-paths is not stroked when it ends.
 */
public class TextBoxHandler extends ContentVisitor {

    @Override
    protected final void visitNode(final RenderContext renderContext, final FrameNode node) {
        renderContext.setWrapped(false);
    }
}
