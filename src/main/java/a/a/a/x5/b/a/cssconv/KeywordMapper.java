package a.a.a.x5.b.a.cssconv;

import a.a.a.x5.b.a.convert.BitFlags;

/**
 * A <code>KeywordMapper</code> converts between CSS keyword values and their
 * <code>BitFlags</code> form.
 */
public interface KeywordMapper<T extends BitFlags>
{
    /**
     * Returns the keyword value for the specified <code>BitFlags</code> form.
     * Throws <code>ArgumentException</code> if <code>value</code> has no keyword.
     *
     * @param value The form from which a keyword value should be recovered.
     * @return The keyword value.
     * @throws NullPointerException if <code>value</code> is <code>null</code>
     */
    String format(T value);

    /**
     * Returns the <code>BitFlags</code> form corresponding to the specified keyword value.
     * Throws <code>ArgumentException</code> if <code>token</code> is not a known keyword value.
     *
     * @param token The string representation of the keyword value.
     * @return The corresponding form.
     */
    T parse(String token);

    /**
     * Sets <code>value[0]</code> to the <code>BitFlags</code> form corresponding to the
     * specified keyword value and returns <code>true</code>.  For an unknown
     * <code>token</code>, an implementation either returns <code>false</code> or throws
     * <code>ArgumentException</code>.
     *
     * @param token The string representation of a value that might be a keyword value.
     * @param value The reference parameter to receive the transformed form.
     * @return True if successful.
     */
    boolean parseInto(String token, T[] value);
}
