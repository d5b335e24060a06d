/*
 * Fixed-length array addressed from 1, built through ValueConverter for the given element type.
 * get and set treat bad indexes differently: get returns ValueConverter.newDefault(type), while
 * set throws ArgumentOutOfRangeException. For length 8, indexes 1 to 8 are valid, get(0) returns
 * the default and set(9) throws.
 */
package model;

import app.convert.ArgumentOutOfRangeException;
import a.a.a.x5.b.a.convert.ValueConverter;

public class ObjectArray<T> {

    private final Object[] items;
    private Class<T> type;

    public ObjectArray(Class<T> type, int length) {
        this.type = type;
        items = (Object[]) ValueConverter.newArray(type, length);
    }

    // indices are 1-based
    private boolean isValidIndex(int index) {
        return index > 0 && index <= items.length;
    }

    @SuppressWarnings("unchecked")
    public final T get(int index) {
        Object result;
        if (!isValidIndex(index)) {
            result = ValueConverter.newDefault(type);
        } else {
            result = items[index - 1];
        }
        return (T) result;
    }

    public final void set(int index, Object object) {
        if (!isValidIndex(index)) {
            throw new ArgumentOutOfRangeException();
        }
        // Index 1 maps to slot 0 of items.
        items[index - 1] = object;
    }

    /** Stores a record read from the stream at its 1-based index (same as set). */
    public final void handle(int index, Object object) {
        set(index, object);
    }
}
