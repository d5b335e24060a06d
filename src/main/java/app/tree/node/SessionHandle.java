/*
 * Holds a Bitmap2 of a given size that apply draws into, and on dispose stores the bitmap as PNG
 * bytes in the CacheHandle before releasing it.
 */
package app.tree.node;

import app.convert.Disposable;
import app.fonts.render.ImageBuffer;
import app.io.files.ByteArraySource;
import a.a.a.x5.b.a.paint.Bitmap2;
import a.a.a.x5.b.a.paint.IntSize;
import a.a.a.x5.b.a.paint.IntRect;
import app.imaging.bitmask.ImageFormat;
import a.a.a.x5.b.a.scene.CacheHandle;

public class SessionHandle implements Disposable {
    private final CacheHandle holder;
    private final Bitmap2 tree;

    public SessionHandle(IntSize size, CacheHandle mDrawCacheHolder) {
        this.holder = mDrawCacheHolder;
        this.tree = new Bitmap2(size.getWidth(), size.getHeight());
    }

    public final void apply(int[] used, IntRect context) {
        CacheHandle.applyTransform(this.tree, used, context);
    }

    @Override
    public final void dispose() {
        ImageFormat format = ImageFormat.getPng();
        // The holder's state is set to 0 before its data is replaced.
        this.holder.setState(0);
        ByteArraySource stream = new ByteArraySource();
        try {
            // The bitmap is saved before it is disposed below, and the byte stream is released in
            // finally even when saving fails.
            this.tree.save(stream, format);
            this.holder.setData(stream.toByteArray());
            if (format.equals(ImageFormat.getMemoryBmp())) {
                CacheHandle holder = this.holder;
                holder.setData(ImageBuffer.passThrough(holder.getSource()));
            }
        } finally {
            stream.dispose();
        }
        this.tree.dispose();
    }
}
