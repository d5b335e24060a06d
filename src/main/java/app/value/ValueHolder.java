/*
 * Wraps a single value, with equality, hash and text all taken from that value. Two holders of
 * equal values, or both of null, are equal, and any ValueHolder subclass instance can match.
 * getValue4 from ValueProvider is not supported and always throws.
 */
package app.value;

import app.convert.ValueProvider;

public class ValueHolder<T> extends ValueProvider<T> {
    private Object value;

    public ValueHolder(Object value) {
        this.value = value;
    }

    /**
     * Uses instanceof rather than an exact class check, so a subclass holding an equal value
     * compares equal in both directions.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof ValueHolder)) {
            return false;
        }
        ValueHolder<?> other = (ValueHolder<?>) obj;
        Object ownValue = this.value;
        if (ownValue == null) {
            return other.value == null;
        }
        return ownValue.equals(other.value);
    }

    public Object getValue() {
        return this.value;
    }

    /**
     * A null value hashes to 0, which matches equals treating two null holders as equal.
     */
    @Override
    public int hashCode() {
        Object obj = this.value;
        if (obj != null) {
            return obj.hashCode();
        }
        return 0;
    }

    /**
     * Every call throws IllegalStateException; callers read the value through getValue instead.
     */
    @Override
    public Object getValue4() {
        throw new IllegalStateException();
    }

    /**
     * String.valueOf renders a null value as "null" instead of throwing.
     */
    @Override
    public String toString() {
        return String.valueOf(this.value);
    }
}
