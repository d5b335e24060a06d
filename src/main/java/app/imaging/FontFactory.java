package app.imaging;

import xmp.error.XmpBaseException;
import a.a.a.x5.b.a.array.StringUtils2;
import metadata.reader.ExifReader;

import java.awt.Font;
import java.awt.font.TextAttribute;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Registry that resolves font family and style to font instances.
 */
public final class FontFactory {

    /**
     * acquire increments this counter under lock, and release decrements it under the counter's
     * own monitor, notifying one waiter.
     */
    private static final AtomicInteger activeCount = new AtomicInteger(0);
    private static final Object lock = new Object();
    private static volatile int nextId;
    /**
     * This list is only tested for emptiness here. While it is empty, family lookup is skipped and
     * the default font is used.
     */
    private static List<Object> registeredFonts = new ArrayList<>();
    /**
     * Both the original and the lowercased spelling map to the same id. nameById keeps the
     * spelling that was seen first.
     */
    private static Map<String, Integer> idByName = new HashMap<>();
    private static Map<Integer, String> nameById = new HashMap<>();
    private static Map<Integer, Integer> aliasIds = new HashMap<>();
    private static Map<Integer, ElementType2> stylesById = new HashMap<>();
    private static ExifReader defaultFont = new ExifReader("Default", 0, 10);
    private static boolean useDialogFallback = true;

    /**
     * Increments the active access counter under the registry lock.
     */
    private static void acquire() {
        synchronized (lock) {
            activeCount.incrementAndGet();
        }
    }

    /**
     * Decrements the active access counter and notifies a thread waiting on it.
     */
    private static void release() {
        synchronized (activeCount) {
            activeCount.decrementAndGet();
            activeCount.notify();
        }
    }

    /**
     * Registers a font family name and returns a numeric ID for it.
     *
     * Internal method to assign or retrieve a unique ID for a font family name.
     * Creates mappings from both the original and lowercase versions of the name
     * for case-insensitive matching.
     *
     * @param name the font family name to register
     * @return the numeric ID assigned to this font family
     */
    private static int internName(String name) {
        // The exact spelling is tried before the lowercase one. For example, "Arial" gets id 1 and
        // keys "Arial" and "arial". A later "ARIAL" then resolves through "arial" to id 1 without
        // adding its own key.
        synchronized (lock) {
            if (idByName.containsKey(name)) {
                return idByName.get(name);
            }
            String lower = name.toLowerCase();
            if (idByName.containsKey(lower)) {
                return idByName.get(lower);
            }
            // Ids start at 1 and are never reused. Every unknown name adds entries to both maps for
            // good.
            int id = ++nextId;
            idByName.put(name, id);
            idByName.put(lower, id);
            nameById.put(id, name);
            return id;
        }
    }

    /**
     * The family a missing family falls back to: its registered alias, or the name itself when it
     * has none (see resolveAlias).
     */
    public static String resolveFallback(String name) {
        return resolveAlias(name);
    }

    /**
     * Resolves a font name according to defined aliases.
     *
     * If the given name has a registered alias, returns the target font name
     * (or an empty string if the target is unknown); otherwise returns the original name.
     *
     * @param name the font family name to resolve
     * @return the resolved font name
     */
    private static String resolveAlias(String name) {
        acquire();
        try {
            // Interning happens even when there is no alias, so a name that is only looked up
            // still gets an id.
            synchronized (lock) {
                int id = internName(name);
                if (aliasIds.containsKey(id)) {
                    int aliasId = aliasIds.get(id);
                    // An alias that points to an id with no stored name gives an empty string. The
                    // caller then interns that as its own family.
                    return !nameById.containsKey(aliasId) ? StringUtils2.EMPTY : nameById.get(aliasId);
                }
                return name;
            }
        } finally {
            release();
        }
    }

