package app.core.lib.runtime.compat.system.array;
import a.a.a.x5.b.a.array.FormatProvider;

import a.a.a.x5.collections.GrowableList;
import app.convert.ArgumentException;
import app.convert.ArgumentOutOfRangeException;
import app.convert.FormatException;
import app.convert.NullArgumentException;
import app.convert.NullValueException;
import a.a.a.x5.b.a.calendar.CompareInfo;
import a.a.a.x5.b.a.calendar.Locale2;
import a.a.a.x5.b.a.calendar.NumberFormatData;
import array.access.NumberFormatter;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.text.buffer.TextBuilder;
import a.a.a.x5.b.a.array.CharHelper2;
import a.a.a.x5.b.a.array.Converter;
import a.a.a.x5.b.a.array.CustomFormatter;
import a.a.a.x5.b.a.array.Decimal;
import a.a.a.x5.b.a.array.FormatProvider;
import a.a.a.x5.b.a.array.TypeInfo;

public class StringUtil {

    private static final TypeInfo LOG;
    static {
        LOG = ValueConverter.typeOf(CustomFormatter.class);
    }

    public static String EMPTY = "";

    /** Other names the callers give the empty string. */
    public static final String DEFAULT_NAME = "";
    public static final String DEFAULT_MESSAGE = "";

    private static char[] WHITESPACE_CHARS = {'\u0009', '\n', '\u000B', '\f', '\r', '\u0020', '\u0085', '\u00A0',
        '\u1680', '\u2000', '\u2001', '\u2002', '\u2003', '\u2004', '\u2005', '\u2006', '\u2007', '\u2008', '\u2009',
        '\u200A', '\u200B', '\u2028', '\u2029', '\u3000', '\uFEFF'};

    public static String concatStrings(final String... values) {
        if (values == null) return null;
        if (values.length == 0) return "";
        return concatNonNull(values).toString();
    }

    public static String concatObjects(final Object... values) {
        if (values == null) return null;
        if (values.length == 0) return "";
        String[] strings = new String[values.length];
        for(int i = 0; i < values.length; i++) strings[i] = values[i] == null ? EMPTY : values[i].toString();
        return concatNonNull(strings).toString();
    }


    private static StringBuilder concatNonNull(final String[] values) {
        int length = 0;
        for(String s : values) {
            if (s != null) length += s.length();
        }
        final StringBuilder buffer = new StringBuilder(length);
        for(String s : values) {
            if (s != null) buffer.append(s);
        }
        return buffer;
    }

    public static String concatChar(final String value1, final char value2) {
        return (value1 == null ? "" : value1) + value2;
    }

    public static String concatInt(final String value1, final int value2) {
        return (value1 == null ? "" : value1) + value2;
    }

    public static String concatObject(final String value1, final Object value2) {
        return (value1 == null ? "" : value1) + value2;
    }

    public static String trim(final String value) {
        if ( value == null ) throw new NullValueException();
        return trimChars(value, WHITESPACE_CHARS);
    }

    public static String trimChars(final String value, final char... trimCharArray) {
        if ( value == null ) throw new NullValueException();
        if ( trimCharArray == null || trimCharArray.length == 0 ) return trim(value);
        if ( value.length() == 0 ) return EMPTY;

        int longestTrimNeeded = value.length();

        int trimStart = 0;

        while ( trimStart < longestTrimNeeded && containsChar(trimCharArray, value.charAt(trimStart)) ) {
            trimStart++;
        }

        while ( trimStart < longestTrimNeeded &&
                containsChar(trimCharArray, value.charAt(longestTrimNeeded - 1))) {
            longestTrimNeeded--;
        }

        if (trimStart > 0 || longestTrimNeeded < value.length()) {
            return value.substring(trimStart, longestTrimNeeded);
        }

        return value;
    }


    public static String removeRange(final String value, final int startIndex, final int count) {
        if (value == null) throw new NullValueException();
        if (startIndex < 0) throw new ArgumentOutOfRangeException("startIndex", "Cannot be negative.");
        if (count < 0) throw new ArgumentOutOfRangeException("count", "Cannot be negative.");
        if (startIndex > value.length() - count ) throw new ArgumentOutOfRangeException("count", "startIndex + count > this.length");

        return new StringBuilder(value).delete(startIndex, count + startIndex).toString();
    }

    public static String insertAt(final String value, final int startIndex, final String value2) {
        if (value == null) throw new NullValueException();
        if (value2 == null) throw new NullArgumentException("value");
        if (startIndex < 0 || startIndex > value.length()) throw new ArgumentOutOfRangeException("startIndex", "Cannot be negative and must be less than or equal to length of string.");

        if (value2.length() == 0) return value;
        if (value.length() == 0) return value2;

        return new StringBuilder(value).insert(startIndex, value2).toString();
    }

    public static String replaceChar(final String value, final char oldChar, final char newChar) {
        if (value == null) throw new NullValueException();
        return value.replace(oldChar, newChar);
    }

    public static String replaceString(final String value, final String oldValue, final String newValue) {
        if (value == null) throw new NullValueException();
        if (oldValue == null) throw new NullArgumentException("oldValue");
        if (oldValue.length() == 0) throw new ArgumentException("oldValue is the empty string.");

        if (value.length() == 0) return value;

        return value.replace(oldValue, newValue == null ? EMPTY : newValue);
    }


    public static String repeatChar(final char value, final int count) {
        if (count < 0) throw new ArgumentOutOfRangeException("count");
        if (count == 0) return "";
        final char[] repeat = new char[count];
        for ( int i = 0; i < count; i++ ) repeat[i] = value;
        return new String(repeat);
    }

    public static boolean isNullOrEmpty(final String value) {
        return value == null || value.length() == 0;
    }

    public static String newString(final char[] value, final int startIndex, final int length) {
        if (length < 0) throw new ArgumentOutOfRangeException("length");
        if (startIndex < 0) throw new ArgumentOutOfRangeException("startIndex");
        if (value == null) throw new NullArgumentException("value");
        if (startIndex + (long)length > value.length) throw new ArgumentOutOfRangeException("startIndex");

        return new String(value, startIndex, length);
    }

    public static String charsToString(final char[] ca) {
        if (ca == null) return EMPTY;
        return new String(ca);
    }

    public static boolean equalsNullSafe(final String value, final String value2) {
        return value == value2 || (value != null && value.equals(value2));
    }

    public static boolean equalsObject(final String value1, final Object value2) {
        return value1 == value2 || (value1 != null && value1.equals(value2));
    }

    /*
     * returns true if the array contains the character
     */
    private static boolean containsChar(final char[] array, final char value) {
        for (int i = 0; i < array.length; i++) {
            if (array[i] == value) return true;
        }
        return false;
    }

    public static void copyTo(final String value, final int sourceIndex, final char[] destination, final int destinationIndex, final int count) {
        if (value == null) throw new NullValueException();
        if (destination == null) throw new NullArgumentException("destination");
        if (sourceIndex < 0) throw new ArgumentOutOfRangeException("sourceIndex", "Cannot be negative");
        if (destinationIndex < 0) throw new ArgumentOutOfRangeException("destinationIndex", "Cannot be negative.");
        if (count < 0) throw new ArgumentOutOfRangeException("count", "Cannot be negative.");
        if (sourceIndex > value.length() - count) throw new ArgumentOutOfRangeException("sourceIndex", "sourceIndex + count > Length");
        if (destinationIndex > destination.length - count) throw new ArgumentOutOfRangeException("destinationIndex", "destinationIndex + count > destination.Length");

        value.getChars(sourceIndex, count + sourceIndex, destination, destinationIndex);
    }

