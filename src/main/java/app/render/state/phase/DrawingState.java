/*
 * Adds nothing to PhaseState: every call made while segments exist runs the shared handling of
 * moves, segments, closes and ends.
 */
package app.render.state.phase;

import app.render.state.StrokeEmitter;

/**
 * While a subpath has segments: each segment is joined to the one before; a move or end emits the
 * open outline, a close joins the last edge to the first and emits the closed one.
 */
public class DrawingState extends PhaseState {

    public DrawingState(StrokeEmitter emitter) {
        super(emitter);
    }
}
