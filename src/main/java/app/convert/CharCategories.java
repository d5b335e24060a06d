package app.convert;

import app.calendar.format.CultureInfo;
import xml.schema.Messages;
import java.util.HashMap;
import java.util.Map;

/**
 * The `CharCategories` class represents character categories. 
 */
public final class CharCategories
{
    // UnicodeCategory
    private static Map<Integer, Integer> categoryMap = new HashMap<>();
    /**
     * Built once at class load. getCategory consults these entries before Character.getType, so an
     * entry here replaces the platform's answer for that char.
     */
    static
    {
        // Ranges are inclusive at both ends. For example, 2209 to 2228 stores 20 entries, each
        // with the value 4.
        putRange(2209,2228,4);
        putRange(3558,3567,8);
        putRange(5024,5109,0);
        putRange(5112,5117,1);
        putRange(5873,5880,4);
        putRange(6576,6592,4);
        putRange(6832,6845,5);
        putRange(7084,7085,5);
        putRange(7655,7669,5);
        putRange(8294,8297,15);
        putRange(8379,8382,26);
        putRange(8586,8587,28);
        putRange(9204,9210,28);
        putRange(11085,11087,28);
        putRange(11098,11123,28);
        putRange(11126,11157,28);
        putRange(11160,11193,28);
        putRange(11197,11208,28);
        putRange(11210,11217,28);
        putRange(11244,11247,28);
        putRange(11836,11839,24);
        putRange(40909,40917,4);
        putRange(42900,42901,1);
        putRange(42923,42925,0);
        putRange(42928,42935,0);
        putRange(43488,43492,4);
        putRange(43495,43503,4);
        putRange(43504,43513,8);
        putRange(43514,43518,4);
        putRange(43646,43647,4);
        putRange(43824,43866,1);
        putRange(43868,43871,3);
        putRange(43872,43877,1);
        putRange(43888,43967,1);
        putRange(65063,65071,5);

        // Single code points. A later put for the same key replaces the earlier value.
        categoryMap.put(167,28);
        categoryMap.put(170,1);
        categoryMap.put(173,19);
        categoryMap.put(182,28);
        categoryMap.put(186,1);
        categoryMap.put(895,0);
        categoryMap.put(1320,0);
        categoryMap.put(1321,1);
        categoryMap.put(1322,0);
        categoryMap.put(1323,1);
        categoryMap.put(1324,0);
        categoryMap.put(1325,1);
        categoryMap.put(1326,0);
        categoryMap.put(1327,1);
        categoryMap.put(1421,28);
        categoryMap.put(1422,28);
        categoryMap.put(1541,15);
        categoryMap.put(1564,15);
        categoryMap.put(2275,5);
        categoryMap.put(2303,5);
        categoryMap.put(2424,4);
        categoryMap.put(2432,4);
        categoryMap.put(2809,4);
        categoryMap.put(3072,5);
        categoryMap.put(3124,4);
        categoryMap.put(3162,4);
        categoryMap.put(3201,5);
        categoryMap.put(3329,5);
        categoryMap.put(3423,4);
        categoryMap.put(6158,15);
        categoryMap.put(6429,4);
        categoryMap.put(6430,4);
        categoryMap.put(6430,4);
        categoryMap.put(6600,4);
        categoryMap.put(6601,4);
        categoryMap.put(6683,5);
        categoryMap.put(6846,7);
        categoryMap.put(7416,5);
        categoryMap.put(7417,5);
        categoryMap.put(8968,20);
        categoryMap.put(8969,21);
        categoryMap.put(8970,20);
        categoryMap.put(8971,21);
        categoryMap.put(9984,28);
        categoryMap.put(11840,19);
        categoryMap.put(11841,24);
        categoryMap.put(11842,20);
        categoryMap.put(42648,0);
        categoryMap.put(42649,1);
        categoryMap.put(42650,0);
        categoryMap.put(42651,1);
        categoryMap.put(42652,3);
        categoryMap.put(42653,3);
        categoryMap.put(42654,5);
        categoryMap.put(42895,4);
        categoryMap.put(42902,0);
        categoryMap.put(42903,1);
        categoryMap.put(42904,0);
        categoryMap.put(42905,1);
        categoryMap.put(42906,0);
        categoryMap.put(42907,1);
        categoryMap.put(42908,0);
        categoryMap.put(42909,1);
        categoryMap.put(42910,0);
        categoryMap.put(42911,1);
        categoryMap.put(42933,1);
        categoryMap.put(42935,1);
        categoryMap.put(42999,4);
        categoryMap.put(43260,24);
        categoryMap.put(43261,4);
        categoryMap.put(43493,5);
        categoryMap.put(43494,3);
        categoryMap.put(43644,5);
        categoryMap.put(43645,6);
        categoryMap.put(43867,27);
        categoryMap.put(64830,21);
        categoryMap.put(64831,20);
    }
    
