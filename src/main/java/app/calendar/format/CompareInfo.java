/*
 * Compares and searches strings for one culture, identified by the LCID taken from a TypedRecord.
 * The compare, prefix, suffix and index methods check their arguments and option bits, then pass
 * to compareRange or compareWithOptions, and both of those reach compareSubstrings.
 * compareSubstrings either compares chars one by one or turns option bits into a Collator strength
 * and decomposition, then compares with a clone of the culture's collator. That collator is built
 * lazily from the culture's locale and shared by instances with the same LCID through a static map
 * guarded by cacheLock.
 */
package app.calendar.format;

import app.convert.ArgumentException;
import app.convert.ArgumentNullException;
import app.convert.ArgumentOutOfRangeException;
import app.core.lib.runtime.compat.system.array.StringUtil;

import java.text.CollationKey;
import java.text.Collator;
import java.util.HashMap;

public class CompareInfo {
    /**
     * Per-instance reference to the cached collator, set on first use by getCollator; compares
     * clone it rather than changing it.
     */
    private Collator collator;
    private int lcid;
    /**
     * Static, so instances with the same LCID can reuse one Collator; reads and writes go through
     * cacheLock because HashMap is not synchronized.
     */
    private static HashMap<Integer, Collator> collatorCache = new HashMap<Integer, Collator>();
    private TypedRecord culture;
    private static final Object cacheLock = new Object ();

    private CompareInfo() {

    }

    /**
     * The LCID is read once here; equals, hashCode and the collator cache key all use it.
     */
    CompareInfo(TypedRecord culture)
    {
        this.culture = culture;
        this.lcid = culture.getLcid();
    }

    /**
     * Returns a negative, zero or positive value for the two ranges, which callers have already
     * checked against the string bounds.
     */
    private int compareSubstrings (String source, int offset1, int length1, String target, int offset2, int length2, long options) {
        int retval = 0;

        String s1 = source.substring(offset1, length1 + offset1);
        String s2 = target.substring(offset2, length2 + offset2);
        
        /* Ordinal (0x40000000) and ordinal ignore-case (0x10000000) compare char by char */
        if (options == 0x40000000L || options == 0x10000000L) {
            // Ordinal ignore-case folds both strings with the default case mode, then uses the
            // same char loop as ordinal.
            if (options == 0x10000000L) {
                s1 = StringUtil.applyCase(s1, TypedRecord.getDefaultMode());
                s2 = StringUtil.applyCase(s2, TypedRecord.getDefaultMode());
            }

            // The result is the raw difference of the first unequal chars, not clamped: "ab"
            // against "ad" gives 'b' - 'd' = -2.
            for (int i = 0; i < s1.length() && i < s2.length(); i++)
            {
                if (s1.charAt(i) != s2.charAt(i))
                {
                    retval = s1.charAt(i) - s2.charAt(i);
                    break;
                }
            }

            // Length decides only when one string is a prefix of the other, and the result is
            // clamped to 1 or -1: "ab" against "abc" gives -1.
            if (retval == 0 && s1.length() != s2.length())
            {
                retval = s1.length() - s2.length() > 0 ? 1 : -1;
            }

        } else {
            // Bit 1 or the ordinal ignore-case bit lowers strength, and bit 2 lowers it further.
            // Options 3 give PRIMARY, options 1 give SECONDARY and options 0 give TERTIARY. The
            // ordinal ignore-case bit reaches this branch only when it is combined with other
            // bits.
            int strength = (options & 1L) == 1L || (options & 0x10000000L) == 0x10000000L
                ? ((options & 2L) == 2L ? Collator.PRIMARY : Collator.SECONDARY)
                : Collator.TERTIARY;
                
           // Bits 4, 8 or 0x10 select full decomposition, otherwise bit 2 selects canonical;
           // options 3 therefore pair PRIMARY with CANONICAL_DECOMPOSITION.
           int decomp = (options & 8L) == 8L || (options & 4L) == 4L || (options & 0x10L) == 0x10L ? Collator.FULL_DECOMPOSITION :
                (options & 2L) == 2L ? Collator.CANONICAL_DECOMPOSITION : Collator.NO_DECOMPOSITION;

            // The collator is shared per LCID and keeps whatever strength and decomposition were
            // set last, so a copy is taken and both are set on it before every compare.
            Collator col = (Collator) getCollator ().clone ();
            col.setStrength (strength);
            col.setDecomposition (decomp);
            retval = col.compare (s1, s2);
        }

        return retval;
    }

    /**
     * Checks the static cache first, builds a Collator from the culture's locale on a miss, then
     * stores the result. The map is touched only inside cacheLock, while construction runs outside
     * it. Once the field is set, later calls return it directly.
     */
    private Collator getCollator () {
         if (collator == null) {
             
             synchronized (cacheLock) {
                 collator = collatorCache.get(this.lcid);
             }
             
             if (collator == null) {
                 this.collator = Collator.getInstance (TypedRecord.toLocale(this.culture));
             }
             
             synchronized (cacheLock) {
                 collatorCache.put (lcid, collator);
             }
         }
         
         return this.collator;
    }

