package app.geometry.util;

import a.a.a.x5.collections.HashDictionary;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.imaging.Bounded;
import app.imaging.IntRect;
import app.imaging.RasterImageBase;
import app.raster.io.CachedRasterizer;
import decode.image.pixels.ImageRegionWriter;

/**
 * Helper class allowing to have writers cached per associated source images.
 */
public final class DecoderCache
{
    /** Hash dictionary with (image, writer) items. */
    private static final HashDictionary<Bounded, ImageRegionWriter> cache = new HashDictionary<Bounded, ImageRegionWriter>(new IdentityEquivalence());

    /**
     * Returns decoder that is associated with image.
     * 
     * @param image Image which decoder is requested.
     * @return Decoder for image, or null if no decoder may be cached for the image.
     */
    public static ImageRegionWriter getDecoder(final Bounded image)
    {
        ImageRegionWriter decoder = null;

        // The lookup and the insert share one lock, so two threads cannot create two decoders for
        // the same image.
        synchronized (cache)
        {
            // allow to store data only when it is required
            boolean allowed = CallerChecker.isCalledFromLibrary() && !ValueConverter.isInstanceOfType(image, CachedRasterizer.class);

            if (allowed)
            {
                // get decoder if possible
                if (cache.containsKey(image))
                {
                    decoder = cache.get(image);
                }
                else
                {
                    // create new decoder and put it to cache
                    decoder = new ImageRegionWriter(image);
                    // Entries stay in this static cache, keeping image and decoder reachable,
                    // until evict is called.
                    cache.add(image, decoder);
                }
            }
        }

        return decoder;
    }

    /**
     * Decodes source image portion into pixels buffer.
     * 
     * @param image Image that should be decoded.
     * @param bounds Bounds of the region.
     * @param pixels Pixels buffer.
     * @return Decoder that is used to decode image.
     */
    public static ImageRegionWriter decodeWith(final RasterImageBase image, IntRect bounds, int[] pixels)
    {
        // retrieve decoder that can be stored
        ImageRegionWriter decoder = getDecoder(image);

        if (decoder != null)
        {
            // set initial state
            decoder.setForceWrite(false);
            try
            {
                // store the pixels of the region
                decoder.storeInts(bounds, pixels);
            }
            finally
            {
                // returns decoder to valid state
                decoder.setForceWrite(true);
            }
        }

        return decoder;
    }

    /**
     * Removes decoder from cache.
     * 
     * @param image Image which decoder is removed.
     */
    public static void evict(final Bounded image)
    {
        synchronized (cache)
        {
            // If the image has no entry, nothing is removed.
            cache.remove(image);
        }
    }
}