    public static String[] split(final String value, final char... separator) {
        if (value == null) throw new NullValueException();
        return splitWithOptionsAndCount(value, separator, Integer.MAX_VALUE, 0);
    }

    public static String[] splitWithCount(final String value, final char[] separator, final int count) {
        if (value == null) throw new NullValueException();
        return splitWithOptionsAndCount(value, separator, count, 0);
    }

    @SuppressWarnings({ "SuspiciousSystemArraycopy" })
    public static String[] splitWithOptionsAndCount(final String value, final char[] separator, final int count, final int options) {
        if (value == null) throw new NullValueException();
        if (count < 0) throw new ArgumentOutOfRangeException("count", "Count cannot be less than zero.");

        boolean removeEmtries;

        if (options == 0) {
            removeEmtries = false;
        } else if (options == 1) {
            removeEmtries = true;
        } else {
            throw new ArgumentException(StringUtil.concatObjects("Illegal enum value: ", options, "."));
        }

        // an empty value with empty entries removed gives an empty array
        if ( value.length() == 0 && (options & 1) != 0) {
            return new String[0];
        } else if (count <= 1) {
            // empty result
            if (count == 0) {
                return new String[0];
            }
            // count of one, valueArray containing only value
            return new String[]{value};
        }

        return splitInternal(value, separator, count, removeEmtries);
    }

    public static String[] splitOnChar(final String value, final char separators) {
        if (value == null) throw new NullValueException();

        final int valueLength = value.length();
        int[] seperatorIdx = new int[valueLength];
        int separatorCount = 0;
        for (int i = 0; i < valueLength; i++) {
            if (value.charAt(i) == separators) {
                seperatorIdx[separatorCount] = i;
                separatorCount++;
            }
        }

        final int valueArrayLen = separatorCount + 1;
        String[] valueArray = new String[valueArrayLen];

        // no separator found, valueArray containing only value
        if (separatorCount == 0) {
            valueArray[0] = value;
            return valueArray;
        }

        int valueArrayOffset = 0;

        for (int i = 0; i < separatorCount; i++) {
            valueArray[i] = value.substring(valueArrayOffset, seperatorIdx[i]);
            valueArrayOffset = seperatorIdx[i] + 1;
        }
        valueArray[separatorCount] = value.substring(valueArrayOffset, valueLength);

        return valueArray;
    }

    public static String[] splitOnAny(final String value, final String[] separators, final int options) {
        if (value == null) throw new NullValueException();
        return splitWithLimit(value, separators, Integer.MAX_VALUE, options);
    }

    @SuppressWarnings({ "SuspiciousSystemArraycopy" })
    private static String[] splitInternal(String value, final char[] separators, final int count, final boolean removeEmptyEntries) {

        char[] charSeparators = separators;
        if (charSeparators == null || charSeparators.length == 0) {
            charSeparators = WHITESPACE_CHARS;
        }

        while (true) {
            int valueLength = value.length();
            int[] seperatorIdx = new int[valueLength];
            int separatorCount = 0;
            for (int i = 0; i < valueLength; i++) {
                for (int j = 0; j < charSeparators.length; j++) {
                    if (value.charAt(i) == charSeparators[j]) {
                        seperatorIdx[separatorCount] = i;
                        separatorCount++;
                        break;
                    }
                }
            }

            // only separators found
            if (separatorCount == valueLength && removeEmptyEntries) {
                return new String[0];
            }

            int limit = count;
            if (count == Integer.MAX_VALUE || count >= separatorCount) {
                limit = separatorCount;
            }

            int valueArrayLen = limit + 1;
            String[] valueArray = new String[valueArrayLen];
            // no separators found
            if (separatorCount == 0) {
                valueArray[0] = value;
                return valueArray;
            }

            int valueArrayOffset = 0;
            int i = 0;
            for (int j = 0; j < limit && (count == Integer.MAX_VALUE || j < count - 1); j++) {
                String toBeInserted = value.substring(valueArrayOffset, seperatorIdx[j]);
                if (!toBeInserted.equals(StringUtil.EMPTY) || !removeEmptyEntries) {
                    valueArray[i++] = toBeInserted;
                }
                valueArrayOffset = seperatorIdx[j] + 1;
            }

            String remainder = value.substring(valueArrayOffset, valueLength);
            if (!removeEmptyEntries || !remainder.equals(StringUtil.EMPTY)) {

                if (removeEmptyEntries && remainder.length() > 0) {
                    // remove all chars which are both in the initial string
                    // and in the seperators from the beginning.
                    while (StringUtil.indexOfAny(remainder, charSeparators) == 0) {
                        remainder = substringFrom(remainder, 1);
                    }
                }
                valueArray[i] = remainder;
            }

            if (valueArrayLen > count && !removeEmptyEntries) {
                String[] result = new String[count];
                System.arraycopy(valueArray, 0, result, 0, count);
                return result;
            }

            if (!removeEmptyEntries) {
                return valueArray;
            }

            int[] numberOfNonEmptyStrings = new int[valueArrayLen];
            int index = 0;
            for (i = 0; i < valueArrayLen; i++) {
                String item = valueArray[i];
                if (item != null && !item.equals(StringUtil.EMPTY)) {
                    numberOfNonEmptyStrings[index++] = i;
                }
            }

            // nothing found
            if (index <= 0) {
                return new String[0];
            }

            String[] result = new String[index];
            for (i = 0; i < index; i++) {
                result[i] = valueArray[numberOfNonEmptyStrings[i]];
            }

            if (index >= count) {
                return result;
            }

            if (indexOfAny(result[index - 1], charSeparators) == -1) {
                return result;
            }

            if (index != 1) {
                String[] splitString = splitInternal(result[index - 1], charSeparators, count - index, removeEmptyEntries);
                String[] joined = new String[index - 1 + splitString.length];
                System.arraycopy(result, 0, joined, 0, index - 1);
                for (int j = 0; j < splitString.length; j++) {
                    joined[index - 1 + j] = splitString[j];
                }
                return joined;
            }

            // a single remaining entry is split again with the same count
            value = result[index - 1];
        }
    }

    public static String[] splitWithOptions(final String value, final char[] separator, final short options) {
        if (value == null) throw new NullValueException();
        return splitWithOptionsAndCount(value, separator, Integer.MAX_VALUE, options);
    }

    public static String[] splitWithLimit(final String value, final String[] separator, final int count, final int options) {

        if (value == null) throw new NullValueException();

        if (count < 0) throw new ArgumentOutOfRangeException("count", "Count cannot be less than zero.");
        if (options != 0 &&  options != 1) {
             throw new ArgumentException(StringUtil.concatObjects("Illegal enum value: ", options, "."));
        }

        if (count <= 1) {
            return count == 0 ? new String[0] : new String[] { value };
        }

        boolean removeEmpty = (options & 1) != 0;

        if (separator == null || separator.length == 0) {
            return splitInternal(value, null, count, removeEmpty);
        } else {
            if ((value.length() == 0) && (removeEmpty)) {
                return new String[0];
            }

            int index = 0;
            int match = 0;

            GrowableList<String> valueArray = new GrowableList<>();
            while (index < value.length()) {
                int i = Integer.MAX_VALUE;
                int sepIndex = -1;
                for ( int j = 0; j < separator.length; j++ ) {
                    String sep = separator[j];
                    if (sep != null && sep.length() != 0) {
                        int k = indexOfRangeWithComparison(value, sep, index, value.length() - index, (short) 4);
                        if (k >= 0 && k < i) {
                            i = k;
                            sepIndex = j;
                        }
                    }
                }
                if (sepIndex == -1) {
                    break;
                }

                if (i != index || !removeEmpty) {
                    if (valueArray.size() == count - 1) {
                        break;
                    }
                    valueArray.add(substringRange(value, index, i - index));
                }

                index = i + separator[sepIndex].length();
                match++;
            }
            if (match == 0) return new String[] { value };

            if ((removeEmpty) && (match != 0) && (index == value.length()) && (valueArray.size() == 0)) {
              return new String[0];
            }

            if (!removeEmpty || index != value.length()) valueArray.add(substringFrom(value, index));
            return valueArray.toArray(new String[0]);
        }

    }

