package app.auth.chunk;

import app.convert.EmptyValue;
import app.convert.ValueSetter;

/**
 * Ignores both arguments. Each call lowers the owner's pendingCount by exactly one.
 */
final class PendingDecrement extends ValueSetter {
    private RequestCore owner;

    PendingDecrement(final RequestCore owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void setValue(final Object targetInstance, final EmptyValue hint) {
        final RequestCore http11Request = this.owner;
        --http11Request.pendingCount;
    }
}
