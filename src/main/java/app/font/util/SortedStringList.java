/*
 * Sorted string list. true, which the no-argument constructor passes, selects
 * CaseInsensitiveComparator, and false selects LocaleComparator.
 */
package app.font.util;

import app.collections.SortedList;

public class SortedStringList extends SortedList {

    public SortedStringList() {
        this(true);
    }

    public SortedStringList(boolean caseSensitive) {
        super(caseSensitive ? CaseInsensitiveComparator.INSTANCE : LocaleComparator.INSTANCE);
    }
}
