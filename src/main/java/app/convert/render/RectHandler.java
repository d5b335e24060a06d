/*
 * Renders a rectangle shape through the page. A positive radius selects drawRoundedRect with a
 * corner size; otherwise the bounds go straight to fillShape.
 */
package app.convert.render;

import a.a.a.x5.b.a.convert.ValueConverter;
import a.a.a.x5.b.a.handlers.BaseElementHandler;
import app.elements.DrawRect;
import app.image.composite.FrameNode;
import app.imaging.FloatRect;
import app.imaging.FloatSize;
import layout.page.PageLayout;
import layout.page.RenderContext;

/**
 * Fills and strokes a rectangle (draw:rect) in its bounds; a corner radius rounds its corners with
 * quarter ellipses of twice the radius, no larger than the rectangle.
 */
public class RectHandler extends BaseElementHandler {

    @Override
    protected final void renderNode(final RenderContext renderContext, final FrameNode node) {
        final DrawRect rect = ValueConverter.coerce(node, DrawRect.class);
        if (rect == null) {
            return;
        }
        final FloatRect bounds = rect.getBounds();
        final PageLayout page = renderContext.getPage();
        final float radius = rect.getRadius();
        // A zero or negative radius takes the square-cornered branch.
        if (radius > 0) {
            // Each corner size is twice the radius, capped by the rectangle's absolute width or
            // height. Example: radius 10 in a 15 by 40 rectangle gives a corner of 15 by 20.
            final float width = Math.min(2 * radius, Math.abs(bounds.width()));
            final float height = Math.min(2 * radius, Math.abs(bounds.height()));
            page.drawRoundedRect(bounds, new FloatSize(width, height));
        } else {
            page.fillShape(bounds);
        }
    }
}