    /**
     * Derives a font from AWT text attributes.
     *
     * Resolves font family and style properties from the attribute map,
     * with fallback to the default font.
     *
     * @param attributes the AWT text attributes specifying family, weight, posture, etc.
     * @return the matching or fallback font
     */
    @SuppressWarnings("unchecked")
    public static ExifReader deriveFromAttributes(Map<TextAttribute, Object> attributes) {
        Map<TextAttribute, Object> attrs;
        try {
            // The copy uses the caller's map class so that removing FAMILY below leaves the
            // caller's map untouched. A map class without an accessible no-arg constructor is
            // copied into a HashMap instead.
            attrs = (Map<TextAttribute, Object>) attributes.getClass().newInstance();
        } catch (Exception e) {
            attrs = new HashMap<TextAttribute, Object>();
        }
        attrs.putAll(attributes);
        acquire();
        try {
            String familyName = (String) attrs.get(TextAttribute.FAMILY);
            if (!registeredFonts.isEmpty() && familyName != null && !familyName.isEmpty()) {
                int stable = internName(familyName);
                int styleBits = 0;
                Float posture = (Float) attrs.get(TextAttribute.POSTURE);
                // Any posture other than regular sets bit 2, and a weight at or above WEIGHT_BOLD
                // sets bit 1. The result, 0 to 3, indexes variants; for example, bold oblique
                // gives 3.
                if (posture != null && !posture.equals(TextAttribute.POSTURE_REGULAR)) {
                    styleBits |= 2;
                }
                Float weight = (Float) attrs.get(TextAttribute.WEIGHT);
                if (weight != null && weight >= TextAttribute.WEIGHT_BOLD) {
                    styleBits |= 1;
                }
                ExifReader result = null;
                if (stylesById.containsKey(stable)) {
                    result = stylesById.get(stable).variants[styleBits];
                }
                // The alias target is tried only when the family itself has no variant for this
                // style.
                if (result == null) {
                    String aliased = resolveAlias(familyName);
                    stable = internName(aliased);
                    result = stylesById.containsKey(stable) ? stylesById.get(stable).variants[styleBits] : null;
                }
                if (result != null) {
                    // FAMILY is dropped so that deriveFont keeps the resolved font's family
                    // instead of the requested name.
                    attrs.remove(TextAttribute.FAMILY);
                    Font derived = result.deriveFont(attrs);
                    if (derived != null) {
                        return (ExifReader) derived;
                    }
                }
            }
            if (useDialogFallback) {
                ExifReader temp = new ExifReader(attrs);
                // A family reported as Dialog is treated as not found and replaced by the default
                // font, unless the default font is itself that family.
                if (temp.getFamily().equalsIgnoreCase("Dialog") && !temp.getFamily().equals(defaultFont.getFamily())) {
                    attrs.remove(TextAttribute.FAMILY);
                    return defaultFont.deriveFont(attrs);
                }
                return temp;
            }
            // This is reached only when useDialogFallback is false.
            attrs.remove(TextAttribute.FAMILY);
            return defaultFont.deriveFont(attrs);
        } finally {
            release();
        }
    }

    /**
     * Creates a font from the specified font name, style, and size.
     *
     * When fonts are registered, builds an AWT text attributes map from the given
     * parameters and delegates to deriveFromAttributes() for font resolution.
     *
     * @param fontName the font family name
     * @param fontStyle the font style (Font.PLAIN, Font.BOLD, Font.ITALIC, etc.)
     * @param fontSize the font size in points
     * @return the resolved font instance, or a font derived from the default font
     */
    public static ExifReader createFont(String fontName, int fontStyle, int fontSize) {
        acquire();
        try {
            if (!registeredFonts.isEmpty() && fontName != null && !fontName.isEmpty()) {
                Map<TextAttribute, Object> attrs = new HashMap<TextAttribute, Object>();
                attrs.put(TextAttribute.FAMILY, fontName);
                attrs.put(TextAttribute.SIZE, fontSize);
                // Bit 2 maps to oblique posture and bit 1 to bold weight, matching Font.ITALIC and
                // Font.BOLD.
                if ((fontStyle & 2) == 2) {
                    attrs.put(TextAttribute.POSTURE, TextAttribute.POSTURE_OBLIQUE);
                } else {
                    attrs.put(TextAttribute.POSTURE, TextAttribute.POSTURE_REGULAR);
                }
                if ((fontStyle & 1) == 1) {
                    attrs.put(TextAttribute.WEIGHT, TextAttribute.WEIGHT_BOLD);
                } else {
                    attrs.put(TextAttribute.WEIGHT, TextAttribute.WEIGHT_REGULAR);
                }
                attrs.put(TextAttribute.SIZE, fontSize);
                // This nests a second acquire/release pair, so the counter rises to 2 for the
                // duration of the call.
                return deriveFromAttributes(attrs);
            }
            if (useDialogFallback) {
                ExifReader temp = new ExifReader(fontName, fontStyle, fontSize);
                if (temp.getFamily().equalsIgnoreCase("Dialog") && !temp.getFamily().equals(defaultFont.getFamily())) {
                    return defaultFont.deriveFont(fontStyle, fontSize);
                }
            }
            return defaultFont.deriveFont(fontStyle, fontSize);
        } finally {
            release();
        }
    }
}
