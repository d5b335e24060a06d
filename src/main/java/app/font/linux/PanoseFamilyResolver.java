package app.font.linux;

import fenroro.FontHandle;
import font.panose.Panose;
import app.font.system.FontCacheBase;
import app.font.system.SystemFontCollection;
import a.a.a.x5.b.a.paint.FontFamily;

import java.util.HashMap;

/**
 * Panose-1 based lookup of fallback font families.
 */
public class PanoseFamilyResolver {
    /**
     * Cache of known families based on Panose ratings.
     */
    private static HashMap<Integer, FontFamily> cache = new HashMap<>(3);

    /**
     * Picks one installed family per type (0 serif, 1 sans serif,
     * 2 monospaced) from the Panose classification and caches the result.
     */
    public static FontFamily getFamilyByPanose(Integer type) {
        // The first call fills all three types in one pass over the installed fonts.
        if (!cache.containsKey(type)) {
            FontCacheBase collection = new SystemFontCollection();

            int index = 0;
            for (FontFamily family : collection.getFonts()) {
                // Face 0 of each family is used, and families without a face are skipped.
                FontHandle metrics = collection.getCache().findFont(family.getFamilyName(), 0);
                if (metrics == null) continue;

                Panose panose = new Panose(metrics.getPanoseData());

                // Proportion 9: monospaced
                if (panose.getProportion() == 9 && !cache.containsKey(2)) {
                    cache.put(2, family);
                    index++;
                }

                // Serif styles 11, 12 and 13: sans serif; anything above 1 otherwise counts as serif
                if (panose.getSerifStyle() == 11
                    || panose.getSerifStyle() == 12
                    || panose.getSerifStyle() == 13) {
                    if (!cache.containsKey(1)) {
                        cache.put(1, family);
                        index++;
                    }
                } else if (panose.getSerifStyle() > 1 && !cache.containsKey(0)) {
                    cache.put(0, family);
                    index++;
                }

                // index counts filled slots, and each slot is filled at most once, so 3 means all
                // three are set.
                if (index >= 3) {
                    break;
                }
            }

            // Cache null for types that were not found
            if (index < 3) {
                if (!cache.containsKey(2)) {
                    cache.put(2, null);
                }
                if (!cache.containsKey(1)) {
                    cache.put(1, null);
                }
                if (!cache.containsKey(0)) {
                    cache.put(0, null);
                }
            }
        }
        return cache.get(type);
    }
}
