/*
 * Abstract font lookup by family and style. It also keeps a shared cache that turns a found font's
 * file into parsed FontData, so each file is parsed at most once per source.
 */
package fenroro;

/**
 * A source of font files.
 */
public abstract class FontSource {

    /**
     * Finds a font in the source.
     * @param family name of a font
     * @param weight the requested style of the font
     * @return the font of the specified family in the source
     */
    public abstract FontHandle findFont(String family, int weight);

    /**
     * Finds a fallback font in the source.
     * @param family name of a font
     * @return the fallback for the specified font family in the source
     */
    public abstract FallbackHandle findFallback(String family);

    /**
     * Keyed by the handle's file and guarded by synchronizing on the map itself. Entries are never
     * removed.
     */
    private final java.util.Map<BitStream, FontData> fontDataCache = new java.util.HashMap<BitStream, FontData>();

    /**
     * The face of the named font, read from its file: the regular face of the family, else the
     * source's fallback for it; null when the source has neither. Each file is read once.
     */
    public FontData getFontData(String fontName) {
        // Asks for style 0 first and falls back to the source's fallback handle only when no font
        // is found.
        FontHandle handle = findFont(fontName, 0);
        if (handle == null) {
            FallbackHandle fallback = findFallback(fontName);
            handle = fallback == null ? null : fallback.getFont();
        }
        if (handle == null) {
            return null;
        }
        // Lookup and insert happen under one lock, so concurrent callers for the same file get the
        // same object. Key equality is that of the file's class, so for FontFile keys it depends
        // on the path.
        synchronized (fontDataCache) {
            FontData data = fontDataCache.get(handle.getFile());
            if (data == null) {
                data = new FontData(handle.getFile());
                fontDataCache.put(handle.getFile(), data);
            }
            return data;
        }
    }
}