    /**
     * Compares length1 chars of string1 from offset1 with length2 chars of string2 from offset2.
     * The mask admits bits 1 to 0x10 and the three high bits 0x10000000, 0x20000000 and
     * 0x40000000; any other bit throws.
     */
    public int compareRange(String string1, int offset1, int length1, String string2, int offset2, int length2, long options)
    {
        int result = 0;
        /* The caller must set the Ordinal flag by itself, or should we check the values itself and if the string appears to be in ASCII then set the Ordinal option? */
        if ((options & 0x7000001fL) != options)
            throw new ArgumentException ("options");
        
        // A null string sorts before any non-null string, and two nulls are equal.
        if (string1 == null)
        {
            if (string2 == null)
                return 0;
            
            return -1;
        }
        
        if (string2 == null)
            return 1;
        
        // A range is empty when its string is empty, its offset sits at the end or its length is
        // zero; two empty ranges are equal before any bounds are checked.
        if ((string1.length() == 0 || offset1 == string1.length () || length1 == 0) && (string2.length () == 0 || offset2 == string2.length() || length2 == 0))
            return 0;
        
        if (offset1 < 0 || length1 < 0 || offset2 < 0 || length2 < 0)
            throw new ArgumentException ("Parameter name: Offsets and lengths must not be less than zero");
        
        // An offset equal to the length is allowed; the length check below then limits that range
        // to zero chars.
        if (offset1 > string1.length ())
            throw new ArgumentException ("Parameter name: Offset1 is greater than or equal to the length of string1");
        
        if (offset2 > string2.length ())
            throw new ArgumentException ("Parameter name: Offset2 is greater than or equal to the length of string2");
        
        // Written as a subtraction so that offset plus length cannot overflow int.
        if (length1 > string1.length () - offset1)
            throw new ArgumentException ("Parameter name: Length1 is greater than the number of characters from offset1 to the end of string1");
        
        if (length2 > string2.length () - offset2)
            throw new ArgumentException ("Parameter name: Length2 is greater than the number of characters from offset2 to the end of string2");
        
        result = compareSubstrings (string1, offset1, length1, string2, offset2, length2, options);

        return result;
    }

    public int compare(final String string1, final String string2)
    {
        // Options 0 take the collator path at TERTIARY strength with no decomposition.
        return compareWithOptions (string1, string2, 0L);
    }

    public int compareWithOptions(final String string1, final String string2, long options)
    {
        if ((options & 0x7000001fL) != options)
            throw new ArgumentException ("options");
       
        if (string1 == null)
        {
            if (string2 == null)
                return 0;
            
            return -1;
        }
        
        if (string2 == null)
            return 1;
        
        // Two empty strings are equal without touching the collator; a single empty string still
        // goes to compareSubstrings.
        if (string1.length () == 0 && string2.length () == 0)
            return 0;
        
        return compareSubstrings (string1, 0, string1.length(), string2, 0, string2.length (), options);
    }

    public int getLCID()
    {
        return this.lcid;
    }

    /**
     * Builds a sort key with the same decomposition rule as compareSubstrings, but only bit 1
     * lowers strength here. Options are not checked against a mask, and the ordinal bits never
     * switch to char comparison.
     */
    public CollationKey getCollationKey(String source, long options)
    {
        int strength;
        int decomposition;
        
        strength = (options & 1L) == 1L ? (options & 2L) == 2L ? 
            Collator.PRIMARY : Collator.SECONDARY : Collator.TERTIARY;
        
        decomposition = (options & 8L) == 8L || (options & 4L) == 4L || (options & 0x10L) == 0x10L ? Collator.FULL_DECOMPOSITION :
                (options & 2L) == 2L ? Collator.CANONICAL_DECOMPOSITION : Collator.NO_DECOMPOSITION;
        
        Collator col = (Collator) getCollator().clone();
        col.setStrength (strength);
        col.setDecomposition(decomposition);

        return col.getCollationKey (source);
    }

    @Override
    public boolean equals(Object other)
    {
        // Equality rests on the LCID alone, matching hashCode, so instances with the same LCID are
        // interchangeable as map keys.
        CompareInfo info = other instanceof CompareInfo ? (CompareInfo) other : null;
        if (info == null)
            return false;
        else
            return info.lcid == this.lcid;
    }

    public int indexOf(String source, String value)
    {
        return indexOfRangeWithOptions (source, value, 0, source.length (), 0L);
    }

    public int indexOfRange(String source, String  value, int startIndex, int count)
    {
        return indexOfRangeWithOptions (source, value, startIndex, count, 0L);
    }

