/*
 * Declares no methods of its own, so each subclass supplies its whole calling interface.
 */
package app.lib.core.engine.delegates;

/**
 * Base of the callback types (a .NET delegate): a subclass declares the one method it is called
 * through, as ElementSerializer.OffsetPatcher does with patch.
 */
public abstract class Delegate {
    protected Delegate() {
    }
}
