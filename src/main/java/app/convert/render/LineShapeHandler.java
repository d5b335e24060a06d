/*
 * Renders a line shape in three steps on the same page. It strokes the segment, moves the context
 * position to the end point, then lets PathCommands.drawMarkers place any arrows from the shape's
 * style.
 */
package app.convert.render;

import a.a.a.x5.b.a.convert.ValueConverter;
import a.a.a.x5.b.a.handlers.BaseElementHandler;
import app.elements.DrawLine;
import app.image.composite.FrameNode;
import app.shapes.ShapeStyle;
import layout.page.PageLayout;
import layout.page.RenderContext;

/**
 * Strokes a line shape (draw:line) from its start to its end, leaves the position on the end and
 * places the style's line-end markers.
 */
public class LineShapeHandler extends BaseElementHandler {

    @Override
    protected final void renderNode(final RenderContext renderContext, final FrameNode node) {
        final DrawLine line = ValueConverter.coerce(node, DrawLine.class);
        // Both endpoints are required; a line missing either draws nothing and leaves the position
        // unchanged.
        if (line == null || line.getStart() == null || line.getEnd() == null) {
            return;
        }
        final PageLayout page = renderContext.getPage();
        page.lineTo(line.getStart(), line.getEnd());
        // Stores the result of copy(), not the line's own end point object.
        page.getContext().setPosition(line.getEnd().copy());

        final ShapeStyle style = line.getStyle();
        if (style != null) {
            // A null arrow in the style is skipped inside drawMarkers, so a style with only one
            // arrow draws only that one.
            PathCommands.drawMarkers(renderContext, style.getStartArrow(), style.getStartSize(),
                    style.getEndArrow(), style.getEndSize(), line.getStart(), line.getEnd());
        }
    }
}
