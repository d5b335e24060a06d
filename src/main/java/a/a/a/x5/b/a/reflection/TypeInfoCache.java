/*
 * Memoises one ReflectClass per Class, so repeated lookups return the identical TypeInfo.
 */
package a.a.a.x5.b.a.reflection;

import a.a.a.x5.b.a.array.TypeInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * One type descriptor per class: ValueConverter.typeOf hands out the cached descriptor.
 */
public final class TypeInfoCache {

    private static final Map<Class<?>, TypeInfo> cache = new HashMap<Class<?>, TypeInfo>();

    private TypeInfoCache() {
    }

    public static synchronized TypeInfo getTypeInfo(Class<?> cls) {
        // The method is synchronized, so two threads asking for the same class still get one
        // shared instance; entries are never removed.
        TypeInfo result = cache.get(cls);
        if (result == null) {
            result = new ReflectClass(cls);
            cache.put(cls, result);
        }
        return result;
    }
}
