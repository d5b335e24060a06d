package app.core.imaging.engine.drawing.emf.segments;

import app.render.state.PathSink;

/**
 * A path sink that strokes the segments it receives; finish ends the stroke.
 */
public interface StrokeSegmentSink extends PathSink {
}
