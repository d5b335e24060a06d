/*
 * Strokes a path one subpath at a time, building a closed outline around the segments for each
 * band of the emitter. Moves, lines, curves and closes all lead to segmentTo, which offsets the
 * segment, extends both edges and calls join at each vertex. closePath and finishOpen then finish
 * the edges and emit the bands. segmentTo measures from the current point that begin sets, so a
 * subpath must be begun before its segments.
 */
package app.render.state.phase;

import a.a.a.x5.b.a.paint.FloatPoint;
import a.a.a.x5.b.a.path.Quad;
import app.render.state.RenderConfig;
import app.render.state.RenderState;
import app.render.state.StrokeEmitter;
import geometry.CurveFactory;
import graphics.path.PathItem;

/**
 * One phase of stroking a subpath: before its first point (idle), after its first point (moved)
 * and while it has segments (drawing). The phases share the geometry, which works as follows.
 *
 * <p>Each segment of the path is offset to both edges of every band the emitter strokes (the band's
 * cross-section gives the two offsets for the segment's direction). The first edge is collected
 * forward into the band's primary items; the second edge's points are collected in path order into
 * its secondary items, which are emitted in reverse, so that the two edges make one closed outline.
 * At a vertex the band's stroker places the join: it may give join points for either edge (the
 * previous edge then ends at the first and the next one starts at the second) or add the join's
 * own segments; without either the edges are joined by a straight bevel.
 *
 * <p>The emitter's buffer holds the current point (uniforms), the subpath's start (vertices), the
 * direction of the last segment (colors) and of the first one (indices); each band's secondary pass
 * holds the last segment's offsets and its primary pass the first segment's. Curves are divided
 * into straight segments.
 */
public abstract class PhaseState {
    /** Below this share of the two lengths the cross product counts as a straight continuation. */
    private static final float STRAIGHT = 1e-6f;

    protected final StrokeEmitter emitter;

    protected PhaseState(StrokeEmitter emitter) {
        this.emitter = emitter;
    }

    public void moveTo(float x, float y) {
        // The subpath in progress is emitted before begin overwrites its start and current point.
        finishOpen();
        begin(x, y);
    }

    public void lineTo(float x, float y) {
        segmentTo(x, y);
    }

    public void curveTo(float x1, float y1, float x2, float y2, float x3, float y3) {
        FloatPoint p0 = emitter.getBuffer().uniforms;
        float x0 = p0.getX();
        float y0 = p0.getY();
        // Example: a control polygon 10 units long gives 5 steps, at t = 0.2, 0.4 … 1. The last
        // step lands exactly on (x3, y3).
        int steps = steps(x0, y0, x1, y1, x2, y2, x3, y3);
        for (int i = 1; i <= steps; i++) {
            float t = (float) i / steps;
            float u = 1 - t;
            float a = u * u * u;
            float b = 3 * u * u * t;
            float c = 3 * u * t * t;
            float d = t * t * t;
            segmentTo(a * x0 + b * x1 + c * x2 + d * x3, a * y0 + b * y1 + c * y2 + d * y3);
        }
    }

    public void quadTo(float x1, float y1, float x2, float y2) {
        FloatPoint p0 = emitter.getBuffer().uniforms;
        float x0 = p0.getX();
        float y0 = p0.getY();
        // The end point is passed twice, so the polygon's third leg has zero length and only the
        // quadratic's two legs are measured.
        int steps = steps(x0, y0, x1, y1, x2, y2, x2, y2);
        for (int i = 1; i <= steps; i++) {
            float t = (float) i / steps;
            float u = 1 - t;
            segmentTo(u * u * x0 + 2 * u * t * x1 + t * t * x2, u * u * y0 + 2 * u * t * y1 + t * t * y2);
        }
    }

