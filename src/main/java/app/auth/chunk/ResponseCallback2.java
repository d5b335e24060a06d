/*
 * Timer callback bound to one ChannelSession; it forwards each tick and its state argument to
 * ChannelSession.onTimerTick for that session.
 */
package app.auth.chunk;

import a.a.a.x5.b.a.session.ChannelSession;
import app.threading.TimerCallback;

final class ResponseCallback2 extends TimerCallback {
    private ChannelSession owner;

    ResponseCallback2(final ChannelSession owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void invoke(final Object targetInstance) {
        final ChannelSession http11Request = this.owner;
        ChannelSession.onTimerTick(http11Request, targetInstance);
    }
}
