/*
 * isSameReference compares identity, while areEqual uses Objects.deepEquals, so two nulls are
 * equal and nested arrays compare element by element.
 */
package app.lib.core.graphics.render.engine.array;

import java.util.Objects;

/**
 * Equality helpers: reference identity, and value equality that compares arrays by content.
 */
public final class EqualityUtils {
    private EqualityUtils() {
    }

    public static boolean isSameReference(Object a, Object b) {
        return a == b;
    }

    public static boolean areEqual(Object a, Object b) {
        return Objects.deepEquals(a, b);
    }
}
