/*
 * Pairs the family name a caller asked for with the font chosen to stand in for it; both are fixed
 * at construction, and nothing here rejects null.
 */
package fenroro;

/**
 * The fallback a font source offers for a family that it may not hold: the font to use instead.
 */
public class FallbackHandle {

    /**
     * Kept exactly as the caller gave it, not normalized, so it may differ in case or spaces from
     * the font's own family name.
     */
    private final String requestedFamily;
    private final FontHandle font;

    public FallbackHandle(String requestedFamily, FontHandle font) {
        this.requestedFamily = requestedFamily;
        this.font = font;
    }

    /** The family asked for. */
    public final String getRequestedFamily() {
        return requestedFamily;
    }

    /** The font used for it. */
    public final FontHandle getFont() {
        return font;
    }
}
