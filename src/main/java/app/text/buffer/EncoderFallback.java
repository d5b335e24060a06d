package app.text.buffer;

import app.fax.tasks.Annotation2;

/**
 * The Encoder handles invalid characters and Unicode byte sequences
 * by calling one of the fallbacks.
 */
@Annotation2
public abstract class EncoderFallback {

    // Fallback that always throws
    private static EncoderFallback throwFallback;
    private static EncoderFallback defaultFallback;
    private static EncoderFallback unicodeReplacement;

    /**
     * Built once at class load. The getters always hand out these same shared instances.
     */
    static
    {
        throwFallback = new ThrowingEncoderFallback();
        defaultFallback = new ValidatedString();
        unicodeReplacement = new ValidatedString("\uFFFD");
    }

    protected EncoderFallback() {
    }

    /**
     * @return A fallback that always throws, regardless of the input characters.
     */
    public static EncoderFallback getThrowFallback() {
        return EncoderFallback.throwFallback;
    }

    public static EncoderFallback getDefaultFallback() {
        return EncoderFallback.defaultFallback;
    }

    /**
     * Package-private. Substitutes U+FFFD for characters that cannot be encoded.
     */
    static EncoderFallback getUnicodeReplacement() {
        return EncoderFallback.unicodeReplacement;
    }

    /**
     * @return Maximum number of characters that this instance of this fallback could return.
     */
    public abstract int getMaxCharCount();

    public abstract EncoderFallbackBuffer createFallbackBuffer();
}