    /**
     * Finds the first index in [startIndex, startIndex + count) where value matches under the
     * options, or returns -1. Unlike compareRange, this mask leaves out the 0x20000000 bit.
     */
    public int indexOfRangeWithOptions(String source, String value, int startIndex, int count, long options)
    {
        if (source == null)
            throw new ArgumentNullException ("source");

        if (value == null)
            throw new ArgumentNullException ("value");
        
        if (startIndex < 0)
            throw new ArgumentOutOfRangeException ("startIndex");
        
        if (count < 0 || source.length () - startIndex < count)
            throw new ArgumentOutOfRangeException ("count");
        
        if ((options & 0x5000001fL) != options)
        {
            throw new ArgumentException ("options");
        }

        // An empty value matches at startIndex even when count is 0, because this check comes
        // first.
        if (value.length() == 0)
        {
            return startIndex;
        }
        
        if (count == 0)
            return -1;
        
        
        // Each index is tried by comparing a window of value's length, capped at the chars left in
        // source, with all of value; a hit counts only if the window ends inside the range.
        // Example: source "abcab", value "ab", startIndex 1, count 4 tries "bc", then "ca", then
        // "ab" at 3, and 3 + 2 <= 5 returns 3.
        if (source.length() != value.length())
        {
            for (int index = startIndex; index < startIndex + count; index++)
            {
                int svl = value.length();
                if (compareWithOptions (StringUtil.substringSafe(source, index, Math.min(svl, source.length() - index)), value, options) == 0 && index >= startIndex && index + svl <= startIndex + count)
                   return index;
            }
        }
        
        else
        {
            // With equal lengths value can only match at startIndex, so the range from there is
            // compared with all of value.
            if (compareRange (source, startIndex, count, value, 0, value.length(), options) == 0)
                return startIndex;
        }

        
        return -1;
    }

    @Override public int hashCode()
    {
        return getLCID ();
    }

    public int indexOfWithOptions(String source, String value, long options)
    {
        return indexOfRangeWithOptions(source, value, 0, source.length (), options);
    }

    /**
     * A source shorter than prefix returns false before compareRange could throw on its length
     * check.
     */
    public boolean isPrefix(String source, String prefix, long options)
    {
        if (source == null)
            throw new ArgumentNullException ("source");
        
        if (prefix == null)
            throw new ArgumentNullException ("prefix");
        
        if ((options & 0x5000001fL) != options)
            throw new ArgumentException ("options");
        
        if (source.length () < prefix.length())
            return false;
        
        return compareRange (source, 0, prefix.length(), prefix, 0, prefix.length(), options) == 0;
    }

    public boolean isSuffix(String source, String suffix, long options)
    {
        if (source == null)
            throw new ArgumentNullException ("source");
        
        if (suffix == null)
            throw new ArgumentNullException ("suffix");
        
        if ((options & 0x5000001fL) != options)
            throw new ArgumentException ("options");
        
        if (source.length () < suffix.length ())
            return false;
        
        // The range starts at source.length() - suffix.length(), so it ends exactly at the end of
        // source.
        return compareRange (source, source.length () - suffix.length (), suffix.length (), suffix, 0, suffix.length(), options) == 0;
    }

    public int lastIndexOfRange(String source, String value, int startIndex, int count)
    {
        return lastIndexOfRangeWithOptions (source, value, startIndex, count, 0L);
    }

    /**
     * Searches backward from startIndex down to endIndex + 1 for a match of value that ends at or
     * before startIndex, and returns its start or -1.
     */
    public int lastIndexOfRangeWithOptions(String source, String  value, int startIndex, int count, long options)
    {
        if (source == null)
            throw new ArgumentNullException ("source");
        
        if (value == null)
            throw new ArgumentNullException ("value");
        
        if (startIndex < 0)
            throw new ArgumentOutOfRangeException ("startIndex");

        int endIndex = startIndex - count;
        
        // endIndex may reach -1, meaning the range runs down to index 0, so count can be at most
        // startIndex + 1.
        if (count < 0 || endIndex < -1)
            throw new ArgumentOutOfRangeException ("count");
        
        if ((options & 0x5000001fL) != options)
            throw new ArgumentException ("options");
        
        // Unlike the forward search, count 0 returns -1 even for an empty value, because it is
        // tested first.
        if (count == 0)
        {
            return -1;
        }
        
        int avl = value.length();
        if (avl == 0)
            return startIndex;
        
        // Example: source "abcab", value "ab", startIndex 4, count 5 gives endIndex -1; index 4
        // yields the window "b", index 3 yields "ab", and 3 + 2 - 1 <= 4, so 3 is returned.
        if (source.length() != value.length())
        {
            for (int index = startIndex; index > endIndex; index--)
            {
                int vl = value.length();
                if (compareWithOptions (StringUtil.substringSafe(source, index, Math.min(vl, source.length() - index)), value, options) == 0 &&
                        index <= startIndex && index >= endIndex && index + vl - 1 <= startIndex && avl <= count)
                    return index;
            }
        }

        
        else
        {
            // With equal lengths the whole strings are compared when the range covers them all,
            // and a match returns 0.
            if (endIndex == -1 && avl <= count && compareWithOptions (source, value, options) == 0)
                return 0;
        }

        return -1;
    }

    @Override public String toString()
    {
        return "CompareInfo - " + this.lcid;
    }
}
