/*
 * Static wrappers that parse bytes from strings and format bytes as text by delegating to
 * ByteConverter2 and DoubleFormatter. Overloads without a provider use the invariant number format
 * info, and overloads without a format string pass null as the format.
 */
package app.convert;

import app.calendar.format.NumberFormatInfo;
import app.util.support.codec.ByteConverter2;
import app.util.support.codec.DoubleFormatter;

public final class ByteFormat
{
    
    public static byte byteAt(String value, int startIndex,
            ValueProvider2 provider)
    {
        // Parsing begins at startIndex instead of at the first character of value.
        return ByteConverter2.parseAt(value, startIndex, provider);
    }
    
    public static byte byteOf(String value, ValueProvider2 provider)
    {
        return ByteConverter2.parse(value, provider);
    }
    
    public static String formatByte(byte value)
    {
        // The provider is fixed to the invariant info, so output does not follow the current
        // culture.
        return DoubleFormatter.format(null, value, NumberFormatInfo.getInvariantInfo());
    }
    
    public static String formatByteWith(byte value, ValueProvider2 provider)
    {
        return DoubleFormatter.format(null, value, provider);
    }
    
    public static String formatByteFor(byte value, String format)
    {
        return DoubleFormatter.format(format, value, NumberFormatInfo.getInvariantInfo());
    }
    
    public static String formatByteForWith(byte value, String format,
            ValueProvider2 provider)
    {
        return DoubleFormatter.format(format, value, provider);
    }
    
}
