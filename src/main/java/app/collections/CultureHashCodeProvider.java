/*
 * Hashes objects with strings lowercased before hashing: each character is folded as hash * 31 +
 * c, and non-strings use their own hashCode. The constructor keeps the culture's TextInfo only
 * when its LCID differs from the current culture's. Otherwise, or whenever the current culture's
 * LCID matches it at hashing time, lowering follows the current culture character by character.
 */
package app.collections;

import a.a.a.x5.b.a.array.CharHelper2;
import a.a.a.x5.b.a.calendar.Locale2;
import a.a.a.x5.b.a.calendar.TextInfo;
import app.convert.NullArgumentException;

@Deprecated
public class CultureHashCodeProvider implements Hasher {

    /**
     * Shared instance built once at class load from the culture current then.
     */
    private static CultureHashCodeProvider invariant =
            new CultureHashCodeProvider(Locale2.getCurrent());

    private TextInfo collator;

    private static Object lock = new Object();

    public CultureHashCodeProvider(Locale2 culture) {
        if (culture == null) throw new NullArgumentException("culture");
        if (!sameCultureId(culture,Locale2.getCurrent())) {
            // Left null when the culture matches the current one by LCID, which selects the
            // per-character path in hashOf.
            this.collator = culture.getTextInfo();
        }
    }

    private static boolean matchesCulture(TextInfo collator, Locale2 culture) {

        return collator.getLcid() == culture.getLcid();
    }

    private static boolean sameCultureId(Locale2 culture1, Locale2 culture2) {
        return (culture1.getLcid() == culture2.getLcid());
    }

    public static CultureHashCodeProvider getInvariant() {
        return invariant;
    }


    public int hashOf(Object obj) {
        if (obj == null) {
            throw new NullArgumentException("obj");
        } else {
            String s = obj instanceof String ? (String) obj : null;
            if (s == null) {
                return obj.hashCode();
            } else {
                int hash = 0;
                int length = s.length();
                TextInfo textInfo;
                int i;
                if ((textInfo = this.collator) == null || matchesCulture(this.collator, Locale2.getCurrent())) {
                    for (i = 0; i < length; ++i) {
                        char c = CharHelper2.toLowerCulture(s.charAt(i), Locale2.getCurrent());
                        // For "ab" with letters already lowercase: 0 * 31 + 97 = 97, then 97 * 31
                        // + 98 = 3105; int overflow simply wraps.
                        hash = hash * 31 + c;
                    }
                    return hash;
                }
                // Lowers the whole string with the stored culture's TextInfo, then folds it the
                // same way.
                s = textInfo.toLowerString(s);
                for (i = 0; i < length; ++i) {
                    char c = s.charAt(i);
                    hash = hash * 31 + c;
                }
                return hash;

            }
        }
    }
}
