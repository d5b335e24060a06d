package app.fonts.render;

import app.convert.Disposable2;
import a.a.a.x5.b.a.array.Disposer;
import a.a.a.x5.b.a.paint.GraphicsContext;
import a.a.a.x5.b.a.paint.ImageEncoder;

/**
 * Owns a {@link GraphicsContext} created for an image and releases it once:
 * the value read at creation is written back before the context is disposed.
 */
public class DisposableHolder implements Disposable2 {

    // Value read from the context at creation, written back before release.
    private final int handle;
    private boolean disposed = false;
    private GraphicsContext delegate;

    public DisposableHolder(ImageEncoder target) {
        this.delegate = GraphicsContext.fromTarget(target);
        // Saved from getHintValue here and passed back to setFlagsValue in releaseHandle.
        this.handle = this.delegate.getTextRenderingHint();
    }

    public DisposableHolder(ImageBuffer buffer) {
        this(buffer.getImage());
    }

    public GraphicsContext getDelegate() {
        return delegate;
    }

    @Override
    public void dispose() {
        // The flag limits release to once, but unregister runs on every call.
        if (!disposed) {
            releaseHandle();
            disposed = true;
        }
        Disposer.unregister(this);
    }

    // Restores the saved value, disposes the context and drops it; a repeated call is a no-op.
    public void releaseHandle() {
        GraphicsContext held = this.delegate;
        if (held != null) {
            held.setTextRenderingHint(handle);
            held.dispose();
            // Nulling the field makes a second release a no-op and makes getDelegate return null
            // afterwards.
            this.delegate = null;
        }
    }
}
