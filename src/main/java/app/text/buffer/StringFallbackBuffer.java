/*
 * Replays a fixed replacement string, one char at a time, after an encoder reports a char it
 * cannot encode. fallbackAt starts a replay at position 0, getNextChar hands out chars until the
 * string runs out and getRemaining counts what is left. reset ends the replay; starting a new
 * fallback while chars remain throws.
 */
package app.text.buffer;

import app.convert.ArgumentException;
import app.convert.ArgumentOutOfRangeException;
import app.convert.NullArgumentException;

public final class StringFallbackBuffer extends EncoderFallbackBuffer {
    private String replacement;
    private int position;
    private boolean active;

    public StringFallbackBuffer(ValidatedString fallback) {
        if (fallback == null) throw new NullArgumentException("fallback");

        replacement = fallback.getValue();
        position = 0;
    }

    private boolean beginFallback(int index) {
        // A second fallback is allowed only when the previous replacement has been fully read or
        // reset was called.
        if (active && getRemaining() != 0)
            throw new ArgumentException("Reentrant Fallback method invocation occured. It might be because either this FallbackBuffer is incorrectly shared by multiple threads, invoked inside Encoding recursively, or Reset invocation is forgotten.");

        if (index < 0) throw new ArgumentOutOfRangeException("index");

        active = true;
        position = 0;
        // An empty replacement reports false, meaning no chars are supplied.
        return replacement.length() > 0;
    }

    @Override
    public final boolean fallbackAt(char ch, int index) {
        return beginFallback(index);
    }

    @Override
    public final char getNextChar() {
        if (!active) return '\0';

        // Once the replacement is used up, '\0' is returned instead of an exception.
        if (position >= replacement.length()) return '\0';

        return replacement.charAt(position++);
    }

    @Override
    public final int getRemaining() {
        if (active) return replacement.length() - position;

        return 0;
    }

    @Override
    public final void reset() {
        active = false;
        position = 0;
    }
}
