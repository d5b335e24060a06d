/*
 * Wraps a byte-rectangle visitor so that each visited area is first drawn through the object
 * CachedGlyphs registers for this view and the given image, and then forwarded to the wrapped
 * visitor. The view reports the size of its construction region, placed at the origin. detach
 * removes the registration made in the constructor that visitBytes relies on.
 */
package app.geometry.util;

import app.imaging.ByteRectVisitor;
import app.imaging.ContentState;
import app.imaging.RenderSettings;
import app.imaging.IntPoint;
import app.imaging.RasterImage;
import app.imaging.Bounded;
import app.imaging.IntRect;
import font.cache3.CachedGlyphs;

public class RasterView implements Bounded, ByteRectVisitor {
    private ByteRectVisitor delegate;
    private final IntRect bounds = new IntRect();
    private final RenderSettings tracker;

    public RasterView(RasterImage image, IntRect region, ByteRectVisitor target, RenderSettings stripListener) {
        region.copyTo(this.bounds);
        this.tracker = stripListener;
        CachedGlyphs.register(this, image);
        this.delegate = target;
    }

    @Override
    public IntRect getBounds4() {
        // Only the region's width and height are kept; its offset is dropped.
        return new IntRect(0, 0, this.bounds.getWidth(), this.bounds.getHeight());
    }

    @Override
    public void visitBytes(IntRect area, byte[] buffer, IntPoint from, IntPoint to) {
        CachedGlyphs.lookup(this).drawBytes(this, area, buffer, this.tracker, null);
        this.delegate.visitBytes(area, buffer, from, to);
    }

    public void detach() {
        CachedGlyphs.unregister(this);
    }

    @Override
    public IntRect getBounds() {
        return getBounds4();
    }

    @Override
    public int getHeight() {
        return this.bounds.getHeight();
    }

    @Override
    public int getWidth() {
        return this.bounds.getWidth();
    }

    @Override
    public void visitBytesWith(IntRect area, byte[] buffer, IntPoint from, IntPoint to, ContentState context) {
        // The content state is ignored.
        visitBytes(area, buffer, from, to);
    }
}
