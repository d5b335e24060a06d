/*
 * Picks, once per element type, an ArrayAccess that casts an Object to the matching primitive or
 * object array, then forwards get and set to it. A primitive type and its boxed form get the same
 * primitive accessor, so arrays passed for Integer must be int[].
 */
package app.memory.accessor;

public class ArrayAccessor<T> {
    private ArrayAccess<T> accessor;
    private Object defaultValue;

    public ArrayAccessor(Class<T> type, T defaultValue) {
        this.defaultValue = defaultValue;

        // Numeric primitives and Number subclasses enter here; a Number subclass outside the six
        // boxed types, such as BigInteger, leaves accessor null and falls to the object accessor.
        if ((type.isPrimitive() && type != boolean.class && type != char.class) || Number.class.isAssignableFrom(type)) {
            // Integer types
            if      (type == byte.class  || type == Byte.class)        { accessor = new ByteArrayAccessor();   }
            else if (type == short.class || type == Short.class)       { accessor = new ShortArrayAccessor();  }
            else if (type == int.class   || type == Integer.class)     { accessor = new IntArrayAccessor();    }
            else if (type == long.class  || type == Long.class)        { accessor = new LongArrayAccessor();   }
            // Floating point types
            else if (type == float.class || type == Float.class)       { accessor = new FloatArrayAccessor();  }
            else if (type == double.class|| type == Double.class)      { accessor = new DoubleArrayAccessor(); }
        }

        else if (type == boolean.class || type == Boolean.class)   { accessor = new BooleanArrayAccessor();  }
        else if (type == char.class    || type == Character.class) { accessor = new CharArrayAccessor();     }

        // Default
        if (accessor == null) {
            accessor = new ObjectArrayAccessor<T>();
        }
    }

    public T get(Object array, int index) {
        if (array == null) {
            // A null array yields the constructor's default instead of an element; set has no such
            // check.
            return (T) this.defaultValue;
        }

        return this.accessor.get(array, index);
    }

    public void set(Object array, int index, T value) {
        this.accessor.set(array, index, value);
    }
}
