package a.a.a.x5.b.a.convert;

import java.util.HashMap;
import java.util.Map;

/**
 * The nullable value types: a boxed class (Integer...) stands for the nullable form of its
 * primitive (int...).
 */
public final class NullableTypes {

    private static final Map<Class<?>, Class<?>> boxed = new HashMap<Class<?>, Class<?>>();
    private static final Map<Class<?>, Class<?>> primitive = new HashMap<Class<?>, Class<?>>();

    static {
        Class<?>[][] pairs = {{boolean.class, Boolean.class}, {byte.class, Byte.class}, {char.class, Character.class},
                {short.class, Short.class}, {int.class, Integer.class}, {long.class, Long.class},
                {float.class, Float.class}, {double.class, Double.class}};
        for (Class<?>[] pair : pairs) {
            boxed.put(pair[0], pair[1]);
            primitive.put(pair[1], pair[0]);
        }
    }

    private NullableTypes() {
    }

    /** The boxed class of a primitive class; any other class is returned as it is. */
    public static Class<?> boxedType(Class<?> cls) {
        Class<?> result = boxed.get(cls);
        return result != null ? result : cls;
    }

    /** The underlying primitive class of a nullable (boxed) class, or null for other classes. */
    public static Class<?> nullableInfo(Class<?> cls) {
        return primitive.get(cls);
    }
}
