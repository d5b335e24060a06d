/*
 * Holds one value and a flag that only setValue raises, so a null stored on purpose differs from
 * never set; toString gives StringUtils2.EMPTY for null, and unwrap casts the raw value unchecked.
 */
package app.util;

import a.a.a.x5.b.a.array.StringUtils2;

public class ValueHolder<T> {
    private Object value;
    private boolean hasValue = false;

    public static <T> T unwrap(ValueHolder<T> holder) {
        return (T) holder.value;
    }

    public final Object getValue() {
        return value;
    }

    public final void setValue(Object newValue) {
        value = newValue;
        hasValue = true;
    }

    public final boolean isSet() {
        return hasValue;
    }

    @Override
    public String toString() {
        return value == null ? StringUtils2.EMPTY : value.toString();
    }
}
