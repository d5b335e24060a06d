package app.imaging;

import app.convert.Disposable;
import a.a.a.x5.b.a.array.Disposer;
import app.convert.ObjectDisposedException;
import app.fax.tasks.PublicApi;

import java.io.Closeable;

/**
 * Base class for all disposable objects.
 */
@PublicApi
public class DisposableBase implements Disposable, Closeable
{
    /**
     * This is volatile so a disposal done on one thread, including the finalizer, is seen by
     * checks on other threads.
     */
    private volatile boolean disposed;

    /**
     * Checks that the object has not been disposed.
     */
    protected final void checkNotDisposed()
    {
        if (disposed) {
            throw new ObjectDisposedException(this.getClass().getSimpleName());
        }
    }

    /**
     * Closes this object and releases resources.
     */
    @Override
    public void close()
    {
        if (disposed) {
            return;
        }

        dispose();
    }

    /**
     * Releases resources of this object.
     */
    @Override
    public final void dispose()
    {
        if (!disposed) {
            try {
                // Managed cleanup runs first. If disposeManaged throws, disposeUnmanaged is
                // skipped.
                disposeManaged();
                disposeUnmanaged();
            }
            finally {
                // This is set in finally, so a throwing hook still leaves the object disposed and
                // the hooks never run again.
                disposed = true;
            }
        }

        // Registration happens on every call, including repeated ones after disposal.
        Disposer.register(this);
    }

    /**
     * Disposes the object if it has not been disposed yet.
     */
    @Override
    protected void finalize()
    {
        if (disposed) {
            return;
        }

        dispose();
    }

    /**
     * Gets a value indicating whether this instance is disposed.
     *
     * @return Indicates whether instance has been disposed.
     */
    public final boolean isDisposed()
    {
        return disposed;
    }

    /**
     * Hook called second during disposal; does nothing by default.
     */
    protected void disposeUnmanaged()
    {
    }

    /**
     * Hook called first during disposal; does nothing by default.
     */
    protected void disposeManaged()
    {
    }
}
