/*
 * Fills the bounds rectangle of a StyledShape node on the page layout; nodes of any other type
 * produce no output.
 */
package a.a.a.x5.b.a.handlers;

import a.a.a.x5.b.a.convert.ValueConverter;
import layout.page.RenderContext;
import app.shapes.StyledShape;
import app.image.composite.FrameNode;

public class UseHandler extends ShapeHandler {

    @Override
    protected final void visitShape(final RenderContext renderContext, final FrameNode node) {
        final StyledShape elem = ValueConverter.coerce(node, StyledShape.class);
        if (elem == null) {
            return;
        }
        renderContext.getPage().fillShape(elem.getBounds());
    }
}
