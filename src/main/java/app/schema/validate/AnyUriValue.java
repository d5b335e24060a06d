/*
 * Wraps a URI string as a value whose equality and hash code come from the raw string alone. The
 * constructor checks that the text before the first colon is a scheme made only of letters,
 * digits, '+', '-' and '.'. If that check fails, it passes the base class the string with
 * "anyuri:" in front, plus a flag set to true.
 */
package app.schema.validate;

import app.array.StringSupport;
import app.array.UriValueBase;

final class AnyUriValue extends UriValueBase
{
    private String value;
    
    public AnyUriValue(final String uri) {
        this(uri, isValidUri(uri));
    }
    
    private AnyUriValue(final String uri, final boolean isValid) {
        super(isValid ? uri : StringSupport.concatStrings("anyuri:", uri), !isValid);
        this.value = uri;
    }
    
    public static boolean equalsUri(final AnyUriValue x, final AnyUriValue y) {
        return StringSupport.equalsNullSafe(x.value, y.value);
    }
    
    /**
     * Returns false when there is no colon at all; an empty scheme with the colon at index 0 skips
     * the loop and passes, so ":x" counts as valid.
     */
    private static boolean isValidUri(final String uri) {
        final int pos = StringSupport.indexOfCharFromStart(uri, ':');
        if (pos < 0) {
            return false;
        }
        for (int i = 0; i < pos; ++i) {
            final char c = uri.charAt(i);
            if (c != '+' && c != '-' && c != '.' && !Character.isLetterOrDigit(uri.charAt(i))) {
                return false;
            }
        }
        return true;
    }
    
    @Override
    public final boolean equals(final Object other) {
        if (other instanceof AnyUriValue) {
            return equalsUri((AnyUriValue)other, (AnyUriValue)this);
        }
        return false;
    }
    
    @Override
    public final int hashCode() {
        return this.value.hashCode();
    }
    
    @Override
    public final String toString() {
        return this.value;
    }
}