    public static char[] toCharArray(final String value) {
        if ( value == null ) throw new NullValueException();

        return toCharArrayRange( value, 0, value.length() );
    }

    public static char[] toCharArrayRange(final String value, final int startIndex, final int length) {
        if ( value == null ) throw new NullValueException();
        if ( startIndex < 0 ) throw new ArgumentOutOfRangeException("startIndex", "< 0");
        if ( length < 0) throw new ArgumentOutOfRangeException("length", "< 0");
        if ( startIndex  > (value.length() - length) ) throw new ArgumentOutOfRangeException("startIndex", "Must be greater than the length of the string." );

       final char[] result = new char[length];
        System.arraycopy(value.toCharArray(), startIndex, result, 0, length);
        return result;
    }

    // compare implementation

    public static int compareWithComparison(final String strA, final String strB, final short comparisonType) {
        switch (comparisonType) {
            case 0:
                return Locale2.getCurrentCulture().getCompareInfo().compare(strA, strB, 0L);
            case 5:
                return Locale2.getInvariantCulture().getCompareInfo().compare(strA, strB, 1073741825L);
            case 4:
                return Locale2.getInvariantCulture().getCompareInfo().compare(strA, strB, 1073741824L);
            case 1:
                return Locale2.getCurrentCulture().getCompareInfo().compare(strA, strB, 1L);
            case 2:
                return Locale2.getInvariantCulture().getCompareInfo().compare(strA, strB, 0L);
            case 3:
                return Locale2.getInvariantCulture().getCompareInfo().compare(strA, strB, 1L);
            default:
                throw new ArgumentException(StringUtil.formatMessage("Invalid value '{0}' for StringComparison", comparisonType) + "\r\nParameter name: comparisonType");
        }
    }

    public static int compareCurrent(final String strA, final String strB, final boolean ignoreCase) {
        CompareInfo cmp = Locale2.getCurrentCulture().getCompareInfo();
        return cmp.compare(strA, strB, ignoreCase ? 1L : 0L);
    }

    public static int compareWithCulture(final String strA, final String strB, final boolean ignoreCase, final Locale2 culture) {

        if (culture == null) throw new NullArgumentException("culture");

        CompareInfo cmp = culture.getCompareInfo();
        return cmp.compare(strA, strB, ignoreCase ? 1L : 0L);
    }

    public static int compareRegionCurrent(final String strA, final int indexA, final String strB, final int indexB, final int length) {
        return compareRegionWithCulture( strA, indexA, strB, indexB, length, false, Locale2.getCurrentCulture() );
    }

    public static int compareRegionWithCulture(final String strA, int indexA, final String strB, int indexB, final int length, final boolean ignoreCase, final Locale2 culture) {

        if (culture == null) throw new NullArgumentException("culture");

        if (length == 0) {
            return 0;
        } else if (strA == null) {
            return (strB == null) ? 0 : -1;
        } else if (strB == null) {
            return 1;
        }

        if (indexA > strA.length() || indexB > strB.length() || indexA < 0 || indexB < 0 || length < 0) {
            throw new ArgumentException();
        }

        long options = ignoreCase ? 1L : 0L;
        return culture.getCompareInfo().compare(strA, indexA, length > strA.length() -
                indexA ? strA.length() - indexA : length, strB, indexB, length
                > strB.length() - indexB ? strB.length() - indexB : length,
                options);
    }

    public static int compareOrdinal(final String strA, final String strB) {
        return compareWithComparison(strA, strB, (short) 4);
    }

    public static int compareOrdinalRegion(final String strA, final int indexA, final String strB, final int indexB, final int length) {
        if ( indexA > strA.length() || indexB > strB.length() || indexA < 0 || indexB < 0 || length < 0 ) throw new ArgumentException();
        return strA.substring(indexA, Math.min(indexA + length, strA.length())).compareTo(strB.substring(indexB, Math.min(length + indexB, strB.length())));
    }

    // startsWith / endsWith implementations

    public static boolean startsWithComparison(final String value, final String subvalue, final short comparisonType) {
        if (value == null) throw new NullValueException();
        if (subvalue == null) throw new NullArgumentException("value");

        switch (comparisonType) {
            case 0:
                return Locale2.getCurrentCulture().getCompareInfo().isPrefix(value, subvalue, 0L);
            case 1:
                return Locale2.getCurrentCulture().getCompareInfo().isPrefix(value, subvalue, 1L);
            case 2:
                return Locale2.getInvariantCulture().getCompareInfo().isPrefix(value, subvalue, 0L);
            case 3:
                return Locale2.getInvariantCulture().getCompareInfo().isPrefix(value, subvalue, 1L);
            case 4:
                return Locale2.getCurrentCulture().getCompareInfo().isPrefix(value, subvalue, 1073741824L);
            case 5:
                return Locale2.getCurrentCulture().getCompareInfo().isPrefix(value, subvalue, 268435456L);
            default:
                throw new ArgumentException(StringUtil.formatMessage("Invalid value '{0}' for StringComparison", comparisonType), "comparisonType");
        }
    }

    public static boolean startsWithCulture(final String value, final String subvalue, final boolean ignoreCase, final Locale2 culture) {
            if (value == null) throw new NullValueException();
            if (subvalue == null) throw new NullArgumentException("value");

            Locale2 locale = culture != null ? culture : Locale2.getCurrentCulture();
            return locale.getCompareInfo().isPrefix(value, subvalue, ignoreCase ? 1L : 0L);
    }

    public static boolean startsWithOrdinal(final String value, final String subvalue ) {
        if (value == null) throw new NullValueException();
        if (subvalue == null) throw new NullArgumentException("value");

        return Locale2.getCurrentCulture().getCompareInfo().isPrefix(value, subvalue, 0L);
    }

    public static boolean startsWithWithComparison(final String value, final String subvalue, final short comparisonType) {
        if (value == null) throw new NullValueException();
        if (subvalue == null) throw new NullArgumentException("value");

        switch (comparisonType) {
            case 0:
                return Locale2.getCurrentCulture().getCompareInfo().isSuffix(value, subvalue, 0L);
            case 1:
                return Locale2.getCurrentCulture().getCompareInfo().isSuffix(value, subvalue, 1L);
            case 2:
                return Locale2.getInvariantCulture().getCompareInfo().isSuffix(value, subvalue, 0L);
            case 3:
                return Locale2.getInvariantCulture().getCompareInfo().isSuffix(value, subvalue, 1L);
            case 4:
                return Locale2.getCurrentCulture().getCompareInfo().isSuffix(value, subvalue, 1073741824L);
            case 5:
                return Locale2.getCurrentCulture().getCompareInfo().isSuffix(value, subvalue, 268435456L);
            default:
                throw new ArgumentException(formatMessage("Invalid value '{0}' for StringComparison", Short.valueOf(comparisonType)), "comparisonType");
        }
    }

    // indexOf implementations

