/*
 * Lets the thread pool run the request-stream step: invoke passes its state object straight to
 * HttpRequest.getRequestStreamCallback.
 */
package app.auth.chunk;

import app.threading.ThreadPoolCallback;

/**
 * Pool callback that runs HttpRequest.getRequestStreamCallback with its state (the Completion).
 */
final class StreamFactory extends ThreadPoolCallback {
    @Override
    public final void invoke(final Object state) {
        HttpRequest.getRequestStreamCallback(state);
    }
}
