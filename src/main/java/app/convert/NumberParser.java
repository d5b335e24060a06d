/*
 * Parses a long from part of a string in a given radix and moves a cursor the caller holds past
 * the text it consumed.
 */
package app.convert;

public class NumberParser
{
    private static int findDigitsEnd(String s, int radix, int position) 
    {
        if (position < s.length() && s.charAt(position) == '-') position++;
        while (position < s.length() && (Character.digit(s.charAt(position), radix) != -1))
            position++;
        return position;
    }
    
    public static long parseLongSegment(String s, int radix, int style, int[] position) 
    {
        if (s == null) 
            throw new ArgumentNullException("s");
        
        int start = position[0];
        int end;
        // Only style 0x2000 stops at the first non-digit. Any other style takes the rest of the
        // string, so trailing text reaches Long.parseLong.
        if (style == 0x00002000)
            end = findDigitsEnd(s, radix, start);
        else
            end = s.length();

        String parseValue = s.substring(start, end);
        // The cursor is updated before parsing, so it still moves if parseLong throws.
        position[0] = end;
        return Long.parseLong(parseValue, radix);
    }
}
