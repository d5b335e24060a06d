/*
 * SortedList using StringComparator.INSTANCE when caseSensitive is true, the default, else
 * CaseInsensitiveComparator.INSTANCE.
 */
package app.util;

import app.collections.SortedList;

public class OrderedStringMap extends SortedList {
    public OrderedStringMap() {
        this(true);
    }

    public OrderedStringMap(boolean caseSensitive) {
        super(caseSensitive ? StringComparator.INSTANCE : CaseInsensitiveComparator.INSTANCE);
    }
}
