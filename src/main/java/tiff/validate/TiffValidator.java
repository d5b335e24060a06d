/*
 * Implementations return whether the options pass, and throw on failure only when disableThrow is
 * false.
 */
package tiff.validate;

public interface TiffValidator
{
	/// <exception cref="FormatException"></exception>
	boolean validate(boolean disableThrow);
}
