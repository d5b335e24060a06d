package app.text.buffer;

import app.convert.ArgumentException;
import app.convert.NullArgumentException;
import a.a.a.x5.b.a.array.StringUtils2;
import app.fax.tasks.Annotation2;

/**
 * Implements a simple fallback mechanism. Instead of throwing an exception on an invalid byte,
 * it returns a string of characters.
 */
@Annotation2
public final class ReplacementFallback extends DecoderFallback {

    private String text;

    /**
     * Default is "?"
     */
    public ReplacementFallback() {
        this("?");
    }

    /**
     * @param replacement Characters to return when invalid bytes are given.
     */
    public ReplacementFallback(final String replacement) {
        if (replacement == null) {
            throw new NullArgumentException();
        }
        boolean expectLowSurrogate = false;
        for (int index = 0, len = replacement.length(); index < len; index++) {
            if ((replacement.charAt(index) >= '\uD800') && (replacement.charAt(index) <= '\uDFFF')) {
                // Contains a surrogate
                if ((replacement.charAt(index) >= '\uD800') && (replacement.charAt(index) <= '\uDBFF')) {
                    // High surrogate
                    if (expectLowSurrogate) {
                        // High surrogate appears a second time.
                        break;
                    }
                    expectLowSurrogate = true;
                } else {
                    // Low Surrogate
                    if (!expectLowSurrogate) {
                        // Low surrogate appears first.
                        expectLowSurrogate = true;
                        // Setting the flag before leaving is what makes the check below reject a
                        // leading low surrogate.
                        break;
                    }

                    /*
                        This low surrogate matches a previous high surrogate
                        so the string so far is still considered valid.
                    */
                    expectLowSurrogate = false;
                }
            } else if (expectLowSurrogate) {
                /*
                    Low surrogate expected. It did not appear. After the loop terminates
                    we deal with expectLowSurrogate being true an illegal state.
                */
                break;
            }
        }
        // Also rejects a high surrogate at the very end. An empty replacement passes.
        if (expectLowSurrogate) {
            throw new ArgumentException("String contains invalid Unicode code points.");
        }
        this.text = replacement;
    }

    /**
     * @return A "buffer"
     */
    @Override
    public final DecoderFallbackBuffer createFallbackBuffer() {
        return new ReplacementFallbackBuffer(this);
    }

    /**
     * @return Length of the replacement string given to the constructor.
     */
    @Override
    public final int getMaxCharCount() {
        // An empty replacement gives 0.
        return this.text.length();
    }

    /**
     * Equal only to another ReplacementFallback with the same text. Null and other types give
     * false.
     */
    @Override
    public final boolean equals(final Object otherSource) {
        ReplacementFallback otherTyped = null;
        if (otherSource instanceof ReplacementFallback) {
            otherTyped = (ReplacementFallback)otherSource;
        }
        return (otherTyped != null) && StringUtils2.equalsNullSafe(this.text, otherTyped.text);
    }

    /**
     * Matches equals, since both use text alone. The constructor never lets text be null.
     */
    @Override
    public final int hashCode() {
        return this.text.hashCode();
    }

    /**
     * @return The replacement string.
     */
    public final String getText() {
        return this.text;
    }
}
