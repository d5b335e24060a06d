/*
 * Receives path calls, passes each one to the current phase object and then to sink, and then
 * switches phase. A move goes to the moved state, any line, quadratic or cubic to the drawing
 * state, and close or done back to idle. The per-config helpers append path items to primaryFilter
 * or secondaryFilter of each RenderConfig, and can reset the endpoints of a list's first or last
 * items. emitAll later writes those lists to downstream, clears them and calls sink.finish once.
 */
package app.render.state;

import app.render.state.phase.DrawingState;
import app.render.state.phase.IdleState;
import app.render.state.phase.MovedState;
import app.render.state.phase.PhaseState;
import app.stroke.outline.Stroker;
import app.stroke2.Shape2;
import app.stroke2.StrokeFactory;
import a.a.a.x5.b.a.paint.FloatPoint;
import a.a.a.x5.b.a.paint.Pen;
import geometry.path.PathEmitter;
import geometry.path.PathSegment;
import graphics.path.PathItem;
import graphics.path.PathItemList;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Forwards path calls to the current phase state and to a sink.
 *
 * <p>The {@link app.render.state.phase.PhaseState} objects record segments
 * into the primary and secondary item lists of each {@link RenderConfig}
 * through this class. The current state is switched on every move, draw and
 * close call.
 */
public class StrokeEmitter implements geometry.path.PathSink {
    private static boolean debugChecks = true;

    /**
     * sink mirrors every incoming path call and receives finish after emitAll. downstream only
     * receives the emitted item lists, closePath from emitAll and done from endDownstream.
     */
    private final PathSink sink;
    private final geometry.path.PathSink downstream;
    private final Pen state;
    private final float width;
    private final boolean flipped;
    private final IdleState idleState;
    private final MovedState movedState;
    private final DrawingState drawingState;

    /**
     * Each path call is dispatched to this before it is replaced, so the handler is the phase left
     * by the previous call.
     */
    private PhaseState currentState;
    private final List<RenderConfig> segments;
    private final boolean single;
    private final RenderState buffer;

    /**
     * Shaders and strokers are paired by index, and only shaders.size() sets how many configs
     * there are. A shorter stroker list makes List.get throw IndexOutOfBoundsException, and extra
     * strokers are ignored. With no shaders, single is false and buffer.shader comes from
     * StrokeFactory.createLine.
     */
    public StrokeEmitter(PathSegment segment, boolean flipped, geometry.path.PathSink downstream, PathSink sink, List<Shape2> shaders, List<Stroker> strokers) {
        this.state = segment.getPen();
        // The width is copied once, so pen changes after construction do not reach getStrokeWidth.
        this.width = segment.getPen().getWidth();
        this.flipped = flipped;
        this.downstream = downstream;
        this.sink = sink;
        this.buffer = new RenderState();
        int n = shaders.size();
        this.segments = new ArrayList<>(n);

        if (!debugChecks && n != strokers.size()) {
            throw new AssertionError();
        }

        for(int i = 0; i < n; ++i) {
            Shape2 shader = shaders.get(i);
            Stroker stroker = strokers.get(i);
            RenderConfig config = new RenderConfig(shader, stroker);
            this.segments.add(config);
        }

        this.single = this.segments.size() == 1;
        if (this.single) {
            this.buffer.shader = shaders.get(0);
        } else {
            this.buffer.shader = StrokeFactory.createLine(segment);
        }

        this.idleState = new IdleState(this);
        this.movedState = new MovedState(this);
        this.drawingState = new DrawingState(this);
        this.currentState = this.idleState;
    }

    /**
     * Sets the start point on the first item, and also on the second when the first has type 2. An
     * empty list is left alone.
     */
    private static void applyStartStyle(PathItemList list, FloatPoint start) {
        Iterator<PathItem> it = list.iterator();
        if (it.hasNext()) {
            PathItem item = it.next();
            item.setStart(start);
            if (item.getType() == 2 && it.hasNext()) {
                item = it.next();
                item.setStart(start);
            }
        }
    }

    /**
     * Only the last item gets the end point. An empty list is left alone.
     */
    private static void applyEndStyle(PathItemList list, FloatPoint end) {
        Iterator<PathItem> it = list.descendingIterator();
        if (it.hasNext()) {
            PathItem item = it.next();
            item.setEnd(end);
        }
    }

    public boolean isFlipped() {
        return this.flipped;
    }

    public RenderState getBuffer() {
        return this.buffer;
    }

    public List<RenderConfig> getSegments() {
        return this.segments;
    }

    @Override
    public void moveTo(float fx, float fy) {
        this.currentState.moveTo(fx, fy);
        // The previous phase handles the move before the switch, so a move right after drawing
        // reaches drawingState.
        this.currentState = this.movedState;
        this.sink.moveTo(fx, fy);
    }

