package app.tree.node;

import app.convert.Disposable;
import app.fonts.render.ImageBuffer;
import app.io.files.ByteArraySource;
import app.paint.Bitmap;
import a.a.a.x5.b.a.paint.IntSize;
import app.paint.PaintContext;
import app.imaging.bitmask.ImageFormat;
import a.a.a.x5.b.a.scene.CacheHandle;

/**
 * Wraps a bitmap sized at construction and, on dispose, stores its encoded bytes in the cache
 * holder.
 */
public class SessionHandle implements Disposable {
    private final CacheHandle holder;
    private final Bitmap tree;

    public SessionHandle(IntSize size, CacheHandle mDrawCacheHolder) {
        this.holder = mDrawCacheHolder;
        this.tree = new Bitmap(size.getWidth(), size.getHeight());
    }

    public final void apply(int[] used, PaintContext context) {
        CacheHandle.applyTransform(this.tree, used, context);
    }

    @Override
    public final void dispose() {
        ImageFormat format = ImageFormat.noneFormat();
        this.holder.setState(0);
        ByteArraySource stream = new ByteArraySource();
        try {
            this.tree.save(stream, format);
            this.holder.setData(stream.toByteArray());
            if (format.equals(ImageFormat.rawFormat())) {
                CacheHandle holder = this.holder;
                holder.setData(ImageBuffer.passThrough(holder.getSource()));
            }
        } finally {
            stream.dispose();
        }
        this.tree.dispose();
    }
}
