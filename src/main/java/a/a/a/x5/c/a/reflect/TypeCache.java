/*
 * Hands out one shared ClassType per Java class. The first request creates a RuntimeType and
 * stores it in a static LinkedHashMap, so later calls for the same class get the same instance. A
 * null class raises ArgumentNullException.
 */
package a.a.a.x5.c.a.reflect;

import app.convert.ArgumentNullException;
import app.convert.ClassType;
import app.value.ValueBox;

import java.util.LinkedHashMap;

public final class TypeCache {
    private static final LinkedHashMap<Class, ClassType> cache = new LinkedHashMap();

    public static ClassType forClass(Class<?> aClass) {
        if (aClass == null) {
            throw new ArgumentNullException("aClass", "Class should be not null");
        }
        ClassType classType;
        ValueBox<ClassType> out = new ValueBox<>(null);
        boolean found = false;
        LinkedHashMap<Class, ClassType> map = cache;
        if (map.containsKey(aClass)) {
            out.value = map.get(aClass);
            found = true;
        }
        boolean result = found;
        ClassType v = (ClassType) out.value;
        // On a miss the new type is stored before returning, so the next call for that class finds
        // it.
        if (!result) {
            v = new RuntimeType(aClass);
            if (!map.containsKey(aClass)) {
                map.put(aClass, v);
            }
        }
        classType = v;
        return classType;
    }
}
