/*
 * copy walks the graph depth first, keeping an identity map from each original to its copy so a
 * second reference or a cycle resolves to the same copy. Arrays, library objects and platform
 * collections each take their own path; library objects are made by allocate and filled field by
 * field through reflection, up the class chain. Each deepClone call starts a new map, so two calls
 * never share copies.
 */
package app.geometry.util;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.Comparator;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.SortedMap;
import java.util.SortedSet;

/**
 * Deep copies of object graphs: every reachable library object and array is copied field by field,
 * shared references stay shared (and cycles are kept) within one copy. Strings, boxed values,
 * enums and classes are immutable and kept; platform collections are rebuilt with copied items;
 * other platform objects are kept as they are.
 */
public final class ObjectCloner {

    private ObjectCloner() {
    }

    public static Object deepClone(Object source) {
        return copy(source, new IdentityHashMap<Object, Object>());
    }

    private static Object copy(Object source, IdentityHashMap<Object, Object> done) {
        if (source == null || isImmutable(source)) {
            return source;
        }
        // Looked up by identity, not equals, so two equal but distinct originals get two distinct
        // copies.
        Object known = done.get(source);
        if (known != null) {
            return known;
        }
        Class<?> type = source.getClass();
        if (type.isArray()) {
            int length = Array.getLength(source);
            Object target = Array.newInstance(type.getComponentType(), length);
            // Recorded before its elements are copied, so an array that contains itself points to
            // its own copy.
            done.put(source, target);
            if (type.getComponentType().isPrimitive()) {
                // Primitive arrays hold no references and are copied in one step.
                System.arraycopy(source, 0, target, 0, length);
            } else {
                for (int i = 0; i < length; i++) {
                    Array.set(target, i, copy(Array.get(source, i), done));
                }
            }
            return target;
        }
        if (isPlatformClass(type)) {
            return copyPlatform(source, done);
        }
        Object target = allocate(type);
        done.put(source, target);
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            // Fields declared by platform superclasses are not copied; they keep what allocate
            // gave them.
            if (isPlatformClass(c)) {
                break;
            }
            for (Field field : c.getDeclaredFields()) {
                // Static fields belong to the class and are shared anyway.
                if (Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    Object value = field.get(source);
                    // Primitive values come back boxed from get and are set as they are;
                    // references are copied recursively with the same map.
                    field.set(target, field.getType().isPrimitive() ? value : copy(value, done));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException("Cannot copy field " + field, e);
                }
            }
        }
        return target;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object copyPlatform(Object source, IdentityHashMap<Object, Object> done) {
        try {
            if (source instanceof Collection) {
                // Recorded before the items, so items that refer back to the collection get the
                // copy.
                Collection target = (Collection) newPlatformInstance(source);
                done.put(source, target);
                for (Object item : (Collection) source) {
                    target.add(copy(item, done));
                }
                return target;
            }
            if (source instanceof Map) {
                Map target = (Map) newPlatformInstance(source);
                done.put(source, target);
                for (Object o : ((Map) source).entrySet()) {
                    Map.Entry entry = (Map.Entry) o;
                    target.put(copy(entry.getKey(), done), copy(entry.getValue(), done));
                }
                return target;
            }
        } catch (ReflectiveOperationException | RuntimeException e) {
            // A collection that cannot be rebuilt is shared, as other platform objects are.
        }
        // Reached for platform objects that are neither collections nor maps, and when no matching
        // constructor exists or adding fails, e.g. for lists from Arrays.asList, which have no
        // parameterless constructor.
        return source;
    }

    private static Object newPlatformInstance(Object source) throws ReflectiveOperationException {
        // A sorted set or map keeps its comparator, and so its order; a null comparator means
        // natural ordering, which the parameterless constructor gives.
        Comparator<?> comparator = source instanceof SortedSet ? ((SortedSet<?>) source).comparator()
            : source instanceof SortedMap ? ((SortedMap<?, ?>) source).comparator() : null;
        if (comparator != null) {
            return source.getClass().getDeclaredConstructor(Comparator.class).newInstance(comparator);
        }
        return source.getClass().getDeclaredConstructor().newInstance();
    }

    private static boolean isImmutable(Object value) {
        // Every Number subclass is kept as it is, not only the boxed primitives.
        return value instanceof String || value instanceof Number || value instanceof Boolean
            || value instanceof Character || value instanceof Enum || value instanceof Class;
    }

    private static boolean isPlatformClass(Class<?> type) {
        String name = type.getName();
        return name.startsWith("java.") || name.startsWith("javax.") || name.startsWith("sun.")
            || name.startsWith("jdk.") || name.startsWith("android.") || name.startsWith("dalvik.");
    }

    /**
     * A new instance without running the class's constructors' logic when there is no
     * parameterless one.
     */
    private static Object allocate(Class<?> type) {
        try {
            // A parameterless constructor runs with its initializers; the copied fields are
            // overwritten afterwards.
            Constructor<?> ctor = type.getDeclaredConstructor();
            ctor.setAccessible(true);
            return ctor.newInstance();
        } catch (ReflectiveOperationException | RuntimeException e) {
            // fall through to allocation without a constructor
        }
        try {
            // Without such a constructor, sun.misc.Unsafe.allocateInstance is reached through
            // reflection; it runs no constructor, so fields stay zero or null until copied.
            Class<?> unsafeType = Class.forName("sun.misc.Unsafe");
            Field theUnsafe = unsafeType.getDeclaredField("theUnsafe");
            theUnsafe.setAccessible(true);
            Object unsafe = theUnsafe.get(null);
            Method allocateInstance = unsafeType.getMethod("allocateInstance", Class.class);
            return allocateInstance.invoke(unsafe, type);
        } catch (ReflectiveOperationException | RuntimeException e) {
            // A failure of both paths ends the whole copy with this exception.
            throw new IllegalStateException("Cannot create a copy of " + type.getName(), e);
        }
    }
}