    public static int indexOfChar(final String value, final char subvalue, final int startIndex ) {
        if (value == null) throw new NullValueException();
        if ( startIndex < 0 ) throw new ArgumentOutOfRangeException("startIndex", "< 0");
        if ( startIndex > value.length() ) throw new ArgumentOutOfRangeException("startIndex", "startIndex > this.length");
        if ( (startIndex == 0) && (value.length() == 0) || (startIndex == value.length()) ) return -1;
        return value.indexOf( subvalue, startIndex );
    }

    public static int indexOfCharFromStart(final String value, final char subvalue) {
        if (value == null) throw new NullValueException();
        return indexOfChar(value, subvalue, 0);
    }

    public static int indexOfCharInRange(String value, char subvalue, int startIndex, int count) {
        if ( value == null ) throw new NullValueException();
        if ( startIndex < 0 || startIndex > value.length() ) throw new ArgumentOutOfRangeException("startIndex", "Cannot be negative and must be< 0");
        if ( count < 0 ) throw new ArgumentOutOfRangeException("count", "< 0");
        if ( startIndex > value.length() - count ) throw new ArgumentOutOfRangeException("count", "startIndex + count > this.length");
        if ( (startIndex == 0 && value.length() == 0) || startIndex == value.length() || (count == 0) ) return -1;
        int index = value.indexOf( subvalue, startIndex );
        if ( index >= startIndex + count ) return -1;
        return index;
    }

    public static int indexOfAnyFrom(final String value, final char[] subvalues, final int startIndex) {
        if (value == null) throw new NullValueException();
        if (subvalues == null) throw new NullArgumentException();
        if ( startIndex < 0 || startIndex > value.length() ) throw new ArgumentOutOfRangeException();
        if ( StringUtil.isNullOrEmpty(value) || subvalues.length == 0 || startIndex > value.length() ) return -1;

        return indexOfAnyInRange(value, subvalues, startIndex, value.length() - startIndex );
    }

    public static int indexOfAnyInRange( final String value, final char[] subvalue2, final int startIndex2, final int count2 ) {
        if (value == null) throw new NullValueException();
        if (subvalue2 == null) throw new NullArgumentException();
        if ( startIndex2 < 0 || startIndex2 > value.length() ) throw new ArgumentOutOfRangeException();
        if ( count2 < 0 || startIndex2 > value.length() - count2 ) throw new ArgumentOutOfRangeException( "count", "Count cannot be negative, and startIndex + count must be less than length of the string.");
        int endIndex = startIndex2 + count2;
        int firstEndIndex = endIndex - 1;
        int endCharArray = subvalue2.length;
        int endCharArrayMinus1 = endCharArray -1;

        for ( int i = startIndex2; i < endIndex; i++ ) {
            char findchar = value.charAt( i );
            for ( int j = 0; j < endCharArray; j++ ) {
               if (subvalue2[j] == findchar )
                 if ( i >= firstEndIndex || j >= endCharArrayMinus1 || !Character.isHighSurrogate(findchar) || subvalue2[j + 1] == value.charAt(i + 1))
                    return i;
            }
        }

        return -1;
    }

    public static int indexOfAny(final String value, final char[] subvalues) {
      if (value == null) throw new NullValueException();
      if (subvalues == null) throw new NullArgumentException();

      if (value.length() == 0) return -1;
      return indexOfAnyFrom(value, subvalues, 0);
    }

    public static int indexOfFrom(String value, String subvalue, int startIndex) {
        if (value == null) throw new NullValueException();

        return indexOfInRange(value, subvalue, startIndex, value.length() - startIndex);
    }

    public static int indexOfInRange(String value, String subvalue, int startIndex, int count) {
        if (value == null) throw new NullValueException();
        if ( subvalue == null ) throw new NullArgumentException("value");
        if ( startIndex < 0 || startIndex > value.length() ) throw new ArgumentOutOfRangeException("startIndex", "Cannot be negative, and should not exceed length of string.");
        if ( count < 0 || startIndex > value.length() - count ) throw new ArgumentOutOfRangeException("count", "Cannot be negative, and should point to location in string.");
        if ( subvalue.length() == 0 ) return startIndex;
        if ( (startIndex == 0 && value.length() == 0) ) return -1;
        if ( (count == 0) ) return -1;

        return Locale2.getCurrentCulture().getCompareInfo().indexOf(value, subvalue, startIndex, count);
    }

    public static int indexOfWithComparisonFull(final String value, final String subvalue, final short comparisonType) {
        if (value == null) throw new NullValueException();

        return indexOfRangeWithComparison(value, subvalue, 0, value.length(), comparisonType);
    }

    public static int indexOfFromWithComparison(final String value, final String subvalue, final int startIndex, final short comparisonType) {
        if (value == null) throw new NullValueException();

        return indexOfRangeWithComparison(value, subvalue, startIndex, value.length() - startIndex, comparisonType);
    }

    public static int indexOfRangeWithComparison(final String value, final String subvalue, final int startIndex, final int count, final short comparisonType) {
        if (value == null) throw new NullValueException();

        CompareInfo co;
        long options;
        switch (comparisonType) {
            case 0:
                co = Locale2.getCurrentCulture().getCompareInfo();
                options = 0L;
                break;
            case 1:
                co = Locale2.getCurrentCulture().getCompareInfo();
                options = 1L;
                break;
            case 2:
                co = Locale2.getInvariantCulture().getCompareInfo();
                options = 0L;
                break;
            case 3:
                co = Locale2.getInvariantCulture().getCompareInfo();
                options = 1L;
                break;
            case 4:
                co = Locale2.getInvariantCulture().getCompareInfo();
                options = 1073741824L;
                break;
            case 5:
                co = Locale2.getInvariantCulture().getCompareInfo();
                options = 268435456L;
                break;
            default:
                throw new ArgumentException(StringUtil.formatMessage("Invalid value '{0}' for StringComparison", comparisonType), "comparisonType");
        }

        return co.indexOf(value, subvalue, startIndex, count, options);
    }

    // lastIndexOf implementations


    public static int lastIndexOfCharFromEnd( final String value, final char ch ) {
        if (value == null) throw new NullValueException();
        return (value.length() == 0) ? -1 : lastIndexOfCharInRange(value, ch, value.length() - 1, value.length());
    }

    public static int lastIndexOfChar(final String value, final char ch, final int startIndex) {
        if (value == null) throw new NullValueException();
        return lastIndexOfCharInRange(value, ch, startIndex, startIndex + 1);
    }



    public static int lastIndexOfCharInRange(final String value, final char chr, final int startIndex, final int count) {
        if (value == null) throw new NullValueException();

        if (value.length() == 0) return -1;

        if (startIndex < 0 || startIndex >= value.length()) {
            throw new ArgumentOutOfRangeException("startIndex", "< 0 || >= this.Length");
        }
        if (count < 0 || count > value.length()) {
            throw new ArgumentOutOfRangeException("count", "< 0 || > this.Length");
        }

        final int checkIndex = startIndex - count + 1;
        if (checkIndex < 0) {
            throw new ArgumentOutOfRangeException("startIndex - count + 1 < 0");
        }

        String shiftedString = value.substring(checkIndex, startIndex + 1);
        int shiftedIndex = shiftedString.lastIndexOf(chr, count - 1);
        return shiftedIndex >= 0 ? checkIndex + shiftedIndex : shiftedIndex;
    }

    public static int lastIndexOfAny(final String value, final char[] anyOf) {
        if (value == null) throw new NullValueException();
        if (anyOf == null) throw new NullArgumentException();

        if (value.length() == 0) return -1;

        for (int i = value.length() - 1; i >= 0; i--) {
            for (int j = 0; j < anyOf.length; j++) {
                if (value.charAt(i) == anyOf[j]) {
                    return i;
                }
            }
        }

        return -1;
    }

