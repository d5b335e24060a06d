/*
 * Declares a single operation that maps a string value to a string using a FormatProvider.
 */
package a.a.a.x5.b.a.array;

public interface Converter
{
    public abstract String convert(String value, FormatProvider pc);
}
