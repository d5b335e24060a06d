/*
 * Renders a dimension shape from four points: the two measured points and the two ends of the
 * measure line. It draws three strokes in a fixed order, sets the context position, then places
 * arrows along the measure line through PathCommands.drawMarkers.
 */
package app.convert.render;

import a.a.a.x5.b.a.convert.ValueConverter;
import a.a.a.x5.b.a.handlers.BaseElementHandler;
import app.elements.DrawMeasure;
import app.image.composite.FrameNode;
import app.shapes.ShapeStyle;
import layout.page.PageLayout;
import layout.page.RenderContext;

/**
 * Strokes a dimension line (draw:measure): a guide from each measured point to the measure line,
 * then the measure line itself with the style's line-end markers. Its text is its child.
 */
public class MeasureHandler extends BaseElementHandler {

    @Override
    protected final void renderNode(final RenderContext renderContext, final FrameNode node) {
        final DrawMeasure measure = ValueConverter.coerce(node, DrawMeasure.class);
        // All four points are required; if any is missing, nothing is drawn.
        if (measure == null || measure.getStart() == null || measure.getEnd() == null
                || measure.getPathStart() == null || measure.getPathEnd() == null) {
            return;
        }
        final PageLayout page = renderContext.getPage();
        // First guide: from the first measured point to the start of the measure line.
        page.lineTo(measure.getStart(), measure.getPathStart());
        // Second guide: from the second measured point to the end of the measure line.
        page.lineTo(measure.getEnd(), measure.getPathEnd());
        page.lineTo(measure.getPathStart(), measure.getPathEnd());
        // The position is left on the start of the measure line, not on its end.
        page.getContext().setPosition(measure.getPathStart().copy());

        final ShapeStyle style = measure.getStyle();
        if (style != null) {
            // The arrows follow the measure line, not the guides.
            PathCommands.drawMarkers(renderContext, style.getStartArrow(), style.getStartSize(),
                    style.getEndArrow(), style.getEndSize(), measure.getPathStart(), measure.getPathEnd());
        }
    }
}