    public static int lastIndexOfStringDefault(final String value, final String subvalue) {
        if (value == null) throw new NullValueException();
        return lastIndexOfString(value, subvalue, value.length() - 1, value.length());
    }

    public static int lastIndexOfString(final String value, final String subvalue, final int startIndex, final int count) {
        if (value == null) throw new NullValueException();
        if (subvalue == null) throw new NullArgumentException("value");

        if (value.length() == 0) return subvalue.length() == 0 ? 0 : -1;

        if (startIndex < -1 || startIndex > value.length()) {
            throw new ArgumentOutOfRangeException("startIndex", "< 0 || > this.Length");
        }
        if (count < 0 || count > value.length()) {
            throw new ArgumentOutOfRangeException("count", "< 0 || > this.Length");
        }
        if ((startIndex - count + 1) < 0) {
            throw new ArgumentOutOfRangeException("startIndex - count + 1 < 0");
        }

        if (subvalue.length() == 0) {
            return Math.min(value.length() - 1, startIndex);
        }
        if (startIndex == 0 && value.length() == 0) {
            return -1;
        }
        if (value.length() == 0 && subvalue.length() > 0) {
            return -1;
        }
        if (count == 0) {
            return -1;
        }

        int start = startIndex;
        if (startIndex == value.length()) {
            start--;
        }

        return Locale2.getCurrentCulture().getCompareInfo().lastIndexOf(value, subvalue, start, count);
    }


    public static int lastIndexOfStringComparison(final String value, final String subvalue, final short comparisonType) {
        if (value == null) throw new NullValueException();

        return (value.length() == 0) ? (subvalue.length() == 0) ? 0 : -1 : lastIndexOfStringWithComparison(value, subvalue, value.length() - 1, value.length(), comparisonType);
    }

    public static int lastIndexOfStringWithComparison(final String value, final String subvalue, final int startIndex, final int count, final short comparisonType) {
        if (value == null) throw new NullValueException();
        if (subvalue == null) throw new NullArgumentException("value");

        if (value.length() == 0) return subvalue.length() == 0 ? 0 : -1;

        if (comparisonType < 0 || comparisonType > 5) {
             throw new ArgumentException("comparisonType");
        }

        if (subvalue.length() == 0) {
            return Math.min(value.length() - 1, startIndex);
        }
        if (startIndex < 0 || startIndex > value.length()) {
            throw new ArgumentOutOfRangeException("startIndex");
        }
        if (count < 0 || startIndex < (count - 1)) {
            throw new ArgumentOutOfRangeException("count");
        }

        switch (comparisonType) {
            case 0:
                return Locale2.getCurrentCulture().getCompareInfo().lastIndexOf(value, subvalue, startIndex, count, 0L);
            case 1:
                return Locale2.getCurrentCulture().getCompareInfo().lastIndexOf(value, subvalue, startIndex, count, 1L);
            case 2:
                return Locale2.getInvariantCulture().getCompareInfo().lastIndexOf(value, subvalue, startIndex, count, 0L);
            case 3:
                return Locale2.getInvariantCulture().getCompareInfo().lastIndexOf(value, subvalue, startIndex, count, 1L);
            case 4:
                return Locale2.getInvariantCulture().getCompareInfo().lastIndexOf(value, subvalue, startIndex, count, 1073741824L);
            case 5:
                return Locale2.getInvariantCulture().getCompareInfo().lastIndexOf(value, subvalue, startIndex, count, 268435456L);
            default:
                throw new ArgumentException(StringUtil.formatMessage("Invalid value '{0}' for StringComparison", comparisonType), "comparisonType");
        }
    }

    public static String copyString(final String value) {
        if (value == null) {
            throw new NullArgumentException("str");
        }
        final int length = value.length();
        final char[] values = value.toCharArray();
        return new String(values, 0, length);
    }

    public static String objectToString(Object value) {
        while (value != null) {
            if (value.getClass() != byte.class) {
                return new String(value.toString());
            }
            value = (Byte) value;
        }
        return EMPTY;
    }

    // culture related implementations


    public static String toUpperInvariant(final String value) {
        if (value == null) throw new NullValueException();
        return toUpperWithCulture( value, Locale2.getInvariantCulture() );
    }

    public static String toLowerInvariant(final String value) {
        if (value == null) throw new NullValueException();
        return toLowerWithCulture(value, Locale2.getInvariantCulture());
    }

    public static String toLowerCurrent(final String value) {
        if (value == null) throw new NullValueException();
        return toLowerWithCulture(value, Locale2.getCurrentCulture());
    }

    public static String toUpperCurrent(final String value) {
        if (value == null) throw new NullValueException();
        return toUpperWithCulture(value, Locale2.getCurrentCulture());
    }

    public static String toLowerWithCulture(final String value, final Locale2 culture) {
        if (value == null) throw new NullValueException();
        if (culture == null) throw new NullArgumentException("culture");

        return value.toLowerCase(Locale2.toLocale(culture));
    }

    public static String toUpperWithCulture(final String value, final Locale2 culture) {
        if (value == null) throw new NullValueException();
        if (culture == null) throw new NullArgumentException("culture");

        return value.toUpperCase(Locale2.toLocale(culture));
    }

    public static String format(final FormatProvider provider, final String formatString, final Object... args) {
        return formatInto(null, provider, formatString, args).toString();
    }

