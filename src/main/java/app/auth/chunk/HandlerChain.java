/*
 * Abstract contract: withHandler yields a HandlerChain for a BoundedBytes, and getHandler returns
 * a BoundedBytes.
 */
package app.auth.chunk;

public abstract class HandlerChain
{
    protected HandlerChain() {
    }

    public abstract HandlerChain withHandler(final BoundedBytes handler);

    public abstract BoundedBytes getHandler();
}
