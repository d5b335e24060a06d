package app.net.socket;

import app.threading.ThreadPoolCallback;

/**
 * Thread-pool work item that completes a pending asynchronous result.
 */
final class ResultCallback extends ThreadPoolCallback {
    private AsyncSocket.AsyncResult asyncResult;

    ResultCallback(AsyncSocket.AsyncResult owner, AsyncSocket.AsyncResult asyncResult) {
        this.asyncResult = asyncResult;
    }

    @Override
    public final void invoke(Object state) {
        // Completes a drained operation; on a disposed socket this records ObjectDisposedException
        // for non-receives.
        asyncResult.invokeCallbacks();
    }
}
