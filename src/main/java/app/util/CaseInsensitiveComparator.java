package app.util;

import app.fonts.render.CaseUtil;
import java.util.Comparator;

/**
 * Compares two Strings, ignoring case considerations
 */
public class CaseInsensitiveComparator implements Comparator {
    static final Comparator INSTANCE = new CaseInsensitiveComparator();

    /** Prevents instantiation outside this class; use INSTANCE */
    private CaseInsensitiveComparator() {
    }
  
    /** Compares two Strings, ignoring case. A null String sorts first.
     * @param  o1 The first String object to compare.
     * @param  o2 The second String object to compare.
     * @return A negative integer, zero, or a positive integer as the first String
     *            is less than, equal to, or greater than the second String.
     * @exception ClassCastException if the objects are not Strings.
     */
    @Override
    public int compare(Object o1, Object o2) {
        // The identity check also makes two nulls equal before the null ordering below.
        if (o1 == o2) {
            return 0;
        }
        if (o1 == null) {
            return -1;
        }
        if (o2 == null) {
            return 1;
        }
        String s1 = (String) o1;
        String s2 = (String) o2;
        int n1 = s1.length(), n2 = s2.length();
        for (int i1 = 0, i2 = 0; i1 < n1 && i2 < n2; i1++, i2++) {
            char c1 = s1.charAt(i1);
            char c2 = s2.charAt(i2);
            // Both chars are ASCII here. XOR with 0x20 turns a lowercase letter into uppercase,
            // e.g. 'a' (97) becomes 'A' (65). ASCII therefore orders by uppercase code, which
            // places '_' (95) after the letters.
            if ((c1 | c2) <= 0x7F)  { // <= 127 or < 128
                if (c1 >= (int)'a' && c1 <= (int)'z') {
                    c1 = (char)((c1) ^ (int)' ');
                }
                if (c2 >= (int)'a' && c2 <= (int)'z') {
                    c2 = (char)((c2) ^ (int)' ');
                }
                if (c1 != c2) {
                    return c1 - c2;
                }
            } else if (c1 != c2) {
                // Non-ASCII pairs are equal if they match after upper-casing or after
                // lower-casing. Otherwise they are ordered by lowercase code.
                c1 = CaseUtil.toUpper(c1);
                c2 = CaseUtil.toUpper(c2);
                if (c1 != c2) {
                    c1 = CaseUtil.toLower(c1);
                    c2 = CaseUtil.toLower(c2);
                    if (c1 != c2) {
                        return c1 - c2;
                    }
                }
            }
        }
        // Every compared char matched, so the shorter string sorts first and equal lengths give 0.
        return n1 - n2;
    }    
}
