/*
 * Keeps name strings in four keyed tables, chosen by platform ids 1, 2, 4 and 6. Other ids give
 * null on reads and are ignored on writes. Strings go in through setRecord and come out one at a
 * time, as a list or as pairs that join table 4 with table 1.
 */
package fenroro;

import app.collections.Attributes;
import app.collections.MapEntry;
import app.convert.Disposable2;
import app.convert.InvalidStateException;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.font.util.FontStringChecks;

import java.util.Iterator;

/**
 * Holds the name strings of a font, such as names and styles.
 */
public class NameTable {

    private final Attributes macNames = new Attributes();
    private final Attributes isoNames = new Attributes();
    private final Attributes windowsNames = new Attributes();
    private final Attributes customNames = new Attributes();

    /**
     * Returns the string stored under the given table and key, or null when absent.
     */
    public final String getRecord(int platformId, int encodingId) {
        // A platform id other than 1, 2, 4 or 6 has no table.
        Attributes table = tableFor(platformId);
        if (table == null) {
            return null;
        } else {
            // An empty table returns null without a lookup. Otherwise the stored item is coerced
            // to String.
            return (table.size() > 0) ?  ValueConverter.coerce(table.getItem(encodingId), String.class) : null;
        }
    }

    /**
     * Stores a string under the given table and key when it passes the validity check.
     */
    public final void setRecord(int platformId, int encodingId, String id) {
        // Strings that fail the validity check are dropped silently, as are writes to unknown
        // platform ids.
        if (!FontStringChecks.isValid(id)) {
            return;
        }

        Attributes table = tableFor(platformId);
        if (table != null) {
            table.setItem(encodingId, id);
        }
    }

    /**
     * Pairs each entry of table 4 with the matching name of table 1.
     *
     * @return the pairs, or null when either table is empty.
     */
    public final LzWindow[] getNameRecords() {
        // Ids 4 and 1 always map to a table, so neither is null here.
        Attributes winTable = tableFor(4);
        Attributes macTable = tableFor(1);

        if ((winTable.size() == 0 || macTable.size() == 0)) {
            return null;
        }

        int index = 0;
        // One pair per entry of table 4, filled in that table's enumeration order.
        LzWindow[] names = new LzWindow[winTable.size()];
        Iterator iterator = winTable.getEnumerator();
        try {
            while (iterator.hasNext()) {
                MapEntry pair = (MapEntry) iterator.next();

                // The name for each entry falls back in three steps: the same key, then key 1033,
                // then table 1's first value. An entry keyed 1036 with only 1033 in table 1 gets
                // the 1033 name.
                String name = (String) macTable.getItem(pair.getKey());
                if (name == null) {
                    name = (String) macTable.getItem(1033);
                }
                if (name == null) {
                    name = (String) firstValue(macTable);
                }

                names[index++] = new LzWindow(name, (String) pair.getValue());
            }
            return names;

        } finally {
            if (ValueConverter.isIteratorOf(iterator, Disposable2.class)) {
                ((Disposable2) iterator).dispose();
            }
        }
    }

    /**
     * Gets a single name for a given table.
     * Prefers US EN names when available.
     */
    public final String findName(int platformId) {
        // An unknown platform id and an empty table both give null.
        Attributes table = tableFor(platformId);

        if (table == null) {
            return null;
        } else {
            if (table.size() <= 0) {
                return null;
            }

            // If key 1033 is absent, the first value in the table's iteration order is used.
            String id = (String) table.getItem(1033);
            if (id == null) {
                id = (String) firstValue(table);
            }

            return id;
        }
    }

    /**
     * Gets a list of all name strings of the given table.
     */
    public final String[] getStrings(int platformId) {
        // An unknown platform id gives null, not an empty array.
        Attributes table = tableFor(platformId);
        if (table == null) {
            return null;
        } else {
            // Sized from the table, then filled in the order of its value iteration.
            String[] ids = new String[table.size()];
            int index = 0;
            Iterator iterator = table.getValues().iterator();
            try {
                while (iterator.hasNext()) {
                    ids[index++] = (String) iterator.next();
                }
                return ids;
            } finally {
                if (ValueConverter.isIteratorOf(iterator, Disposable2.class)) {
                    ((Disposable2) iterator).dispose();
                }
            }
        }
    }

    /**
     * Gets a name string, throwing when the font does not contain it.
     */
    public final String requireName(int platformId) {
        // Same lookup as findName, but a missing name throws instead of returning null.
        String name = findName(platformId);
        if (name == null) {
            throw new InvalidStateException("Requested a name string that is not present in the font.");
        } else {
            return name;
        }
    }

    /**
     * Returns the first value in iteration order, or null when the collection is empty.
     */
    private static Object firstValue(Attributes attributes) {
        Iterator iterator = attributes.getValues().iterator();
        try {
            return iterator.hasNext() ? iterator.next() : null;
        } finally {
            if (ValueConverter.isIteratorOf(iterator, Disposable2.class)) {
                ((Disposable2) iterator).dispose();
            }
        }
    }

    private Attributes tableFor(final int platformId) {
        switch (platformId) {
            case 1: {
                return macNames;
            }
            case 2: {
                return isoNames;
            }
            case 4: {
                return windowsNames;
            }
            case 6: {
                return customNames;
            }
            default: {
                return null;
            }
        }
    }
}
