/*
 * Inherits all behaviour from PhaseState, whose finishOpen and closePath already emit a subpath
 * that has no segments.
 */
package app.render.state.phase;

import app.render.state.StrokeEmitter;

/**
 * After a subpath's first point and before its first segment: a segment starts the outline; a
 * move, close or end emits the subpath without segments, so that its caps are drawn.
 */
public class MovedState extends PhaseState {

    public MovedState(StrokeEmitter emitter) {
        super(emitter);
    }
}
