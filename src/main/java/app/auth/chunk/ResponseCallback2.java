package app.auth.chunk;

import app.threading.TimerCallback;

/**
 * Timer callback that hands its argument to RequestCore.ensureStream for the owning request.
 */
final class ResponseCallback2 extends TimerCallback {
    private RequestCore owner;

    ResponseCallback2(final RequestCore owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void invoke(final Object targetInstance) {
        final RequestCore http11Request = this.owner;
        RequestCore.ensureStream(http11Request, targetInstance);
    }
}