    public static TextBuilder formatInto(TextBuilder builder, FormatProvider provider, String formatString, Object... args) {

        if (provider == null) {
            provider = NumberFormatData.getInvariant();
        }

        if (formatString == null) {
            throw new NullArgumentException("format");
        }
        if (args == null) {
            throw new NullArgumentException("args");
        }

        if (builder == null) {
            int capHint = 0;
            int i = 0;
            while (i < args.length) {
                Object arg = args[i];
                String s = arg instanceof String
                        ? (String) arg
                        : null;
                if (s == null) {
                    break;
                }
                capHint += s.length();
                i++;
            }
            if (i == args.length) {
                builder = new TextBuilder(capHint + formatString.length());
            } else {
                builder = new TextBuilder();
            }
        }

        boolean[] leftJustify = new boolean[1];
        int[] width = new int[1];
        int[] index = new int[1];
        int[] pos = new int[1];
        int[] argIndex = index;
        String[] formatSpec = new String[1];
        int len = formatString.length();
        int sPos;

        while (true) {
            sPos = pos[0];
            while (pos[0] < formatString.length()) {
                int p = pos[0]++;
                char ch = formatString.charAt(p);
                if (ch == '{') {
                    builder.appendSubstring(formatString, sPos, pos[0] - sPos - 1);
                    sPos = pos[0];
                    if (formatString.charAt(pos[0]) == '{') {
                        pos[0]++;
                        continue;
                    }
                    pos[0] = sPos;


                    argIndex[0] = parseDigits(formatString, pos);
                    if (argIndex[0] < 0) {
                        throw new FormatException("Input string was not in a correct format.");
                    }
                    if (pos[0] < len && formatString.charAt(pos[0]) == ',') {
                        pos[0]++;
                        while (pos[0] < len && CharHelper2.isWhiteSpace(formatString.charAt(pos[0]))) {
                            pos[0]++;
                        }
                        int start = pos[0];
                        formatSpec[0] = substringRange(formatString, start, pos[0] - start);
                        leftJustify[0] = pos[0] < len && formatString.charAt(pos[0]) == '-';
                        if (leftJustify[0]) {
                            pos[0]++;
                        }
                        width[0] = parseDigits(formatString, pos);
                        if (width[0] < 0) {
                            throw new FormatException("Input string was not in a correct format.");
                        }
                    } else {
                        width[0] = 0;
                        leftJustify[0] = false;
                        formatSpec[0] = StringUtil.EMPTY;
                    }
                    if (pos[0] < len && formatString.charAt(pos[0]) == ':') {
                        int start = ++pos[0];
                        while (pos[0] < len && formatString.charAt(pos[0]) != '}'){
                            pos[0]++;
                        }

                        formatSpec[0] = concatNullSafe(formatSpec[0], substringRange(formatString, start, pos[0] - start));
                    } else {
                        formatSpec[0] = null;
                    }

                    if (pos[0] >= len || formatString.charAt(pos[0]++) != '}') {
                        throw new FormatException("Input string was not in a correct format.");
                    }
                    sPos = pos[0];

                    int _index = argIndex[0];
                    int _width = width[0];
                    boolean _leftJustify = leftJustify[0];
                    String _formatSpec = formatSpec[0];

                    if (_index >= args.length) {
                        throw new FormatException("Index (zero based) must be greater than or equal to zero and less than the size of the argument list.");
                    }

                    Object argument = args[_index];
                    String s = null;
                    CustomFormatter cf = provider != null
                            ? (CustomFormatter) provider.getFormat(LOG)
                            : null;

                    if (argument == null) {
                        s = StringUtil.EMPTY;
                    } else if (cf != null) {
                        s = cf.format(_formatSpec, argument, provider);
                    } else {

                        boolean workAround = argument instanceof Byte ||
                                argument instanceof Short ||
                                argument instanceof Integer ||
                                argument instanceof Long ||
                                argument instanceof Double ||
                                argument instanceof Float ||
                                argument instanceof Decimal;

                        if (workAround) {
                            s = NumberFormatter.format(argument, _formatSpec, provider);
                        } else {
                            if (argument instanceof Converter) {
                                s = ((Converter) argument).convert(_formatSpec, provider);
                            } else {
                                s = argument.toString();
                            }
                        }
                    }

                    if (s == null) {
                        s = StringUtil.EMPTY;
                    }
                    int padding = _width;
                    // do we need formatting?
                    if (padding > s.length()) {
                        padding = padding - s.length();
                        if (_leftJustify) {
                            builder.appendString(s);
                            builder.appendRepeat(' ', padding);
                        } else {
                            builder.appendRepeat(' ', padding);
                            builder.appendString(s);
                        }
                    } else {
                        builder.appendString(s);
                    }


                } else if (ch == '}' && pos[0] < formatString.length() && formatString.charAt(pos[0]) == '}') {
                    builder.appendSubstring(formatString, sPos, pos[0] - sPos - 1);
                    sPos = pos[0];
                    pos[0]++;

                } else if (ch == '}') {
                    throw new FormatException("Input string was not in a correct format.");
                }
            }
            if (sPos < formatString.length()) {
                // there is a remaining chunk
                builder.appendSubstring(formatString, sPos, formatString.length() - sPos);
            }
            break;
        }
        return builder;
    }



    public static String formatMessage(final String formatString, final Object... args) {
        if (formatString == null) {
            throw new NullArgumentException("format");
        }
        if (args == null) {
            throw new NullArgumentException("args");
        }
        return format((FormatProvider) null, formatString, args);
    }

    public static String substringFrom(final String value, final int startIndex) {
        if (value == null) throw new NullValueException();

        if (startIndex == 0) return value;

        if ( startIndex < 0 || startIndex > value.length() ) throw new ArgumentOutOfRangeException("startIndex");

        return value.substring( startIndex );
    }
    public static String substringRange(String value, int startIndex, int length) {
        if (value == null) throw new NullValueException();

        if (length < 0) throw new ArgumentOutOfRangeException("length", "Cannot be negative.");
        if (startIndex < 0) throw new ArgumentOutOfRangeException("startIndex", "Cannot be negative.");
        if (startIndex > value.length()) throw new ArgumentOutOfRangeException("startIndex", "Cannot exceed length of string.");
        if (startIndex > (value.length() - length)) throw new ArgumentOutOfRangeException("length", "startIndex + length cannot exceed length of string.");

        if (startIndex == 0 && length == value.length()) return value;

        return value.substring( startIndex, startIndex + length );
    }

    private static int parseDigits(String format, int[] pos) {
        char ch;

        int result = 0;
        int i;
        for (i = pos[0]; i < format.length(); i++) {
            ch = format.charAt(i);
            if ('0' > ch || ch > '9') {
                break;
            }
            result = result * 10 + ch - '0';
        }

        if (i == pos[0] || i == format.length()) {
            return -1;
        } else {
            pos[0] = i;
            return result;
        }
    }

        public static String joinRange(final String separator, final String[] value, final int startIndex, final int count) {
            if (value == null) throw new NullArgumentException("value");

            if (startIndex < 0) throw new ArgumentOutOfRangeException("startIndex", "< 0");
            if (count < 0) throw new ArgumentOutOfRangeException("count", "< 0");
            if (startIndex > value.length - count) {
                throw new ArgumentOutOfRangeException("startIndex", "startIndex + count > value.length");
            }

            if (startIndex == value.length) {
                return StringUtil.EMPTY;
            }

            String sep = separator == null ? StringUtil.EMPTY : separator;

           String result = StringUtil.EMPTY;
           boolean first = true;
           for ( int i = startIndex; i < startIndex + count; i++ ) {
               String valueItem = value[i] == null ? StringUtil.EMPTY : value[i];
               if (first) {
                    result = copyString(valueItem);
                    first = false;
               } else {
                    result = StringUtil.concatStrings(result, sep, valueItem);
               }
           }

            return result;
    }

    public static String join(final String separator, final String[] value) {
        if ( value == null ) throw new NullArgumentException("value");


        String sep = separator == null ? StringUtil.EMPTY : separator;


        StringBuilder buffer = new StringBuilder();
        boolean first = true;
        for(String s : value) {
            if (first) {
                first = false;
            } else {
                buffer.append(sep);
            }
            if (s != null) buffer.append(s);
        }
        return buffer.toString();
    }


    public static String trimStart(String value) {
        if (value == null) throw new NullValueException();
        return trimStartChars(value, WHITESPACE_CHARS);
    }

    public static String trimEndChars(String value, char... trimChars) {
        if (value == null) throw new NullValueException();
        if (value.length() == 0) return EMPTY;
        int trimPos = value.length();

        if (trimChars == null || trimChars.length == 0) {
            trimPos = skipWhitespace(value, value.length() - 1, -1, -1) + 1;
        } else {
            while (trimPos > 0 && containsChar(trimChars, value.charAt(trimPos - 1))) {
                trimPos--;
            }
        }

        return trimPos < value.length() ? value.substring(0, trimPos) : value;
    }

    private static int skipWhitespace(String value, int start, int end, int step) {
        for (int i = start; i != end; i += step) {
            char c = value.charAt(i);
            if (c < 0x0085) {
                if (c != 0x0020 && (c < 0x0009 || c > 0x000D)) {
                    return i;
                }
            } else if (c != 0x00A0 && c != 0xFEFF && c != 0x3000 && c != 0x0085 && c != 0x1680 && c != 0x2028 &&
                    c != 0x2029 && (c < 0x2000 || c > 0x200B)) {
                return i;
            }
        }
        return end;
    }

