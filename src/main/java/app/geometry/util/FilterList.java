/*
 * Holds entries in an ArrayList that subclasses fill through add; duplicates and null entries are
 * kept as given.
 */
package app.geometry.util;

import java.util.ArrayList;
import java.util.List;

/**
 * An ordered list of entries that a registry fills in its constructor; entries keep the order in
 * which they were added.
 */
abstract class FilterList {
    private final List<Object> entries = new ArrayList<Object>();

    /** Appends entry after the ones already added. */
    protected final void add(Object entry) {
        this.entries.add(entry);
    }
}
