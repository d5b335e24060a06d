/*
 * Ends the body write that ChunkWriter started and stores endWrite's result as the connection's
 * body-complete flag. It then completes the shared callback, or completes it with the
 * SystemException2 on failure.
 */
package app.auth.chunk;

import app.convert.Awaitable;
import app.convert.Dispatcher;
import app.convert.SystemException2;

/**
 * Finishes a write started by a ChunkWriter and completes its callback.
 */
final class ResponseCallback extends Dispatcher {
    private ChunkWriter owner;

    ResponseCallback(ChunkWriter owner) {
        this.owner = owner;
    }

    @Override
    public final void handle(Awaitable ar) {
        try {
            this.owner.connection.bodyComplete = this.owner.connection.request.endWrite(this.owner.connection.buffer, false, ar);
            owner.callback.complete(false);
        }
        catch (SystemException2 ex) {
            this.owner.callback.completeWithError(false, ex);
        }
    }
}
