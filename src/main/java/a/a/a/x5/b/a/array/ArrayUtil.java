/*
 * Static helpers that forward, under many alternative names, to a few core checks: reference
 * identity, null-tolerant equals, deep array equality and the runtime type through ValueConverter.
 * Each alias returns exactly what its core method returns, so they are interchangeable.
 */
package a.a.a.x5.b.a.array;

import a.a.a.x5.b.a.convert.ValueConverter;

/**
 * Object-level helpers: reference and value equality that tolerate null, element-wise array
 * equality, and the runtime type of an instance as a TypeInfo. An ArrayView-style wrapper is not
 * looked through here; the instance's own class is its type.
 */
public final class ArrayUtil {
    private ArrayUtil() {
    }

    // ---- reference equality (object.ReferenceEquals) ----

    public static boolean referenceEquals(Object a, Object b) {
        return a == b;
    }

    public static boolean areEqual(Object a, Object b) {
        return a == b;
    }

    public static boolean isSame(Object a, Object b) {
        return a == b;
    }

    public static boolean same(Object a, Object b) {
        return a == b;
    }

    public static boolean refEquals(Object a, Object b) {
        return a == b;
    }

    public static boolean isSameReference(Object a, Object b) {
        return a == b;
    }

    public static boolean sameReference(Object a, Object b) {
        return a == b;
    }

    public static boolean refEq(Object a, Object b) {
        return a == b;
    }

    public static boolean isSameRef(Object a, Object b) {
        return a == b;
    }

    /**
     * This is also an identity test: true for two nulls or the same object passed twice, and false
     * when only one argument is null.
     */
    public static boolean isNull(Object a, Object b) {
        return a == b;
    }

    // ---- value equality (object.Equals(a, b)): same reference, or both non-null and a.equals(b) ----

    public static boolean equalNullSafe(Object a, Object b) {
        // a == b covers two nulls and the same object. With one null the result is false without
        // calling equals; otherwise a's equals decides, so an asymmetric equals can give different
        // results for swapped arguments.
        return a == b || (a != null && b != null && a.equals(b));
    }

    public static boolean equalsNullSafe(Object a, Object b) {
        return equalNullSafe(a, b);
    }

    public static boolean valuesEqual(Object a, Object b) {
        return equalNullSafe(a, b);
    }

    public static boolean objectEquals(Object a, Object b) {
        return equalNullSafe(a, b);
    }

    public static boolean valueEquals(Object a, Object b) {
        return equalNullSafe(a, b);
    }

    public static boolean equalValues(Object a, Object b) {
        return equalNullSafe(a, b);
    }

    public static boolean sameValue(Object a, Object b) {
        return equalNullSafe(a, b);
    }

    public static boolean isEqualTo(Object a, Object b) {
        return equalNullSafe(a, b);
    }

    public static boolean equals(Object a, Object b) {
        return equalNullSafe(a, b);
    }

    /** float.Equals: like ==, except that NaN equals NaN. */
    public static boolean sameFloat(float a, float b) {
        // 0.0f and -0.0f are equal here, although Float.equals tells them apart. NaN equals NaN,
        // which == alone never gives.
        return a == b || (Float.isNaN(a) && Float.isNaN(b));
    }

    // ---- arrays: equal when both are null or of the same length with equal elements ----

    public static boolean arrayEquals(Object a, Object b) {
        // Two nulls are equal. Arrays, primitive or nested, are compared element by element, and
        // anything else falls back to equals after the null checks.
        return java.util.Objects.deepEquals(a, b);
    }

    public static boolean arraysEqual(Object a, Object b) {
        return java.util.Objects.deepEquals(a, b);
    }

    public static boolean deepEquals(Object a, Object b) {
        return java.util.Objects.deepEquals(a, b);
    }

    /**
     * Ignores any overridden hashCode; null gives 0.
     */
    public static int identityHash(Object o) {
        return System.identityHashCode(o);
    }

    // ---- runtime type (object.GetType) ----

    public static TypeInfo getType(Object o) {
        // A null argument throws NullPointerException from getClass before ValueConverter is
        // reached.
        return ValueConverter.typeOf(o.getClass());
    }

    public static TypeInfo describe(Object o) {
        return getType(o);
    }

    public static TypeInfo typeOf(Object o) {
        return getType(o);
    }

    public static TypeInfo classOf(Object o) {
        return getType(o);
    }

    public static TypeInfo typeInfoOf(Object o) {
        return getType(o);
    }

    public static TypeInfo typeOfInstance(Object o) {
        return getType(o);
    }

    public static TypeInfo keyOf(Object o) {
        return getType(o);
    }

    public static TypeInfo typeKey(Object o) {
        return getType(o);
    }

    public static TypeInfo kindOf(Object o) {
        return getType(o);
    }

    public static TypeInfo getTypeOf(Object o) {
        return getType(o);
    }

    public static TypeInfo getTypeInfo(Object o) {
        return getType(o);
    }

    public static TypeInfo typeInfo(Object o) {
        return getType(o);
    }

    public static String typeName(Object o) {
        // Gives the simple name only, without the package: a String[] gives "String[]".
        return o.getClass().getSimpleName();
    }

    public static String getClassName(Object o) {
        return o.getClass().getSimpleName();
    }

    /** True when the object is an instance of the class. */
    public static boolean isInstance(Object subject, Class<?> check) {
        // A null subject is never an instance, so the result is false.
        return check.isInstance(subject);
    }

    /** True when the annotation type is the requested class. */
    public static boolean matchesType(Class<?> annotationType, Class<?> type) {
        // Compares exact class identity, so a subclass or superclass of type does not match.
        return annotationType == type;
    }

    // ---- typed arrays ----

    public static SystemArray newArray(TypeInfo elementType, int length) {
        return SystemArray.newArray(elementType, length);
    }

    /** The Java array held by the wrapper. */
    public static Object reduce(SystemArray array) {
        return SystemArray.unwrap(array);
    }
}
