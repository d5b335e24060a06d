/*
 * Wraps a Renderer so that readiness checks, processing, reading options and row rendering run one
 * at a time. Each synchronized method holds the wrapper's monitor while it calls through to the
 * renderer. getListener hands out the bare renderer, and calls made on it directly do not take
 * that lock.
 */
package app.geometry.util;

import app.imaging.ByteRectVisitor;
import app.imaging.IntRect;
import app.imaging.RenderSettings;
import app.imaging.Renderer;
import app.imaging.RowWriter;

/**
 * Wraps an image's source renderer; reads and writes through it are serialised on the wrapper.
 */
public final class SourceWrapper {
    private final Renderer listener;

    public SourceWrapper(Renderer listener) {
        this.listener = listener;
    }

    /**
     * Returns the unwrapped renderer; calls made on it bypass the wrapper's lock.
     */
    public Renderer getListener() {
        return this.listener;
    }

    public synchronized boolean isReady() {
        return this.listener.isReady();
    }

    public synchronized void process(IntRect area, RenderSettings settings, ByteRectVisitor visitor) {
        this.listener.process(area, settings, visitor);
    }

    /**
     * The source's options.
     */
    public synchronized RenderSettings getPalette() {
        return this.listener.getOptions();
    }

    public synchronized void dispatchTo(IntRect bounds, RowWriter writer) {
        this.listener.render(bounds, writer);
    }
}
