package a.a.a.x5.b.a.session;

import app.convert.EmptyValue;
import app.convert.ValueSetter;

/**
 * Told when a connection of one of a service point's groups closes: the service point then
 * counts one connection less.
 */
final class ChannelNotifier extends ValueSetter<EmptyValue> {
    private final ChannelSession owner;

    ChannelNotifier(ChannelSession owner) {
        this.owner = owner;
    }

    @Override
    public final void setValue(Object sender, EmptyValue args) {
        synchronized (this.owner) {
            this.owner.count--;
        }
    }
}