    /** Closes the subpath back to its start, joins its last edge to its first, and emits it. */
    public void closePath() {
        RenderState buffer = emitter.getBuffer();
        FloatPoint start = buffer.vertices;
        FloatPoint current = buffer.uniforms;
        // The closing edge is added only when the current point differs exactly from the start, so
        // an already closed subpath gets no zero-length edge.
        if (current.getX() != start.getX() || current.getY() != start.getY()) {
            segmentTo(start.getX(), start.getY());
        }
        if (!hasSegments()) {
            // A subpath of a single point has no outline to close and is emitted as it is.
            emitter.emitAll();
            return;
        }
        // px, py is the last segment's direction and dx, dy the first one's, so the join at the
        // start turns from the closing edge into the first edge.
        float px = buffer.colors.getX();
        float py = buffer.colors.getY();
        float dx = buffer.indices.getX();
        float dy = buffer.indices.getY();
        for (RenderConfig config : emitter.getSegments()) {
            Quad last = config.secondaryPass;
            // Before the join, the second edge gets its last point: the start plus the last
            // segment's second offset.
            emitter.lineTo(config, start.getX() + last.x2, start.getY() + last.y2, true);
            Quad first = new Quad();
            config.primaryPass.copyTo(first);
            join(config, start, px, py, dx, dy, first, true);
            emitter.closeOutline(config);
        }
        emitter.emitAll();
    }

    /** Ends an open subpath: its outline is emitted. */
    public void done() {
        finishOpen();
    }

    /** Starts a subpath at (x, y). */
    protected final void begin(float x, float y) {
        RenderState buffer = emitter.getBuffer();
        buffer.vertices.setX(x);
        buffer.vertices.setY(y);
        buffer.uniforms.setX(x);
        buffer.uniforms.setY(y);
    }

    /**
     * Emits the subpath in progress, if one was started: the second edge gets its last point, at
     * the end of the last segment. A subpath without segments is emitted too, so that its caps are
     * drawn.
     */
    protected void finishOpen() {
        if (hasSegments()) {
            FloatPoint current = emitter.getBuffer().uniforms;
            for (RenderConfig config : emitter.getSegments()) {
                Quad last = config.secondaryPass;
                // Only the second edge needs this point, because the first edge already ends at
                // the last segment's first offset.
                emitter.lineTo(config, current.getX() + last.x2, current.getY() + last.y2, true);
            }
        }
        emitter.emitAll();
    }

    /** Whether the subpath in progress has a segment: its bands have collected items. */
    protected final boolean hasSegments() {
        // All bands gain items together, so the first band's primary items stand for all of them.
        // With no bands there are no segments.
        return !emitter.getSegments().isEmpty() && emitter.getSegments().get(0).primaryFilter.size() > 0;
    }

    /** Adds the straight segment from the current point to (x, y); a zero-length one adds nothing. */
    protected final void segmentTo(float x, float y) {
        RenderState buffer = emitter.getBuffer();
        FloatPoint current = buffer.uniforms;
        float cx = current.getX();
        float cy = current.getY();
        float dx = x - cx;
        float dy = y - cy;
        // A zero-length segment has no direction to offset along. It therefore adds no vertex and
        // leaves the previous direction for the next join.
        if (dx == 0 && dy == 0) {
            return;
        }
        // This is read once before the loop. Once the first band collects items, hasSegments turns
        // true, and later bands would otherwise take the join branch.
        boolean first = !hasSegments();
        for (RenderConfig config : emitter.getSegments()) {
            // The band's cross-section gives the two offsets, (x1, y1) and (x2, y2), for this
            // direction.
            Quad q = config.context.computeBounds(dx, dy);
            if (first) {
                // The first segment's offsets are kept in primaryPass for the join made when the
                // subpath closes.
                q.copyTo(config.primaryPass);
                setSides(config, q, dx, dy);
                emitter.moveToOutline(config, cx + q.x1, cy + q.y1);
                emitter.lineTo(config, cx + q.x2, cy + q.y2, true);
            } else {
                Quad last = config.secondaryPass;
                // The previous segment's second edge ends here, at the current point plus its
                // second offset.
                emitter.lineTo(config, cx + last.x2, cy + last.y2, true);
                join(config, current, buffer.colors.getX(), buffer.colors.getY(), dx, dy, q, false);
            }
            // The first edge runs on to the segment's end. The second edge's point there waits for
            // the next segment, a close or finishOpen.
            emitter.lineTo(config, x + q.x1, y + q.y1, false);
            q.copyTo(config.secondaryPass);
        }
        if (first) {
            buffer.indices.setX(dx);
            buffer.indices.setY(dy);
        }
        // indices keeps only the first direction, while colors always gets the latest one.
        buffer.colors.setX(dx);
        buffer.colors.setY(dy);
        current.setX(x);
        current.setY(y);
    }

