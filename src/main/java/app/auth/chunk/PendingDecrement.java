/*
 * A setter that ignores its target and hint; each setValue call lowers the owning ChannelSession's
 * count by one.
 */
package app.auth.chunk;

import a.a.a.x5.b.a.session.ChannelSession;
import app.convert.EmptyValue;
import app.convert.ValueSetter;

public final class PendingDecrement extends ValueSetter {
    private ChannelSession owner;

    public PendingDecrement(final ChannelSession owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void setValue(final Object targetInstance, final EmptyValue hint) {
        final ChannelSession http11Request = this.owner;
        --http11Request.count;
    }
}
