package app.text.buffer;

import app.fax.tasks.Annotation2;

/**
 * Class for managing invalid bytes in a stream of encoded bytes.
 */
@Annotation2
public abstract class DecoderFallback {

    private static DecoderFallback throwFallback;
    private static DecoderFallback defaultFallback;
    private static DecoderFallback unicodeReplacement;

    /**
     * Built once when the class loads. Every call to a getter returns the same shared instance.
     */
    static
    {
        throwFallback = new ThrowingDecoderFallback();
        defaultFallback = new ReplacementFallback();
        unicodeReplacement = new ReplacementFallback("\uFFFD");
    }
    
    protected DecoderFallback() {
    }

    public static DecoderFallback getThrowFallback() {
        return DecoderFallback.throwFallback;
    }

    /**
     * @return a default fallback that replaces invalid bytes with "?"
     */
    public static DecoderFallback getDefaultFallback() {
        return DecoderFallback.defaultFallback;
    }

    /**
     * Package-private. Replaces invalid bytes with U+FFFD, which passes the surrogate check
     * because it is not a surrogate.
     */
    static DecoderFallback getUnicodeReplacement() {
        return DecoderFallback.unicodeReplacement;
    }

    /**
     * @return Maximum number of characters that this instance of this fallback could return.
     */
    public abstract int getMaxCharCount();
    public abstract DecoderFallbackBuffer createFallbackBuffer();
}
