/*
 * Shared helpers for the path-based renderers. drawPath resets the context's two flags, opens a
 * batch on the page and sends each path element to its renderer from ModelToRendererTypes before
 * closing the batch. During that loop the element renderers may clear the flags and move the
 * context position. commit then reads the flags to choose how the page finishes the batch, so it
 * must be called after drawPath. drawMarkers places arrowheads through ShapeConverter.drawLabel.
 */
package app.convert.render;

import app.convert.odf.ModelToRendererTypes;
import app.imaging.FloatPoint;
import app.decode.svg.ShapeConverter;
import app.elements.Page;
import app.path.PathElement;
import layout.page.ContentVisitor;
import layout.page.PageLayout;
import layout.page.RenderContext;

/**
 * What the path-drawing renderers share: drawing a path's commands in one batch, committing the
 * batch by the fill and stroke flags, and placing the line-end markers.
 */
final class PathCommands {
    private PathCommands() {
    }

    /**
     * Draws the commands in one batch, starting with filling off and stroking on, as an enhanced
     * path does; a close command turns filling on. Commands without a renderer are skipped.
     */
    static void drawPath(final RenderContext renderContext, final PathElement[] path) {
        final PageLayout page = renderContext.getPage();
        // commit reads enabled as the fill flag and wrapped as the stroke flag; the nofill and
        // nostroke handlers clear them during the loop below.
        renderContext.setEnabled(false);
        renderContext.setWrapped(true);
        page.beginBatch();
        // Elements run in order, because each one can move the context position that the next
        // relative element starts from.
        for (final PathElement part : path) {
            final ContentVisitor renderer = ModelToRendererTypes.toRenderer(part);
            if (renderer != null) {
                renderer.visit(renderContext, part);
            }
        }
        page.endBatch();
    }

    /**
     * Commits the batch as the end-path command does: filled and stroked, only filled, only
     * stroked, or not at all.
     */
    static void commit(final RenderContext renderContext) {
        final PageLayout page = renderContext.getPage();
        // Flags to calls: enabled and wrapped call commitFill, enabled alone calls commitStroke,
        // wrapped alone calls closeStroke, and neither calls nothing.
        if (renderContext.isEnabled()) {
            if (renderContext.isWrapped()) {
                page.commitFill();
            } else {
                page.commitStroke();
            }
        } else if (renderContext.isWrapped()) {
            page.closeStroke();
        }
    }

    /**
     * Places the start marker at start, turned along the line from end to start, and the end
     * marker at end, turned along the line from start to end. A missing marker is not drawn.
     */
    static void drawMarkers(final RenderContext renderContext, final Page startMarker,
                            final float startSize, final Page endMarker, final float endSize,
                            final FloatPoint start, final FloatPoint end) {
        if (startMarker != null) {
            // The line's end points are passed in swapped order between the two calls, so each
            // marker is turned by the opposite direction. Each marker is given a copy() of its
            // point, not the caller's object.
            ShapeConverter.drawLabel(renderContext, 180 - ShapeConverter.angleBetween(end, start), start.copy(),
                    startMarker, startSize);
        }
        if (endMarker != null) {
            ShapeConverter.drawLabel(renderContext, 180 - ShapeConverter.angleBetween(start, end), end.copy(),
                    endMarker, endSize);
        }
    }
}