    @Override
    public void lineTo2(float x, float y) {
        this.currentState.lineTo(x, y);
        this.currentState = this.drawingState;
        this.sink.lineTo2(x, y);
    }

    @Override
    public void curveTo(float x1, float y1, float x2, float y2, float x3, float y3) {
        this.currentState.curveTo(x1, y1, x2, y2, x3, y3);
        this.currentState = this.drawingState;
        this.sink.curveTo(x1, y1, x2, y2, x3, y3);
    }

    @Override
    public void quadTo2(float x1, float y1, float x2, float y2) {
        this.currentState.quadTo(x1, y1, x2, y2);
        this.currentState = this.drawingState;
        this.sink.quadTo2(x1, y1, x2, y2);
    }

    public void closeOutline(RenderConfig config) {
        config.primaryFilter.append(PathItem.close());
    }

    public void moveToOutline(RenderConfig config, float x, float y) {
        config.primaryFilter.append(PathItem.moveTo(x, y));
    }

    public void quadToOutline(RenderConfig config, float x1, float y1, float x2, float y2) {
        config.primaryFilter.append(PathItem.quadTo(x1, y1, x2, y2));
    }

    public void cubicToOutline(RenderConfig config, float x1, float y1, float x2, float y2, float x3, float y3) {
        config.primaryFilter.append(PathItem.cubicTo(x1, y1, x2, y2, x3, y3));
    }

    /**
     * outline true appends to secondaryFilter through the Stroke helpers, and false appends to
     * primaryFilter through the Outline helpers. quadTo and lineTo below follow the same rule.
     */
    public void cubicTo(RenderConfig config, float x1, float y1, float x2, float y2, float x3, float y3, boolean outline) {
        if (outline) {
            cubicToStroke(config, x1, y1, x2, y2, x3, y3);
            return;
        }
        cubicToOutline(config, x1, y1, x2, y2, x3, y3);
    }

    public void quadTo(RenderConfig config, float x1, float y1, float x2, float y2, boolean outline) {
        if (outline) {
            quadToStroke(config, x1, y1, x2, y2);
            return;
        }
        quadToOutline(config, x1, y1, x2, y2);
    }

    public void lineTo(RenderConfig config, float lx, float ly, boolean outline) {
        if (outline) {
            lineToStroke(config, lx, ly);
            return;
        }
        lineToOutline(config, lx, ly);
    }

    @Override
    public void closePath() {
        this.currentState.closePath();
        this.currentState = this.idleState;
        this.sink.closePath();
    }

    @Override
    public void done() {
        // Only sink is told the path is done here. downstream is ended separately through
        // endDownstream.
        this.currentState.done();
        this.currentState = this.idleState;
        this.sink.done();
    }

    public void applyStartOutline(RenderConfig config, FloatPoint start) {
        applyStartStyle(config.primaryFilter, start);
    }

    public void endDownstream() {
        this.downstream.done();
    }

    /**
     * Each config's primary items are emitted as an outline. The secondary items are emitted and
     * followed by a closePath only when not flipped, but they are cleared either way. sink.finish
     * runs once, after all configs.
     */
    public void emitAll() {
        for (RenderConfig seg : this.segments) {
            PathEmitter.emitOutline(seg.primaryFilter, this.downstream);
            // Clearing after emitting keeps a later emitAll from writing these items again.
            seg.primaryFilter.clear();
            if (!this.flipped) {
                PathEmitter.emitSubpaths(seg.secondaryFilter, this.downstream);
            }

            seg.secondaryFilter.clear();
            if (!this.flipped) {
                this.downstream.closePath();
            }
        }

        this.sink.finish();
    }

    public void lineToOutline(RenderConfig config, float x, float y) {
        config.primaryFilter.append(PathItem.lineTo(x, y));
    }

    public void quadToStroke(RenderConfig config, float x1, float y1, float x2, float y2) {
        config.secondaryFilter.append(PathItem.quadTo(x1, y1, x2, y2));
    }

    public void cubicToStroke(RenderConfig config, float x1, float y1, float x2, float y2, float x3, float y3) {
        config.secondaryFilter.append(PathItem.cubicTo(x1, y1, x2, y2, x3, y3));
    }

    public void applyStartStroke(RenderConfig config, FloatPoint start) {
        applyStartStyle(config.secondaryFilter, start);
    }

    public void lineToStroke(RenderConfig config, float x, float y) {
        config.secondaryFilter.append(PathItem.lineTo(x, y));
    }

    public void applyEndOutline(RenderConfig config, FloatPoint end) {
        applyEndStyle(config.primaryFilter, end);
    }

    public float getStrokeWidth() {
        return this.width;
    }

    public void applyEndStroke(RenderConfig config, FloatPoint end) {
        applyEndStyle(config.secondaryFilter, end);
    }

    public boolean isSingle() {
        return this.single;
    }
}