    public static String trimStartChars(String value, char... trimChars) {
        if (value == null) throw new NullValueException();
        if (value.length() == 0) return EMPTY;
        final int len = value.length();
        int trimPos = 0;

        if (trimChars != null && trimChars.length != 0) {
            while (trimPos < len && containsChar(trimChars, value.charAt(trimPos))) {
                trimPos++;
            }
        } else {
            trimPos = skipWhitespace(value, 0, value.length(), 1);
        }

        return trimPos > 0 ? value.substring(trimPos) : value;
    }

    public static String concatNullSafe(String value1, String value2) {
        String v1 = value1 == null ? StringUtil.EMPTY : value1;
        String v2 = value2 == null ? StringUtil.EMPTY : value2;
        return v1 + v2;
    }

    // contains implementations

    public static boolean containsString(String value, String subvalue) {
        if (value == null) throw new NullValueException();
        return indexOfIgnoreCase(value, subvalue) != -1;
    }

    public static int indexOfIgnoreCase(String value, String subvalue) {
        if (value == null) throw new NullValueException();
        if ( subvalue == null) throw new NullArgumentException("value");
        if (subvalue.length() == 0) return 0;
        if (value.length() == 0) return -1;

        return Locale2.getCurrentCulture().getCompareInfo().indexOf(value, subvalue, 0, value.length(), 1073741824L);
    }

    public static boolean startsWithIgnoreCase(String value, String startWith) {
        if (value == null) throw new NullValueException();
        if ( startWith == null) throw new NullArgumentException("value");

        return Locale2.getCurrentCulture().getCompareInfo().isPrefix(value, startWith, 1L);
    }

    public static boolean equalsWithComparison(final String a, final String b, final short comparisonType) {
        return a == b || (a != null && b != null && compareWithComparison(a, b, comparisonType) == 0);
    }

    // Shorter names the renamed callers use for the helpers above (C# string semantics:
    // null parts concatenate as "", substring takes a start and a length).

    public static String empty = "";

    public static String DEFAULT = "";

    public static String DEFAULT_VALUE = "";

    public static String concat(final Object... values) {
        if (values == null) return "";
        final StringBuilder buffer = new StringBuilder();
        for (Object o : values) {
            if (o != null) buffer.append(o);
        }
        return buffer.toString();
    }

    public static String concatAll(final Object... values) {
        return concat(values);
    }

    public static String concatValues(final Object... values) {
        return concat(values);
    }

    public static String concatThree(final String a, final String b, final String c) {
        return concat(a, b, c);
    }

    public static String concatWithIndex(final String value, final int index) {
        return concat(value, index);
    }

    public static String append(final String value, final Object suffix) {
        return concat(value, suffix);
    }

    public static String appendChar(final String value, final char c) {
        return concatChar(value, c);
    }

    public static String appendInt(final String value, final int i) {
        return concatInt(value, i);
    }

    public static String appendSeparatorChar(final Object value, final char separator) {
        return concat(value, separator);
    }

    public static String appendText(final String value, final String suffix) {
        return concat(value, suffix);
    }

    public static String appendSuffix(final String value, final String suffix) {
        return concat(value, suffix);
    }

    public static String valueOf(final Object value) {
        return value == null ? "" : value.toString();
    }

    public static String fromChars(final char[] value) {
        return charsToString(value);
    }

    public static String fromCharRange(final char[] value, final int startIndex, final int length) {
        return newString(value, startIndex, length);
    }

    public static void copyChars(final String value, final int sourceIndex, final char[] destination, final int destinationIndex, final int count) {
        copyTo(value, sourceIndex, destination, destinationIndex, count);
    }

    public static boolean areEqual(final String a, final String b) {
        return equalsNullSafe(a, b);
    }

    public static boolean isEqual(final String a, final Object b) {
        return equalsObject(a, b);
    }

    public static boolean equal(final String a, final String b) {
        return equalsNullSafe(a, b);
    }

    public static boolean equalValues(final String a, final String b) {
        return equalsNullSafe(a, b);
    }

    public static boolean equalsName(final String a, final String b) {
        return equalsNullSafe(a, b);
    }

    public static boolean isEqualOrEmpty(final String a, final String b) {
        return equalsNullSafe(a, b);
    }

    public static boolean equals(final String a, final String b) {
        return equalsNullSafe(a, b);
    }

    public static boolean equalsCurrent(final String a, final String b) {
        return equalsWithComparison(a, b, (short) 0);
    }

    public static boolean equalsUsing(final String a, final String b, final short comparisonType) {
        return equalsWithComparison(a, b, comparisonType);
    }

    public static boolean matchesWhole(final String a, final String b, final short comparisonType) {
        return equalsWithComparison(a, b, comparisonType);
    }

    public static boolean regionMatches(final String a, final String b, final short comparisonType) {
        return equalsWithComparison(a, b, comparisonType);
    }

    public static boolean equalsIgnoreCase(final String a, final String b) {
        return equalsWithComparison(a, b, (short) 5);
    }

    public static boolean matches(final String a, final String b) {
        return equalsNullSafe(a, b);
    }

    public static int compare(final String a, final String b) {
        return compareCurrent(a, b, false);
    }

    public static int compare(final String a, final String b, final boolean ignoreCase) {
        return compareCurrent(a, b, ignoreCase);
    }

    public static int compareIgnoreCase(final String a, final String b) {
        return compareCurrent(a, b, true);
    }

    public static int compareIgnoreCase(final String a, final String b, final boolean ignoreCase) {
        return compareCurrent(a, b, ignoreCase);
    }

    public static int compareIgnoreCase(final String a, final String b, final short comparisonType) {
        return compareWithComparison(a, b, comparisonType);
    }

    public static boolean isEmpty(final String value) {
        return isNullOrEmpty(value);
    }

    public static boolean isBlank(final String value) {
        return isNullOrEmpty(value);
    }

    public static boolean isNumeric(final String value) {
        return isNullOrEmpty(value);
    }

    /** The parameter named when a copy's destination array is too short. */
    public static String PARAM_NAME = "destinationArray";

    /** The value upper-cased by the rules of the given culture (invariant when it is not one). */
    public static String toKey(final String value, final app.convert.ValueProvider2 culture) {
        java.util.Locale locale = culture instanceof app.calendar.format.CultureInfo
                ? app.calendar.format.CultureInfo.toLocale((app.calendar.format.CultureInfo) culture)
                : java.util.Locale.ROOT;
        return value.toUpperCase(locale);
    }

    public static boolean isRoot(final String value) {
        return isNullOrEmpty(value);
    }

    public static String substring(final String value, final int startIndex) {
        return substringFrom(value, startIndex);
    }

    public static String substring(final String value, final int startIndex, final int length) {
        return substringRange(value, startIndex, length);
    }

    public static String substr(final String value, final int startIndex, final int length) {
        return substringRange(value, startIndex, length);
    }

    public static String substringSafe(final String value, final int startIndex) {
        return substringFrom(value, startIndex);
    }

    public static String substringSafe(final String value, final int startIndex, final int length) {
        return substringRange(value, startIndex, length);
    }

    public static String skipChars(final String value, final int count) {
        return substringFrom(value, count);
    }

    public static String removePrefix(final String value, final int count) {
        return substringFrom(value, count);
    }

    public static String remove(final String value, final int startIndex, final int count) {
        return removeRange(value, startIndex, count);
    }

    public static String insert(final String value, final int startIndex, final String value2) {
        return insertAt(value, startIndex, value2);
    }

    public static String replace(final String value, final String oldValue, final String newValue) {
        return replaceString(value, oldValue, newValue);
    }

    public static String replaceText(final String value, final String oldValue, final String newValue) {
        return replaceString(value, oldValue, newValue);
    }

