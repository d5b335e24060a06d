/*
 * Wraps any object so that two wrappers compare by reflection over their instance fields, not by
 * identity. wrap is the only way to build one. equalsValue then reads every declared non-static
 * field, starting at the runtime class and going up to, but not including, Object.
 */
package app.geometry.system;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Objects;

/**
 * A boxed value (a struct's copy) whose equality is the value type's: same class and every
 * instance field equal. It never calls the boxed object's own equals, so that equals can use it.
 */
public final class ValueBox {
    private final Object value;

    private ValueBox(Object value) {
        this.value = value;
    }

    public static ValueBox wrap(Object value) {
        return new ValueBox(value);
    }

    public Object getValue() {
        return this.value;
    }

    /**
     * Field-by-field comparison of the two boxed values, walking up the class chain.
     */
    public boolean equalsValue(ValueBox other) {
        if (other == null) {
            return false;
        }
        Object a = this.value;
        Object b = other.value;
        // The same reference, including both being null, counts as equal without any reflection.
        if (a == b) {
            return true;
        }
        // The classes must match exactly, so a subclass instance never equals its parent's, even
        // when every field is equal.
        if (a == null || b == null || a.getClass() != b.getClass()) {
            return false;
        }
        for (Class<?> type = a.getClass(); type != null && type != Object.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                // Static fields belong to the class rather than the instance, so they are skipped.
                if (Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                try {
                    // setAccessible lets private fields be read; if it throws, the catch below
                    // turns the failure into false.
                    field.setAccessible(true);
                    // Field values are compared with Objects.equals, so only the top level is
                    // walked field by field.
                    if (!Objects.equals(field.get(a), field.get(b))) {
                        return false;
                    }
                } catch (IllegalAccessException | RuntimeException e) {
                    // Any failure to read a field answers "not equal" instead of propagating the
                    // exception.
                    return false;
                }
            }
        }
        return true;
    }
}
