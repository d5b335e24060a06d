/*
 * Renders a marker node by running its path commands through PathCommands.drawPath, then
 * committing the batch with commitFill.
 */
package app.convert.render;

import a.a.a.x5.b.a.convert.ValueConverter;
import app.elements.Page;
import app.image.composite.FrameNode;
import layout.page.ContentVisitor;
import layout.page.RenderContext;

/**
 * Draws a line-end marker (draw:marker) into the context it is placed with: its path in one batch,
 * filled and outlined, as a marker is a solid shape.
 */
public class PageHandler extends ContentVisitor {

    @Override
    protected final void visitNode(final RenderContext renderContext, final FrameNode node) {
        final Page marker = ValueConverter.coerce(node, Page.class);
        // A missing or empty path draws nothing.
        if (marker == null || marker.getPath() == null || marker.getPath().length == 0) {
            return;
        }
        PathCommands.drawPath(renderContext, marker.getPath());
        // commitFill is called directly rather than through PathCommands.commit, so fill or stroke
        // flags cleared inside the path do not change how the marker is drawn.
        renderContext.getPage().commitFill();
    }
}
