/*
 * Advances a response write once an asynchronous step finishes. An error goes to the caller's
 * Deferred. A status of 0 or 100 marks the headers sent once, then writes the held chunk. Any
 * other status completes without writing the body.
 */
package app.auth.chunk;

/**
 * Continues a write once the preceding asynchronous step has completed.
 */
final class ChunkWriter extends CompletionHandler {
    final Connection connection;
    final Deferred callback;
    private int remaining;
    private byte[] data;

    ChunkWriter(Connection connection, Deferred callback, int written, byte[] chunk) {
        this.connection = connection;
        this.callback = callback;
        this.remaining = written;
        this.data = chunk;
    }

    @Override
    public final void onComplete(Deferred ar) {
        if (ar.hasError()) {
            callback.completeWithError(ar.isCancelled(), ar.getError());
        }
        else if (connection.request.response.statusCode == 0 || connection.request.response.statusCode == 100) {
            if (!connection.headersSent) {
                connection.setHeadersSent(true);
                Throttle.signal(connection.request);
            }

            // With nothing left to write, the body is finished here; otherwise ResponseCallback
            // completes the callback once the write ends.
            if (remaining == 0) {
                connection.bodyComplete = true;
                this.callback.complete(ar.isCancelled());
            }
            else {
                connection.request.beginWrite(connection.buffer, data, 0, remaining, new ResponseCallback(this), null);
            }
        }
        else {
            callback.complete(ar.isCancelled());
        }
    }




}
