/*
 * A thin bridge: each timer tick passes its owner and state to ChannelSession.onTimerTick, which
 * does the work.
 */
package a.a.a.x5.b.a.session;

import app.util.thread.Callback;

/**
 * The idle timer of a service point: each tick drops the connections that have been idle too long.
 */
final class TimerCallback extends Callback {
    private final ChannelSession owner;

    TimerCallback(ChannelSession owner) {
        this.owner = owner;
    }

    @Override
    public final void invoke(Object state) {
        ChannelSession.onTimerTick(this.owner, state);
    }
}
