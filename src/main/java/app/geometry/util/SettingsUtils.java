/*
 * Decides whether an image's pixels go through the registered CachedGlyphs pass, and runs that
 * pass over a pixel array. The decision rests only on the licence type reported by
 * ServiceProvider. The image argument is never consulted, so every image gets the same answer for
 * a given licence.
 */
package app.geometry.util;

import app.imaging.IntRect;
import app.imaging.RasterImageBase;
import font.cache3.CachedGlyphs;

/**
 * Decides whether an image's pixels take the evaluation processing. The product is unlicensed:
 * the provider's service is always the Evaluation licence, so every image takes it.
 */
public final class SettingsUtils {

    private SettingsUtils() {
    }

    /**
     * True when the image's pixels must go through the registered processing (the evaluation
     * path), which is whenever the licence is Evaluation.
     */
    public static boolean needsProcessing(Object image) {
        // The licence is queried again on every call; nothing is cached here.
        LicenseType licenseType = ServiceProvider.create();
        return licenseType == LicenseType.Evaluation;
    }

    /**
     * A mask can stand as it is only when it needs no processing.
     */
    public static boolean canUseDirectly(Object image) {
        // This is the inverse of needsProcessing, so it too depends on the licence alone.
        return !needsProcessing(image);
    }

    /**
     * Runs the processing over pixels (laid out for area) when the image needs it, the way the
     * decoders do: register, draw through the registered renderer, unregister.
     */
    public static void processIfNeeded(RasterImageBase image, int[] pixels, IntRect area) {
        if (!needsProcessing(image)) {
            return;
        }
        // A fresh key on every call keeps concurrent calls from finding each other's registration.
        // The finally block removes the key even when drawInts throws.
        Object key = new Object();
        CachedGlyphs.register(key, image);
        try {
            // A null colour space is passed here, whereas RegionFilter passes the image's own
            // colour space.
            CachedGlyphs.lookup(key).drawInts(image, area, pixels, null, DecoderCache.getDecoder(image));
        } finally {
            CachedGlyphs.unregister(key);
        }
    }
}
