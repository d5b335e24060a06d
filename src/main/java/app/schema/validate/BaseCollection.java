/*
 * Keeps the schema documents of one set in insertion order, with no duplicates, next to the name
 * table they share. When no table is given a new ContextHolder is made, so getNameTable never
 * returns null. enumerate hands out the list the set itself holds.
 */
package app.schema.validate;

import a.a.a.x5.b.a.array.SystemArray;
import app.collections.Buffer2;
import app.collections.ObjectArrayList;

/**
 * A set of schema documents (Item) read with one name table; the handlers in errorHandlers are
 * told of the errors found in them.
 */
final class BaseCollection {
    public final TreeNode errorHandlers = new TreeNode();
    private final ContextHolder nameTable;
    private final ObjectArrayList schemas = new ObjectArrayList();

    BaseCollection(ContextHolder nameTable) {
        this.nameTable = nameTable != null ? nameTable : new ContextHolder();
    }

    public ContextHolder getNameTable() {
        return this.nameTable;
    }

    /** Adds a schema document; one already in the set is not added again. */
    public Item add(Item schema) {
        // A null schema is not added and is returned unchanged.
        if (schema != null && !this.schemas.contains(schema))
            this.schemas.addItem(schema);
        return schema;
    }

    /** The schema documents in the order they were added. */
    public Buffer2 enumerate() {
        return this.schemas;
    }

    public int count() {
        return this.schemas.size();
    }

    /** Copies the schema documents into the array from the given index on. */
    public void copyInto(SystemArray array, int index) {
        this.schemas.copyTo(array, index);
    }
}
