package app.value;

/**
 * Type casts under the name the colour transforms use; see {@link ValueConverter#coerceTo}.
 */
public final class TypeCasts {
    private TypeCasts() {
    }

    /** The value as the given type, or null when it is not one. */
    public static <T> T coerceTo(Object value, Class<T> type) {
        return ValueConverter.coerceTo(value, type);
    }
}
