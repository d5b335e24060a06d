/*
 * A cursor over a record's parallel name, value and type arrays, up to the count fixed when it was
 * made, so fields added later are not seen.
 */
package app.serialization;

import a.a.a.x5.b.a.array.TypeInfo;

/**
 * Walks a record's fields in the order they were added; hasNext moves to the next field.
 */
public final class FieldIterator {
    private final String[] names;
    private final Object[] values;
    private final TypeInfo[] types;
    private final int count;
    private int index = -1;

    FieldIterator(String[] names, Object[] values, TypeInfo[] types, int count) {
        this.names = names;
        this.values = values;
        this.types = types;
        this.count = count;
    }

    public boolean hasNext() {
        // The index stops at count, so with two fields hasNext gives true, true, false, false.
        if (index < count) {
            index++;
        }
        return index < count;
    }

    public String fieldName() {
        return names[current()];
    }

    public Object fieldValue() {
        return values[current()];
    }

    public TypeInfo fieldType() {
        return types[current()];
    }

    private int current() {
        // Before the first hasNext, or after it has returned false, there is no current field, so
        // the accessors throw.
        if (index < 0 || index >= count) {
            throw new app.convert.InvalidStateException("The iterator is not on a field");
        }
        return index;
    }
}
