/*
 * Singleton comparator that casts both arguments to String and orders them with
 * StringUtils2.compareIgnoreCase; non-String arguments throw ClassCastException.
 */
package app.util;

import a.a.a.x5.b.a.array.StringUtils2;

import java.util.Comparator;

public class StringComparator implements Comparator {
    public static final Comparator INSTANCE = new StringComparator();

    private StringComparator() {
    }

    @Override
    public int compare(Object left, Object right) {
        return StringUtils2.compareIgnoreCase((String) left, (String) right);
    }
}
