/*
 * Shared comparator that casts both arguments to String and orders them with
 * StringUtils2.compareIgnoreCase. The private constructor leaves INSTANCE as the only instance,
 * and a non-String argument throws ClassCastException.
 */
package app.font.util;

import a.a.a.x5.b.a.array.StringUtils2;

import java.util.Comparator;

public class CaseInsensitiveComparator implements Comparator {

    private CaseInsensitiveComparator() {
    }

    public static final Comparator INSTANCE = new CaseInsensitiveComparator();

    @Override
    public final int compare(Object obj1, Object obj2) {
        String s1 = (String) obj1;
        String s2 = (String) obj2;
        return StringUtils2.compareIgnoreCase(s1, s2);
    }
}
