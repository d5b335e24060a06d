/*
 * Mutable holder for the table entries FontReader keeps for one font.
 */
package app.font.table;

import a.a.a.x5.collections.GrowableList;

public class TableEntries {
    public final GrowableList<TableEntry> entries = new GrowableList<>();
}
