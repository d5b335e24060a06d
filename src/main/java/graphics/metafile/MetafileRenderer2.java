/*
 * Converts metafile bytes into vector elements and caches each result under a hash of those bytes,
 * so equal sources are converted once. Every call wraps the cached element in a new container that
 * carries any insets, a transform and the handle's clip. The transform maps the 21600-unit square
 * used for conversion, or its inset part, onto the handle's origin and view size.
 */
package graphics.metafile;

import a.a.a.x5.b.a.paint.FloatRect;
import a.a.a.x5.b.a.paint.FloatSize;
import a.a.a.x5.b.a.scene.CacheHandle;
import a.a.a.x5.b.a.scene.ContainerElement;
import a.a.a.x5.b.a.scene.TextGroup;
import app.collections.Attributes;
import app.draw.style.Transform;
import image.codec.RectInsets;

/**
 * Renders metafiles into cached vector elements.
 */
public class MetafileRenderer2 {

    private final Attributes cache;

    /**
     * Initializes a new instance.
     */
    public MetafileRenderer2() {
        cache = new Attributes();
    }

    /**
     * Renders the cached metafile.
     */
    public ContainerElement render(CacheHandle handle, RenderOptions options) {
        // The hash key comes from the source bytes alone, so render options do not affect cache
        // lookups.
        int hash = RectInsets.computeHash(handle.getSourceBytes(), null);
        ContainerElement impl = (ContainerElement) cache.get(hash);
        if (impl == null) {
            impl = MetafileRenderer.convert(handle.getSourceBytes(), new FloatSize(21600.0F, 21600.0F), options);
            cache.put(hash, impl);
        }

        ContainerElement result = new ContainerElement();
        result.addChild(impl);

        // Starts as the full conversion square; non-empty insets shrink it and also set a parent
        // group built from the shrunken bounds.
        FloatRect insetRect = new FloatRect(0.0F, 0.0F, 21600.0F, 21600.0F);
        if (!RectInsets.isNullOrEmpty(handle.getInsets())) {
            handle.getInsets().insetRectF(insetRect).copyTo(insetRect);
            result.setParent(TextGroup.fromBounds(insetRect));
        }

        // The steps shift by the handle origin, scale by view size over inset size, and shift by
        // the negative inset corner; with no insets and a 100-by-100 view the scale is 100/21600,
        // so the point (21600, 21600) lands at origin plus (100, 100).
        result.setCache(new Transform());
        result.getCache().translate(handle.getOrigin().getX(), handle.getOrigin().getY(), 0);
        result.getCache().scale(handle.getViewSize().getWidth() / insetRect.getWidth(),
                handle.getViewSize().getHeight() / insetRect.getHeight(), 0);
        result.getCache().translate(-insetRect.getX(), -insetRect.getY(), 0);
        result.setClip(handle.getClip());
        return result;
    }

}
