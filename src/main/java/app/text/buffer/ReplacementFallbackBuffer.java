/*
 * Hands out the replacement string of a ReplacementFallback one character at a time. fallbackAt
 * arms the buffer, getNextChar walks position through the text, getRemaining reports how much is
 * left, and reset disarms it. While the buffer is not active, getNextChar returns 0 and
 * getRemaining returns 0.
 */
package app.text.buffer;

import app.convert.ArgumentException;
import app.convert.ArgumentOutOfRangeException;
import app.convert.NullArgumentException;

public final class ReplacementFallbackBuffer extends DecoderFallbackBuffer {

    private String text;
    private int position;
    /**
     * Set by fallbackAt and cleared by reset, so reads return nothing before the first fallbackAt
     * call.
     */
    private boolean active;

    /**
     * @param fb A fallback
     */
    public ReplacementFallbackBuffer(final ReplacementFallback fb) {
        if (fb == null) {
            throw new NullArgumentException("fallback");
        }
        this.text = fb.getText();
        this.position = 0;
    }

    /**
     * Called by worker method to prepare buffer to deliver replacement characters.
     *
     * @param bytesUnknown Input bytes
     * @param index Index of 'bytesUnknown' in input byte array
     * @return false if replacement is "", true otherwise.
     */
    @Override
    public final boolean fallbackAt(final byte[] bytesUnknown, final int index) {
        if (bytesUnknown == null) {
            throw new NullArgumentException("bytesUnknown");
        }
        // A second fallbackAt while armed is only accepted once the previous replacement is fully
        // consumed. With text "ab" and one getNextChar call done, one character remains, so the
        // call throws.
        if (this.active) {
            if (getRemaining() != 0) {
                throw new ArgumentException(
                        "Reentrant Fallback method invocation occured. It might be because either this FallbackBuffer is incorrectly shared"
                        + " by multiple threads, invoked inside Encoding recursively, or Reset invocation is forgotten.");
            }
        }
        // index may equal bytesUnknown.length; only negative values or values past that length are
        // rejected.
        if (index < 0 || bytesUnknown.length < index) {
            throw new ArgumentOutOfRangeException("index");
        }
        this.active = true;
        this.position = 0;
        // An empty replacement still arms the buffer, but returns false so the caller knows there
        // is nothing to emit.
        return (this.text.length() > 0);
    }

    @Override
    public final char getNextChar() {
        if (!this.active) {
            return 0;
        }
        if (this.position >= this.text.length()) {
            return 0;
        }
        // Post-increment advances position, so successive calls return successive characters until
        // the text runs out and 0 is returned.
        return this.text.charAt(this.position++);
    }

    @Override
    public final int getRemaining() {
        if (this.active) {
            return this.text.length() - this.position;
        }
        return 0;
    }

    @Override
    public final void reset() {
        this.active = false;
        this.position = 0;
    }
}
