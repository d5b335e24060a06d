package app.render.state;

/**
 * Extension of {@link geometry.path.PathSink} with a {@link #finish()}
 * callback, invoked after the collected path items have been emitted.
 */
public interface PathSink extends geometry.path.PathSink {
    /**
     * StrokeEmitter.emitAll calls this once, after every config's items have been sent downstream.
     */
    void finish();
}
