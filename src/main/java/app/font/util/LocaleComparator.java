/*
 * Case-insensitive string comparator that sorts null before any string and shorter strings before
 * their longer extensions.
 */
package app.font.util;

import java.util.Comparator;

public class LocaleComparator implements Comparator {

    private LocaleComparator() {
    }

    public static final Comparator INSTANCE = new LocaleComparator();

    @Override
    public final int compare(Object obj1, Object obj2) {
        if (obj1 == obj2) {
            return 0;
        }
        if (obj1 == null) {
            return -1;
        }
        if (obj2 == null) {
            return 1;
        }
        String s1 = (String) obj1;
        String s2 = (String) obj2;
        int na1 = s1.length();
        int na2 = s2.length();
        int i1 = 0;
        int i2 = 0;
        while (i1 < na1 && i2 < na2) {
            char c1 = s1.charAt(i1);
            char c2 = s2.charAt(i2);
            // ASCII fast path, otherwise compare by culture-aware case mapping
            if ((c1 | c2) <= 127) {
                // Lower-case ASCII letters are folded to upper case, so "a" vs "B" gives 'A' - 'B'
                // = -1, and "_" (95) sorts after every letter.
                if (c1 >= 'a' && c1 <= 'z') c1 -= ' ';
                if (c2 >= 'a' && c2 <= 'z') c2 -= ' ';
                if (c1 != c2) return c1 - c2;
            } else if (c1 != c2) {
                // A non-ASCII pair counts as equal if its upper-case forms match, or else if the
                // lower-case forms of those match; the current locale drives both mappings.
                c1 = CharCaseUtil.toUpper(c1);
                c2 = CharCaseUtil.toUpper(c2);
                if (c1 != c2) {
                    c1 = CharCaseUtil.toLower(c1);
                    c2 = CharCaseUtil.toLower(c2);
                    if (c1 != c2) return c1 - c2;
                }
            }
            i1++;
            i2++;
        }
        // Every compared character matched, so length decides: "ab" vs "abc" gives -1.
        return na1 - na2;
    }
}
