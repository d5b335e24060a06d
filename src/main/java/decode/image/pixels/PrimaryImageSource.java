/*
 * Fixes the mask size at 320 by 240 through the protected MemoryImageSource constructor, so the
 * source holds no data until setData is called.
 */
package decode.image.pixels;

/**
 * One of the default mask sources whose bounds ImageRegionWriter tries, in order, when an image
 * carries no stamp of its own: 320 by 240 at the origin, the largest, tried first. The sizes
 * follow the 320 by 240 area the evaluation notice is laid out in (EmfMetafile), halved for each
 * smaller source. The mask pixels are not part of this source, so none are held until setData is
 * called.
 */
public final class PrimaryImageSource extends MemoryImageSource
{
    public PrimaryImageSource()
    {
        super(320, 240);
    }
}
