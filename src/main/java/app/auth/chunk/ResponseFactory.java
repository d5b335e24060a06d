/*
 * Lets the thread pool run the response step: invoke passes the pool's state object straight to
 * HttpRequest.getResponseCallback.
 */
package app.auth.chunk;

import app.threading.ThreadPoolCallback;

/**
 * Pool callback that runs HttpRequest.getResponseCallback with its state (the Completion).
 */
final class ResponseFactory extends ThreadPoolCallback {
    @Override
    public final void invoke(final Object state) {
        HttpRequest.getResponseCallback(state);
    }
}
