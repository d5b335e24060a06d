package app.value;

import app.convert.ValueProvider;

/**
 * Base of value types that are copied on assignment. The copy goes under several names; each
 * calls the next (getValue4, cloneValue, copyValue, createCopy, deepClone, getValue2), so a value type
 * overrides the one name it uses. Without any override the value itself is returned.
 */
public abstract class TypedValue<T> extends ValueProvider<T> {

    @Override
    public Object getValue4() {
        return cloneValue();
    }

    public Object cloneValue() {
        return copyValue();
    }

    public Object copyValue() {
        return createCopy();
    }

    public Object createCopy() {
        return deepClone();
    }

    public Object deepClone() {
        return getValue2();
    }

    public Object getValue2() {
        return this;
    }
}