    // Maps a Character.getType value to a UnicodeCategory value.
    private static int mapCategory(int xCat)
    {
        // Character.getType values 1 to 6 shift down by one, so 'A' (type 1) gives 0 and a
        // non-spacing mark (type 6) gives 5. Type 7 stays 7 while type 8 gives 6.
        switch(xCat)
        {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                return xCat - 1;
            case 7:
                return 7;
            case 8:
                return 6;
            case 9:
                return 8;
            case 10:
                return 9;
            case 11:
                return 10;
            case 12: 
                return 11;
            case 13:
                return 12;
            case 14:
                return 13;
            case 15:
                return 14;
            case 16:
                return 15;
            // Types 18 and 19 swap order: private use (18) gives 17 and surrogate (19) gives 16.
            case 18:
                return 17;
            case 19:
                return 16;
            case 20:
                return 19;
            case 21:
                return 20;
            case 22:
                return 21;
            case 23:
                return 18;
            case 24:
                return 24;
            case 25:
                return 25;
            case 26:
                return 26;
            case 27:
                return 27;
            case 28:
                return 28;
            // The initial and final quote types, 29 and 30, map down to 22 and 23.
            case 29:
                return 22;
            case 30:
                return 23;
        }
        // Unassigned (type 0) and the unused type 17 fall through to 29.
        return 29;
    }
    
    public static boolean charsEqual(char c1, char c2)
    {
        return c1 == c2;
    }
    
    public static int getCategory(char c)
    {
        // Only a single char is examined, so a supplementary code point arrives as a surrogate
        // half and gets the surrogate result, 16.
        if (categoryMap.containsKey((int)c))
            return categoryMap.get((int)c);
        
        return mapCategory(Character.getType(c));
    }
    
    public static boolean isDelimiter(char c)
    {
        return getCategory(c) == 14;
    }
    
    public static boolean isCombiningMark(char c)
    {
        int cat = getCategory(c);
        return cat >= 5 && cat <= 7;
    }
    
    public static boolean isHighSurrogate(char ch)
    {
        return ch >= '\uD800' && ch <= '\uDBFF';
    }
    
    public static boolean isLetterCategory(char c)
    {
        // The values 0 to 4 are what getType 1 to 5, the letter types, map to.
        return getCategory(c) <= 4;
    }
    
    public static boolean isLetterOrMark(char c)
    {
        int cat = getCategory(c);
        return cat <= 4 || cat == 8;
    }
    
    public static boolean isLowSurrogate(char ch)
    {
        return ch >= '\uDC00' && ch <= '\uDFFF';
    }
    
    public static boolean isUpperCaseCategory(char c)
    {
        return getCategory(c) == 0;
    }
    
    public static boolean isNumericCategory(char c)
    {
        int cat = getCategory(c);
        // The values 8 to 10 come from getType 9 to 11: decimal digit, letter number and other
        // number.
        return cat >= 8 && cat <= 10;
    }
    
    public static boolean isPunctuationCategory(char c)
    {
        int cat = getCategory(c);
        return cat >= 11 && cat <= 13;
    }
    
    public static boolean isSurrogate(char ch)
    {
        return ch >= 0xD800 && ch <= 0xDFFF;
    }
    
    /**
     * This checks only that each char lies in its own half of the surrogate range. Argument order
     * matters, so a low half followed by a high half returns false.
     */
    public static boolean isSurrogatePair(char highSurrogate, char lowSurrogate)
    {
        return highSurrogate >= '\uD800' && highSurrogate <= '\uDBFF' && 
                lowSurrogate >= '\uDC00' && lowSurrogate <= '\uDFFF';
    }
    
    public static boolean isWhiteSpace(char ch)
    {
        // Below U+1680 a fixed list applies: space, tab through carriage return (0x09 to 0x0D),
        // U+0085 and U+00A0.
        if (ch < 0x1680)
            return ch == 0x20 || ((ch >= 0x0009) && (ch <= 0x000D)) || ch == 0x0085 || ch == 0x00A0;
        
        // This calls mapCategory directly, so categoryMap entries never affect whitespace. The
        // values 11 to 13 are getType 12 to 14, the space, line and paragraph separators, and
        // U+200B is excluded explicitly.
        int category = mapCategory(Character.getType(ch));
        return (category > 10) && (category <= 13) && (ch != 0x200b);
    }
    
