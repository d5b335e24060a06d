/*
 * An encoder fallback that swaps unencodable input for a fixed string, which defaults to "?". The
 * constructor rejects null and any string with unpaired surrogates. createFallbackBuffer gives
 * each caller a StringFallbackBuffer that replays the string, and equality and hashing use only
 * that string.
 */
package app.text.buffer;

import a.a.a.x5.b.a.array.StringUtils2;
import app.convert.ArgumentException;
import app.convert.NullArgumentException;
import app.fax.tasks.Annotation2;

@Annotation2
public final class ValidatedString extends EncoderFallback {
    private String value;

    public ValidatedString() {
        this("?");
    }

    public ValidatedString(String value) {
        if (value == null) throw new NullArgumentException();

        // Every high surrogate must be directly followed by a low surrogate
        boolean invalid = false;
        char previous = 0;
        int length = value.length();
        for (int i = 0; i < length; i++) {
            // The range 55296..57343 holds all surrogates, and 55296..56319 the high ones.
            if (value.charAt(i) >= 55296 && value.charAt(i) <= 57343) {
                if (value.charAt(i) >= 55296 && value.charAt(i) <= 56319) {
                    // A nonzero previous means a high surrogate is still waiting for its low half.
                    if (previous > 0) {
                        invalid = true;
                        break;
                    }
                    previous = value.charAt(i);
                } else if (previous <= 0) {
                    invalid = true;
                    break;
                } else {
                    previous = 0;
                }
            } else if (previous > 0) {
                invalid = true;
                break;
            }
        }

        if (invalid || previous > 0)
            throw new ArgumentException("String contains invalid Unicode code points.");
        this.value = value;
    }

    @Override
    public final EncoderFallbackBuffer createFallbackBuffer() {
        return new StringFallbackBuffer(this);
    }

    @Override
    public final int getMaxCharCount() {
        // The maximum count is the replacement's length in UTF-16 units.
        return value.length();
    }

    @Override
    public final boolean equals(Object value) {
        ValidatedString that = value instanceof ValidatedString ? (ValidatedString) value : null;

        if (that != null)
            return StringUtils2.equalsNullSafe(this.value, that.value);

        return false;
    }

    public final String getValue() {
        return value;
    }

    @Override
    public final int hashCode() {
        return value.hashCode();
    }
}
