/*
 * Handles an AxisSegment node by passing its origin to the page layout. It calls moveBy when the
 * segment is flagged inverted and moveTo2 otherwise. Any other node type does nothing.
 */
package a.a.a.x5.b.a.handlers;

import a.a.a.x5.b.a.convert.ValueConverter;
import layout.page.ContentVisitor;
import layout.page.PageLayout;
import layout.page.RenderContext;
import app.imaging.FloatPoint;
import app.path.AxisSegment;
import app.image.composite.FrameNode;

public class ClipHandler extends ContentVisitor {

    @Override
    protected final void visitNode(final RenderContext renderContext, final FrameNode node) {
        final AxisSegment clip = ValueConverter.coerce(node, AxisSegment.class);
        if (clip == null) {
            return;
        }
        final boolean inverse = clip.isInverted();
        final PageLayout page = renderContext.getPage();
        final FloatPoint point = clip.getOrigin();

        if (inverse) page.moveBy(point);
        else page.moveTo2(point);
    }
}
