package app.font.linux;

import font.fallback.FontUtil;
import a.a.a.x5.b.a.paint.FontFamily;

import java.util.HashMap;

/**
 * Maps generic family types to common Windows font families.
 */
public class WindowsGenericFamilyHelper {
    private static HashMap<Integer, FontFamily> cache = new HashMap<>(3);

    /**
     * Get the font family for a generic family type.
     *
     * @param type - 0 for serif, 1 for sans serif, anything else for monospace
     */
    public static FontFamily getFamily(int type) {
        // Null results are cached as well. Every type other than 0 and 1 maps to the same family
        // but gets its own cache entry.
        if (!cache.containsKey(type)) {
            String family;
            switch (type) {
            case 0:
                family = "Times New Roman";
                break;
            case 1:
                family = "Microsoft Sans Serif";
                break;
            default:
                family = "Courier New";
                break;
            }
            cache.put(type, FontUtil.loadFontOrNull(family));
        }
        return cache.get(type);
    }
}
