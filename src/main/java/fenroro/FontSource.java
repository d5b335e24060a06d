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
}
