/*
 * Overrides PhaseState so that nothing is emitted before a subpath exists. A move only records the
 * start, and a segment first restarts at the stored start point.
 */
package app.render.state.phase;

import a.a.a.x5.b.a.paint.FloatPoint;
import app.render.state.StrokeEmitter;

/**
 * Before a subpath: a move starts one. A segment without a move (after a close) starts a subpath
 * at the start of the one closed, as a path does; closing or ending draws nothing.
 */
public class IdleState extends PhaseState {

    public IdleState(StrokeEmitter emitter) {
        super(emitter);
    }

    @Override
    public void moveTo(float x, float y) {
        // There is no finishOpen call here, since no subpath is in progress to emit.
        begin(x, y);
    }

    @Override
    public void lineTo(float x, float y) {
        restart();
        super.lineTo(x, y);
    }

    @Override
    public void curveTo(float x1, float y1, float x2, float y2, float x3, float y3) {
        restart();
        super.curveTo(x1, y1, x2, y2, x3, y3);
    }

    @Override
    public void quadTo(float x1, float y1, float x2, float y2) {
        restart();
        super.quadTo(x1, y1, x2, y2);
    }

    @Override
    public void closePath() {
    }

    @Override
    public void done() {
    }

    private void restart() {
        // vertices still holds the start of the last subpath begun, which a close leaves
        // unchanged.
        FloatPoint start = emitter.getBuffer().vertices;
        begin(start.getX(), start.getY());
    }
}
