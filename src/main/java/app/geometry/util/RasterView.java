package app.geometry.util;

import app.core.engine.imaging.drawing.ByteDataVisitor;
import app.core.engine.imaging.drawing.LoadContext;
import app.core.engine.imaging.drawing.LoadListener;
import app.core.engine.imaging.drawing.Point;
import app.imaging.RasterImage;
import app.core.engine.imaging.drawing.RasterSource;
import app.core.engine.imaging.drawing.Rectangle;
import app.core.engine.imaging.internal.shared.registry.ImageRegistry;

/**
 * Exposes a region of a raster image with its own origin at 0,0. Each buffer goes through registry
 * processing and then on to the delegate.
 */
public class RasterView implements RasterSource, ByteDataVisitor {
    private ByteDataVisitor delegate;
    private final Rectangle bounds = new Rectangle();
    private final LoadListener tracker;

    public RasterView(RasterImage image, Rectangle region, ByteDataVisitor target, LoadListener stripListener) {
        region.copyTo(this.bounds);
        this.tracker = stripListener;
        // Links this view to the image so the lookup in visitBytes can find it; detach removes the
        // link.
        ImageRegistry.register(this, image);
        this.delegate = target;
    }

    @Override
    public Rectangle getBounds4() {
        // Only the region's size is kept; its position is not reported.
        return new Rectangle(0, 0, this.bounds.getWidth(), this.bounds.getHeight());
    }

    @Override
    public void visitBytes(Rectangle area, byte[] buffer, Point from, Point to) {
        // Registry processing runs before the delegate sees the buffer.
        ImageRegistry.lookup(this).processBytes(this, area, buffer, this.tracker, null);
        this.delegate.visitBytes(area, buffer, from, to);
    }

    public void detach() {
        ImageRegistry.unregister(this);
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
    public void visitBytesWith(Rectangle area, byte[] buffer, Point from, Point to, LoadContext context) {
        // The load context is ignored.
        visitBytes(area, buffer, from, to);
    }
}
