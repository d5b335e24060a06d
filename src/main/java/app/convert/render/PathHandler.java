/*
 * Renders a path shape in three steps. It seeds the context position from the shape's bounds, runs
 * the commands through PathCommands.drawPath, then finishes with PathCommands.commit, which reads
 * the fill and stroke flags the commands left.
 */
package app.convert.render;

import a.a.a.x5.b.a.convert.ValueConverter;
import a.a.a.x5.b.a.handlers.BaseElementHandler;
import app.elements.DrawPath;
import app.image.composite.FrameNode;
import layout.page.RenderContext;

/**
 * Draws a path shape (draw:path): its svg:d commands in one batch from the shape's location, then
 * fills and strokes it as its commands say.
 */
public class PathHandler extends BaseElementHandler {

    @Override
    protected final void renderNode(final RenderContext renderContext, final FrameNode node) {
        final DrawPath shape = ValueConverter.coerce(node, DrawPath.class);
        // A missing or empty command list draws nothing and leaves the position unchanged.
        if (shape == null || shape.getPath() == null || shape.getPath().length == 0) {
            return;
        }
        // Relative commands start from the shape's location.
        renderContext.getPage().getContext().setPosition(shape.getBounds().location());
        PathCommands.drawPath(renderContext, shape.getPath());
        // This call must follow drawPath, because commit reads the flags that drawPath reset and
        // the commands may have cleared.
        PathCommands.commit(renderContext);
    }
}
