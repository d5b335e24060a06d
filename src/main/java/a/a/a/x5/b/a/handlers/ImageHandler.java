/*
 * Handles a CubicSegment: it builds an integer rectangle from the segment's location and rounded
 * size, and sets the fill mode from its filled flag. It then calls drawText with the segment's
 * start and end values and moves the current point to the end value.
 */
package a.a.a.x5.b.a.handlers;

import a.a.a.x5.b.a.array.MathOps;
import a.a.a.x5.b.a.convert.ValueConverter;
import layout.page.ContentVisitor;
import layout.page.PageLayout;
import layout.page.RenderContext;
import app.imaging.IntPoint;
import app.imaging.IntRect;
import app.path.CubicSegment;
import app.image.composite.FrameNode;

public class ImageHandler extends ContentVisitor {

    @Override
    protected final void visitNode(final RenderContext renderContext, final FrameNode node) {
        final CubicSegment img = ValueConverter.coerce(node, CubicSegment.class);

        if (img == null) {
            return;
        }
        final IntRect bounds = new IntRect();
        bounds.setLocation(IntPoint.fromFloat(img.getLocation()));
        // The rounded X and Y of the size are passed to setRight and setBottom as they are,
        // without adding the location.
        bounds.setRight(ValueConverter.doubleToInt(MathOps.rint(img.getSize().getX())));
        bounds.setBottom(ValueConverter.doubleToInt(MathOps.rint(img.getSize().getY())));

        final PageLayout slide = renderContext.getPage();
        slide.getContext().setFillMode((img.isFilled() ? 2 : 1));
        slide.drawText(bounds, img.getStart(), img.getEnd());
        slide.setCurrentPoint(img.getEnd());
    }
}
