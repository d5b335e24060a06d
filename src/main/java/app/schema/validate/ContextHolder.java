/*
 * Gives the parse classes their name table: it interns names as NameTable does, but add is
 * synchronized, so concurrent adds to one table run one at a time.
 */
package app.schema.validate;

import xml.schema.model.NameTable;

/**
 * Name table of a parse or validation session: every name goes through add, which hands back one
 * shared instance per distinct string, so names can be compared by reference. It is the name
 * table of the markup model (NameTable) under the name the parse classes use.
 */
public class ContextHolder extends NameTable {
    @Override
    public synchronized String add(String name) {
        return super.add(name);
    }
}