    /**
     * Joins the edges ending at the pivot (offsets in the band's secondary pass, direction (px, py))
     * to those starting there (offsets next, direction (dx, dy)). Both edges of the previous segment
     * already end at the pivot's offsets; this adds where the next edges start. When closing, the
     * second edge's start becomes a move, as it begins the reversed loop of a closed outline.
     */
    private void join(RenderConfig config, FloatPoint pivot, float px, float py, float dx, float dy, Quad next,
                      boolean closing) {
        float cross = px * dy - py * dx;
        // Scaling the limit by both lengths makes the test measure the sine of the turn rather
        // than the segments' size.
        boolean straight = Math.abs(cross) <= STRAIGHT * (float) Math.hypot(px, py) * (float) Math.hypot(dx, dy);
        // Join points left from an earlier vertex are cleared, so a stroker that sets none falls
        // back to the bevel.
        config.primaryBuffer = null;
        config.secondaryBuffer = null;
        config.tertiaryBuffer = null;
        config.quaternaryBuffer = null;
        // Sides are set for the next segment before the stroker runs, so it sees the sides of the
        // edges that start here.
        setSides(config, next, dx, dy);
        if (!straight) {
            // The strokers read the pivot and the previous direction from the buffer.
            RenderState buffer = emitter.getBuffer();
            buffer.uniforms.setX(pivot.getX());
            buffer.uniforms.setY(pivot.getY());
            buffer.colors.setX(px);
            buffer.colors.setY(py);
            // In the page's y-down space a positive cross product turns right.
            config.options.stroke(emitter, config, new FloatPoint(dx, dy), next, cross > 0);
        }
        // Join points are used only as pairs of finite points. Otherwise the first edge steps
        // straight to the next offset, giving a bevel.
        if (isFinite(config.primaryBuffer) && isFinite(config.secondaryBuffer)) {
            emitter.applyEndOutline(config, config.primaryBuffer);
            emitter.lineTo(config, config.secondaryBuffer.getX(), config.secondaryBuffer.getY(), false);
        } else {
            emitter.lineTo(config, pivot.getX() + next.x1, pivot.getY() + next.y1, false);
        }
        float sx;
        float sy;
        // The second edge follows the same rule, using the third and fourth join points.
        if (isFinite(config.tertiaryBuffer) && isFinite(config.quaternaryBuffer)) {
            emitter.applyEndStroke(config, config.tertiaryBuffer);
            sx = config.quaternaryBuffer.getX();
            sy = config.quaternaryBuffer.getY();
        } else {
            sx = pivot.getX() + next.x2;
            sy = pivot.getY() + next.y2;
        }
        if (closing) {
            // The move goes straight into the secondary items rather than through the emitter, and
            // it starts the reversed loop there.
            config.secondaryFilter.append(PathItem.moveTo(sx, sy));
        } else {
            emitter.lineTo(config, sx, sy, true);
        }
    }

    /** Which side of the direction each of the two offsets lies on (left has a negative cross product). */
    private static void setSides(RenderConfig config, Quad q, float dx, float dy) {
        // Example: direction (1, 0) and offset (0, -1) give 1 × -1 - 0 × 0 = -1, so the first
        // offset lies LEFT.
        config.primaryTexture = dx * q.y1 - dy * q.x1 < 0 ? CurveFactory.CurveSegment.LEFT : CurveFactory.CurveSegment.RIGHT;
        config.secondaryTexture = dx * q.y2 - dy * q.x2 < 0 ? CurveFactory.CurveSegment.LEFT : CurveFactory.CurveSegment.RIGHT;
    }

    private static boolean isFinite(FloatPoint p) {
        return p != null && Float.isFinite(p.getX()) && Float.isFinite(p.getY());
    }

    /** The number of straight pieces a curve is divided into: about one per two units of its control polygon. */
    private static int steps(float x0, float y0, float x1, float y1, float x2, float y2, float x3, float y3) {
        double length = Math.hypot(x1 - x0, y1 - y0) + Math.hypot(x2 - x1, y2 - y1) + Math.hypot(x3 - x2, y3 - y2);
        // Example: lengths 0, 10 and 500 give 1, 5 and 64 pieces, since the count is kept between
        // 1 and 64.
        return (int) Math.max(1, Math.min(64, Math.ceil(length / 2)));
    }
}