    public static String replace(final String value, final char oldChar, final char newChar) {
        return replaceChar(value, oldChar, newChar);
    }

    public static int indexOf(final String value, final char c) {
        return indexOfCharFromStart(value, c);
    }

    public static int indexOf(final String value, final char c, final int startIndex) {
        return indexOfChar(value, c, startIndex);
    }

    public static int indexOf(final String value, final String subvalue) {
        return indexOfWithComparisonFull(value, subvalue, (short) 0);
    }

    public static int indexOf(final String value, final String subvalue, final int startIndex) {
        return indexOfFrom(value, subvalue, startIndex);
    }

    public static int indexOf(final String value, final String subvalue, final short comparisonType) {
        return indexOfWithComparisonFull(value, subvalue, comparisonType);
    }

    public static int indexOfText(final String value, final String subvalue, final short comparisonType) {
        return indexOfWithComparisonFull(value, subvalue, comparisonType);
    }

    public static int lastIndexOf(final String value, final char c) {
        return lastIndexOfCharFromEnd(value, c);
    }

    public static int lastIndexOf(final String value, final char c, final int startIndex) {
        return lastIndexOfChar(value, c, startIndex);
    }

    public static int lastIndexOf(final String value, final String subvalue) {
        return lastIndexOfStringDefault(value, subvalue);
    }

    public static boolean contains(final String value, final String subvalue) {
        return containsString(value, subvalue);
    }

    /** True when the value holds any of the given characters. */
    public static boolean containsAny(final String value, final String chars) {
        return indexOfAny(value, chars.toCharArray()) >= 0;
    }

    public static boolean startsWith(final String value, final String subvalue) {
        return startsWithComparison(value, subvalue, (short) 0);
    }

    public static boolean startsWith(final String value, final String subvalue, final short comparisonType) {
        return startsWithComparison(value, subvalue, comparisonType);
    }

    public static boolean matchesPrefix(final String value, final String subvalue) {
        return startsWithOrdinal(value, subvalue);
    }

    public static boolean matchesPrefix(final String value, final String subvalue, final short comparisonType) {
        return startsWithComparison(value, subvalue, comparisonType);
    }

    public static boolean endsWith(final String value, final String subvalue) {
        return endsWith(value, subvalue, (short) 0);
    }

    public static boolean endsWith(final String value, final String subvalue, final short comparisonType) {
        if (value == null) throw new NullValueException();
        if (subvalue == null) throw new NullArgumentException("value");
        if (subvalue.length() > value.length()) return false;
        return compareWithComparison(value.substring(value.length() - subvalue.length()), subvalue, comparisonType) == 0;
    }

    public static String trimEnd(final String value) {
        return trimEndChars(value, WHITESPACE_CHARS);
    }

    public static String trimEnd(final String value, final char... trimChars) {
        return trimEndChars(value, trimChars);
    }

    public static String trimChar(final String value, final char... trimChars) {
        return trimChars(value, trimChars);
    }

    public static String stripChar(final String value, final char... trimChars) {
        return trimStartChars(value, trimChars);
    }

    public static String toLower(final String value) {
        return toLowerCurrent(value);
    }

    public static String toLowerCase(final String value) {
        return toLowerInvariant(value);
    }

    public static String toUpper(final String value) {
        return toUpperCurrent(value);
    }

    /** Upper-cases the value by the rules of the given culture (see CompareInfo's case-blind compare). */
    public static String applyCase(final String value, final app.calendar.format.TypedRecord culture) {
        return value.toUpperCase(app.calendar.format.TypedRecord.toLocale(culture));
    }

    public static String normalizeName(final String value) {
        return toLowerInvariant(value);
    }

    public static String normalizeValue(final String value) {
        return toLowerInvariant(value);
    }

    public static String normalizeCase(final String value) {
        return toLowerInvariant(value);
    }

    /** Unicode normalization form C, as String.Normalize() does. */
    public static String normalize(final String value) {
        if (value == null) throw new NullValueException();
        return java.text.Normalizer.normalize(value, java.text.Normalizer.Form.NFC);
    }

    public static String repeat(final char value, final int count) {
        return repeatChar(value, count);
    }

    public static String t(final String formatString, final Object... args) {
        return formatMessage(formatString, args);
    }

    public static String format(final String formatString, final Object... args) {
        return formatMessage(formatString, args);
    }

    public static String formatJava(final String formatString, final Object... args) {
        return formatMessage(formatString, args);
    }

    public static String formatPair(final String formatString, final Object... args) {
        return formatMessage(formatString, args);
    }

    public static String formatWith(final String formatString, final Object... args) {
        return formatMessage(formatString, args);
    }

    public static String qualify(final String prefix, final String name) {
        return concat(prefix, name);
    }

    public static String qualifiedName(final String... parts) {
        return concat((Object[]) parts);
    }

    /** Trims the given characters from both ends (white space when none are given). */
    public static String trim(final String value, final char... trimChars) {
        return trimChars(value, trimChars);
    }

    /** Splits on any of the separator strings; options 1 drops empty entries. */
    public static String[] split(final String value, final String[] separators, final int options) {
        return splitOnAny(value, separators, options);
    }

    public static int indexOfFrom(final String value, final char ch, final int startIndex) {
        if (value == null) throw new NullValueException();
        if (startIndex < 0 || startIndex > value.length()) throw new ArgumentOutOfRangeException("startIndex");
        return value.indexOf(ch, startIndex);
    }

    public static int indexOfToken(final String value, final String subvalue) {
        return indexOf(value, subvalue);
    }

    /** Whether the value ends with the suffix, case-blind by the culture's rules when asked. */
    public static boolean endsWithCulture(final String value, final String suffix, final boolean ignoreCase,
            final app.calendar.format.CultureInfo culture) {
        if (value == null) throw new NullValueException();
        if (suffix == null) throw new NullArgumentException("value");
        if (suffix.length() > value.length()) return false;
        String end = value.substring(value.length() - suffix.length());
        if (!ignoreCase) return end.equals(suffix);
        java.util.Locale locale = app.calendar.format.TypedRecord.toLocale(culture);
        return end.toLowerCase(locale).equals(suffix.toLowerCase(locale));
    }

    /** The first length characters. */
    public static String prefix(final String value, final int length) {
        return substring(value, 0, length);
    }

    /** Ordinal equality; two nulls are equal. */
    public static boolean sameText(final String a, final String b) {
        return a == null ? b == null : a.equals(b);
    }

    public static String replaceIfEmpty(final String value, final String oldValue, final String newValue) {
        return replace(value, oldValue, newValue);
    }

    /** The part after the last separator (the whole value when there is none). */
    public static String lastSegment(final String value, final char separator) {
        return value.substring(value.lastIndexOf(separator) + 1);
    }

    /** A table tag as the tag list spells it: without its padding spaces. */
    public static String canonicalName(final String value) {
        return trim(value);
    }

    public static String appendQuery(final String url, final String query) {
        return url + query;
    }

    public static String concatFour(final String a, final char b, final String c, final char d) {
        return concat(a, b, c, d);
    }

    public static String of(final String value) {
        return value;
    }

    /** ASCII bytes of the text (characters past 0x7F become '?'). */
    public static byte[] toAscii(final String value) {
        return value.getBytes(java.nio.charset.StandardCharsets.US_ASCII);
    }

    /** Text of ASCII bytes (bytes past 0x7F become '?'). */
    public static String fromAscii(final byte[] bytes) {
        char[] chars = new char[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            chars[i] = bytes[i] < 0 ? '?' : (char) bytes[i];
        }
        return new String(chars);
    }
}