    public static boolean isWhiteSpaceAt(String s, int index)
    {
        // The index is validated before charAt, so callers see ArgumentNullException or
        // ArgumentOutOfRangeException instead of StringIndexOutOfBoundsException.
        checkIndex(s, index);
        return isWhiteSpace(s.charAt(index));
    }
    
    private static void putRange(int minChar, int maxChar, int unicodeCategory)
    {
        for (int i = minChar; i <= maxChar; i++)
            categoryMap.put(i, unicodeCategory);
    }
    
    private static void checkIndex(String s, int index)
    {
        if (s == null)
            throw new ArgumentNullException("s");

        // Valid indexes run from 0 to length minus 1, so an empty string rejects every index.
        if (index < 0 || index >= s.length())
            throw new ArgumentOutOfRangeException("The value of index is less than zero, or greater than or equal to the length of s.");
    }
    
    /**
     * Converts the value of a Unicode character to its lowercase equivalent 
     * by using the casing rules of the current culture.
     * @param value The Unicode character to convert.
     * @return The lowercase equivalent of the value parameter, 
     * or the unchanged value if it is already lowercase or 
     * not alphabetic.
     */
    public static char toLower(char value)
    {
        // The result depends on the current culture. Use toLowerIn with the invariant culture for
        // output that stays the same everywhere.
        return CharCategories.toLowerIn(value, CultureInfo.getCurrentCulture());
    }
    
    /**
     * Converts a Unicode character to lowercase by using the casing of a
     * specified culture.
     * 
     * @param value The Unicode character to convert.
     * @param culture An object that supplies culture-specific casing rules.
     * @return The lowercase equivalent of the value parameter, or
     * the unchanged value if it is already lowercase or not alphabetic.
     * @throws ArgumentNullException culture is null.
     */
    public static char toLowerIn(char value, CultureInfo culture)
    {
        // Checked explicitly, so a null culture reports the parameter name instead of failing with
        // NullPointerException at getTextInfo.
        if (culture == null)
            throw new ArgumentNullException("culture");
        
        return culture.getTextInfo().toLower(value);
    }
    
    /**
     * Converts the value of a Unicode character to its lowercase equivalent 
     * by using simple case conversion.
     * @param value The Unicode character to convert.
     * @return The lowercase equivalent of the value parameter, 
     * or the unchanged value if it is already lowercase or 
     * not alphabetic.
     */
    public static char toLowerSimple(char value)
    {
        // This uses Java's mapping, which ignores the current culture, so the result never changes
        // with culture settings.
        return Character.toLowerCase(value);
    }
    
    /**
     * Converts the value of a Unicode character to its string equivalent.
     * @param value The Unicode character to convert.
     * @return The string equivalent of the value parameter, consisting of a 
     * sequence containing one element whose value is a Unicode character.
     */
    public static String toStringOf(char value)
    {
        return Messages.repeat(value, 1);
    }
    
    /**
     * Converts the value of a Unicode character to its uppercase equivalent 
     * by using the casing rules of the current culture.
     * @param value The Unicode character to convert.
     * @return The uppercase equivalent of the value parameter,
     * or the unchanged value if it is already uppercase,
     * or is not alphabetic.
     */
    public static char toUpper(char value)
    {
        return toUpperIn(value, CultureInfo.getCurrentCulture());
    }
    
    /**
     * Converts a Unicode character to uppercase by using the casing of a 
     * specified culture.
     * @param value The Unicode character to convert.
     * @param culture An object that supplies culture-specific casing rules.
     * @return The uppercase equivalent of the value parameter, or 
     * the unchanged value if it is already uppercase, 
     * or is not alphabetic.
     * @throws ArgumentNullException culture is null.
     */
    public static char toUpperIn(char value, CultureInfo culture)
    {
        if (culture == null)
            throw new ArgumentNullException("culture");
        
        return culture.getTextInfo().toUpper(value);
    }
    
    /**
     * Converts the value of a Unicode character to its uppercase equivalent 
     * by using simple case conversion.
     * @param value The Unicode character to convert.
     * @return The uppercase equivalent of the value parameter, or the unchanged 
     * value if it is already uppercase, or not alphabetic.
     */
    public static char toUpperSimple(char value)
    {
        return Character.toUpperCase(value);
    }
}
