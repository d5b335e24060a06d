/*
 * Converts boxed numbers from one numeric kind to another by an integer element-type code, sending
 * NaN, infinite and out-of-range floating values to fixed fallback results. It also implements
 * type tests and casts that accept a SystemArray and a raw Java array interchangeably. instantiate
 * and newDefault share three static maps, each locked on itself: classes already passed through
 * Class.forName, suppliers from registerFactory (which are tried first), and cached public
 * no-argument constructors. The to...ByType converters switch on the same codes and throw
 * InvalidTypeException outside their cases. The remaining methods turn strings into Decimal, byte
 * array and date-time values.
 */
package a.a.a.x5.b.a.convert;

import app.convert.InvalidTypeException;
import app.convert.NotSupportedException;
import app.convert.NullValueException;
import a.a.a.x5.b.a.array.Decimal;
import app.convert.Disposable2;
import a.a.a.x5.b.a.array.FloatOps;
import a.a.a.x5.b.a.array.CopyableValue;
import a.a.a.x5.b.a.array.DoubleUtil;
import a.a.a.x5.b.a.array.SystemArray;
import a.a.a.x5.b.a.array.TypeInfo;
import a.a.a.x5.b.a.reflection.TypeInfoCache;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

/**
 * Holds only static members and static caches, so its state is process-wide and every cache access
 * locks the map it touches.
 */
public final class ValueConverter {
    /**
     * Classes that instantiate or newDefault have already passed to Class.forName, including ones
     * whose load failed, so each class is normally loaded through here once.
     */
    private static final HashSet<Class<?>> loadedClasses = new HashSet<>();
    /**
     * Public no-argument constructors found by getConstructor, keyed by class; entries are only
     * added, never removed, so a cached class stays referenced here.
     */
    private static final HashMap<Class<?>, Constructor<?>> constructors = new HashMap<>();
    /**
     * Suppliers from registerFactory; a supplier for a class is used ahead of any constructor, and
     * a later registration for the same class replaces the earlier one.
     */
    private static final HashMap<Class, ValueSupplier> factories = new HashMap<>();

    /**
     * Rejects null with NullValueException; otherwise the cast is unchecked because T is erased,
     * so cls only fixes the static type and a mismatch shows up as a ClassCastException where the
     * caller uses the result.
     */
    public static <T> T castNonNull(Object value, Class<T> cls) {
        if (value == null) {
            throw new NullValueException();
        }
        return (T) value;
    }

    /**
     * NaN (the only value not equal to itself), both infinities and anything outside [-2147483647,
     * 2147483647] map to Integer.MIN_VALUE; the rest truncate toward zero. For example 3.9 gives
     * 3, -3.9 gives -3, and both 3e9 and -2147483647.5 give Integer.MIN_VALUE.
     */
    public static int doubleToInt(double value) {
        return (value != value
                || value == Double.POSITIVE_INFINITY
                || value == Double.NEGATIVE_INFINITY
                || value < -2147483647D
                || value > 2147483647D) ? Integer.MIN_VALUE : (int) value;
    }

    /**
     * Same rule as doubleToInt for floats, but 2147483647F rounds to 2^31 as a float, so 2^31
     * itself passes the upper check and Java's narrowing turns it into Integer.MAX_VALUE, while
     * larger floats give Integer.MIN_VALUE.
     */
    public static int floatToInt(float value) {
        return (value != value
                || value == Float.POSITIVE_INFINITY
                || value == Float.NEGATIVE_INFINITY
                || value < -2147483647F
                || value > 2147483647F) ? Integer.MIN_VALUE : (int) value;
    }

    /**
     * Reads value as the boxed type its code expects (a different box throws ClassCastException)
     * and returns an int. Code 6 treats the Byte as 0..255, so (byte)-1 gives 255; codes 10 to 12
     * keep the low 32 bits of the Long; codes 13 and 14 follow the NaN and range rules of
     * floatToInt and doubleToInt.
     */
    public static int toIntByType(Object value, int type) {
                    switch (type) {
                case 4: return ((Character)value).charValue();
                case 5: return ((Byte)value).intValue();
                case 6: return ((Byte)value).byteValue() & 0xff;
                case 7: return ((Short)value).intValue();
                // Keeps only the low 16 bits: 70000 gives 70000 - 65536 = 4464, and -1 gives
                // 65535.
                case 8: return ((Integer)value).intValue() & 0xffff;
                case 9: return ((Integer)value).intValue();
                case 10: return (int)((Long)value).longValue();
                case 11: return ((Long)value).intValue();
                case 12: return ((Long)value).intValue();
                case 13: return floatToInt(((Float)value).floatValue());
                case 14: return doubleToInt(((Double)value).doubleValue());
                case 15: return Decimal.toInt32((Decimal)value);
                default: throw new InvalidTypeException();
            }
    }

    /**
     * NaN, the infinities and values at or above 2^63 give 0; others truncate to a long and keep
     * its low 32 bits, so -1.0 gives 4294967295 and 5e9 gives 5000000000 - 4294967296 = 705032704.
     * Below -2^63 the long cast saturates to Long.MIN_VALUE, whose low 32 bits are 0.
     */
    public static long doubleToUnsignedLong(double value) {
        return (value != value
                ||
                value == Double.POSITIVE_INFINITY
                ||
                value == Double.NEGATIVE_INFINITY
                || value >= 9.223372036854776E18
                ) ? 0 : (long) value & 0xffffffffL;
    }

    /**
     * The bounds are about plus or minus 2^32 as floats; inside them the value truncates to a long
     * and keeps its low 32 bits, so -1.0F gives 4294967295 and 3.7F gives 3, while NaN, infinities
     * and values past the bounds give 0.
     */
    public static long floatToUnsignedLong(float value) {
        return (value != value
                ||
                value == Float.POSITIVE_INFINITY
                ||
                value == Float.NEGATIVE_INFINITY
                || value < -4.2949673E09F
                || value > 4.2949673E09F
                ) ? 0 : (long) value & 0xffffffffL;
    }

    /**
     * Returns the value as an unsigned 32-bit number held in a long. Signed boxes are widened with
     * their sign and then masked, so a Byte of -1 gives 4294967295 under code 5 but 255 under code
     * 6; the Long codes keep their low 32 bits.
     */
    public static long toUnsignedLongByType(Object value, int type) {
        switch (type) {
            case 4: return ((Character)value).charValue();
            case 5: return ((Byte)value).longValue() & 0xffffffffL;
            case 6: return ((Byte)value).byteValue() & 0xff;
            case 7: return ((Short)value).longValue() & 0xffffffffL;
            case 8: return ((Integer)value).longValue() & 0xffffffffL;
            case 9: return ((Integer)value).longValue() & 0xffffffffL;
            case 10: return ((Long)value).longValue() & 0xffffffffL;
            case 11: return ((Long)value).longValue() & 0xffffffffL;
            case 12: return ((Long)value).longValue() & 0xffffffffL;
            case 13: return floatToUnsignedLong(((Float)value).floatValue());
            case 14: return doubleToUnsignedLong(((Double)value).doubleValue());
            case 15: return Decimal.toUInt32((Decimal)value) & 0xffffffffL;
            default: throw new InvalidTypeException();
        }
    }

    /**
     * Values in [-2^63, 2^63] truncate toward zero, and the rest, with NaN and the infinities,
     * give Long.MIN_VALUE. 2^63 itself passes the check and Java's narrowing saturates it to
     * Long.MAX_VALUE; -2^63 converts to Long.MIN_VALUE exactly.
     */
    public static long doubleToLong(double value) {
        return value != value
                ||
                value == Double.POSITIVE_INFINITY
                ||
                value == Double.NEGATIVE_INFINITY
                || value < -9.223372036854776E18
                || value > 9.223372036854776E18
                ? Long.MIN_VALUE : (long) value;
    }

    /**
     * Signed long conversion by code, where some codes keep only low bits. Code 8 keeps the low 16
     * bits of the Integer and code 10 the low 32 bits of the Long, so a Long of -1 gives
     * 4294967295 under code 10, while codes 11 and 12 return the Long unchanged.
     */
    public static long toLongByType(Object value, int type) {
        switch (type) {

            case 4: return ((Character)value).charValue();
            case 5: return ((Byte)value).longValue();
            case 6: return ((Byte)value).byteValue() & 0xff;
            case 7: return ((Short)value).longValue();
            case 8: return ((Integer)value).intValue() & 0xffff;
            case 9: return ((Integer)value).longValue();
            case 10: return ((Long)value).longValue() & 0xffffffffL;
            case 11: return ((Long)value).longValue();
            case 12: return ((Long)value).longValue();
            case 13: {
                float floatValue = (Float)value;
                if (!FloatOps.isNaN(floatValue) && !FloatOps.isNegativeInfinity(floatValue)) {
                    // Floor for positive values and ceil for the others truncates toward zero, so
                    // 2.7F gives 2 and -2.7F gives -2. Positive infinity survives the floor and
                    // fails the < 2^63 test, so it also ends at Long.MIN_VALUE.
                    Double d = (floatValue > 0.0F) ? Math.floor(floatValue) : Math.ceil(floatValue);
                    if (d >= -9.223372036854776E18 && d < 9.223372036854776E18)
                        return d.longValue();
                }
                return Long.MIN_VALUE;
            }
            case 14: return doubleToLong(((Double)value).doubleValue());
            case 15: return Decimal.toInt64((Decimal)value);
            default: throw new InvalidTypeException();
        }
    }

    /**
     * Unlike toLongByType, the integer codes return the boxed value whole except code 6, which
     * reads the Byte as 0..255, and the floating codes have their own out-of-range results.
     */
    public static long toLongByTypeSafe(Object value, int type) {
        switch (type) {

            case 4: return ((Character)value).charValue();
            case 5: return ((Byte)value).longValue();
            case 6: return ((Byte)value).byteValue() & 0xff;
            case 7: return ((Short)value).longValue();
            case 8: return ((Integer)value).longValue();
            case 9: return ((Integer)value).longValue();
            case 10: return ((Long)value).longValue();
            case 11: return ((Long)value).longValue();
            case 12: return ((Long)value).longValue();
            case 13: {
                float floatValue = (Float)value;
                if (FloatOps.isZero(floatValue))
                    return 0L;
                if (FloatOps.isNegativeInfinity(floatValue) || FloatOps.isPositiveInfinity(floatValue))
                    return Long.MIN_VALUE;
                // After zero and the infinities are handled, the value truncates toward zero. A
                // NaN that reaches this point fails all three comparisons and becomes 0 through
                // Java's narrowing; a result of exactly 2^63 gives Long.MIN_VALUE, one above it
                // gives 0, and one at or below -2^63 gives Long.MIN_VALUE.
                Double d = (floatValue > 0.0F) ? Math.floor(floatValue) : Math.ceil(floatValue);
                if (d <= -9.223372036854776E18)
                    return Long.MIN_VALUE;
                else if (d.doubleValue() == 9.223372036854776E18)
                    return Long.MIN_VALUE;
                else if (d > 9.223372036854776E18)
                    return 0L;
                else
                    return d.longValue();
            }
            case 14: {
                double doubleValue = (Double)value;
                if (DoubleUtil.isZero(doubleValue))
                    return 0L;
                if (DoubleUtil.isNegativeInfinity(doubleValue) || DoubleUtil.isPositiveInfinity(doubleValue))
                    return Long.MIN_VALUE;
                // Same truncation and range results as the float case: 1e19 gives 0, -1e19 gives
                // Long.MIN_VALUE, and -5.5 gives -5.
                Double d = (doubleValue > 0.0) ? Math.floor(doubleValue) : Math.ceil(doubleValue);
                if (d <= -9.223372036854776E18)
                    return Long.MIN_VALUE;
                else if (d.doubleValue() == 9.223372036854776E18)
                    return Long.MIN_VALUE;
                else if (d > 9.223372036854776E18)
                    return 0L;
                else
                    return d.longValue();
            }
            case 15: return Decimal.toInt64((Decimal)value);
            default: throw new InvalidTypeException();
        }
    }

    /**
     * NaN, infinities and values above Integer.MAX_VALUE give 0. The rest narrow as Java does for
     * double to byte, through int and then the low 8 bits, so 300.0 gives 44 and -1.0 gives -1,
     * while -1e10 saturates to Integer.MIN_VALUE, whose low 8 bits give 0.
     */
    public static byte doubleToByte(double value) {
        return (value != value
                ||
                value == Double.POSITIVE_INFINITY
                ||
                value == Double.NEGATIVE_INFINITY
                || value > 2.147483647E09
                ) ? 0 : (byte) value;
    }

    // Size in bytes of an element type code
    public static byte sizeOfType(int elementType) {
        // Codes 3 to 14 have sizes; any other code, 15 included, throws NotSupportedException.
        switch(elementType) {
            case 3:
                return 1;
            case 4:
                return 2;
            case 5:
            case 6:
                return 1;
            case 7:
                return 2;
            case 8:
            case 9:
                return 4;
            case 10:
            case 11:
            case 12:
                return 8;
            case 13:
                return 4;
            case 14:
                return 8;
            default:
                throw new NotSupportedException();
        }
    }

    /**
     * Delegates to TypeInfoCache.getTypeInfo; readValue and castTo obtain their TypeInfo here.
     */
    public static TypeInfo typeOf(Class<?> cls) {
        return TypeInfoCache.getTypeInfo(cls);
    }

    /**
     * Builds a new array of cls with the given dimension lengths through SystemArray.newArrayDims
     * and returns what SystemArray.unwrap gives for it.
     */
    public static <T> Object readValue(final Class<T> cls, final int... dims) {
        return SystemArray.unwrap(SystemArray.newArrayDims(typeOf(cls), dims));
    }

    /**
     * Returns copyValue() for a CopyableValue, so the caller gets what copyValue produces rather
     * than the stored object; any other value, null included, comes back as the same reference.
     */
    public static Object unwrap(final Object value) {
        Object result;
        if (value instanceof CopyableValue) {
            CopyableValue copy = (CopyableValue)value;
            result = copy.copyValue();
        }
        else {
            result = value;
        }
        return result;
    }

    /**
     * The "as" style cast: a value that does not fit cls yields null instead of an exception. A
     * null value returns null before cls is checked, so coerce(null, null) returns null, while a
     * non-null value with a null cls throws.
     */
    public static <T> T coerce(Object value, Class<T> cls) {
        T result;
        if (value == null) {
            result = null;
        }
        else if (cls == null) {
            throw new IllegalStateException("type can't be null");
        }
        else if (cls == SystemArray.class) {
            // A SystemArray passes through, a raw Java array is wrapped by SystemArray.wrapVector,
            // and anything else gives null.
            result = cls.isInstance(value) ? (T)value : (value.getClass().isArray() ? (T)SystemArray.wrapVector(value) : null);
        }
        else if (cls.isArray()) {
            // A SystemArray is unwrapped first, so the instance test runs on the array it holds,
            // and that array rather than the wrapper is returned.
            if (SystemArray.class.isInstance(value))
                value = SystemArray.unwrap((SystemArray)value);
            result = (value.getClass().isArray() && cls.isInstance(value)) ? (T)value : null;
        }
        else if (cls.isPrimitive() || NullableTypes.nullableInfo(cls) != null)
            throw new IllegalStateException("reference type or nullable type required");
        else
            result = cls.isInstance(value) ? (T)value : null;
        return result;
    }

    /**
     * Returns v2 whenever v1 is null, even if v2 is null too.
     */
    public static <T> T firstNonNull(T v1, T v2) {
        return v1 != null ? v1 : v2;
    }

    /**
     * Registers supplier as the creator that instantiate and newDefault use for exactly cls, not
     * its subclasses, ahead of any constructor; it takes the same lock as getCachedFactory.
     */
    public static <T> void registerFactory(Class<T> cls, ValueSupplier<T> supplier) {
        synchronized (factories) {
            factories.put(cls, supplier);
        }
    }

    /**
     * Called by instantiate and newDefault after a cache miss; if two threads miss together, the
     * later put replaces the earlier entry for the same class.
     */
    private static <T> void cacheConstructor(Class<T> cls, Constructor<T> constructor) {
        synchronized (constructors) {
            constructors.put(cls, constructor);
        }
    }

    /**
     * The .NET array cast: a new array of arrayType's component type holding each element of
     * array cast to it (a ClassCastException for an element of another type); null gives null.
     */
    @SuppressWarnings("unchecked")
    public static <T> T castArray(Object array, Class<T> arrayType) {
        // A null array returns before arrayType is touched.
        if (array == null) {
            return null;
        }
        Class<?> component = arrayType.getComponentType();
        // Array.getLength throws IllegalArgumentException when array is not a Java array, so a
        // non-array object is rejected here.
        int length = java.lang.reflect.Array.getLength(array);
        Object result = java.lang.reflect.Array.newInstance(component, length);
        for (int i = 0; i < length; i++) {
            Object item = java.lang.reflect.Array.get(array, i);
            // For a primitive component the boxed item is passed to Array.set, which unwraps it
            // and widens where Java allows (a Byte into an int array works) and otherwise throws
            // IllegalArgumentException; for a reference component, cast throws ClassCastException
            // on a mismatch.
            java.lang.reflect.Array.set(result, i, component.isPrimitive() ? item : component.cast(item));
        }
        return (T) result;
    }

    /**
     * Only an instance test: a null iter gives false, and a null type throws NullPointerException.
     */
    public static boolean isIteratorOf(Object iter, Class<?> type) {
        return type.isInstance(iter);
    }

    /**
     * Widens a boxed value to a Decimal through the factory that matches its code. Code 15 returns
     * copy() of the given Decimal rather than the same object, and code 3 or any code outside 4 to
     * 15 throws InvalidTypeException.
     */
    public static Decimal wrapByType(Object o, int elementType) {
        switch (elementType) {
            case 4: return Decimal.fromChar((Character)o);
            case 5: return Decimal.fromByte((Byte)o);
            case 6: return Decimal.fromUnsignedByte((Byte)o);
            case 7: return Decimal.fromShort((Short)o);
            case 8: return Decimal.fromUInt16((Integer)o);
            case 9: return Decimal.fromInt32((Integer)o);
            case 10: return Decimal.fromLong((Long)o);
            case 11: return Decimal.fromLongWide((Long)o);
            case 12: return Decimal.fromLongUnbounded((Long)o);
            case 13: return Decimal.fromFloat((Float)o);
            case 14: return Decimal.fromDouble((Double)o);
            case 15: return (Decimal) ((Decimal)o).copy();
            default: throw new InvalidTypeException();
        }
    }

    /**
     * Integer codes narrow to the low 16 bits, so an Integer of 65601 becomes 'A' (65601 - 65536 =
     * 65), and a Byte of -1 becomes char 65535 under code 5 but char 255 under code 6.
     */
    public static char toCharByType(Object o, int elementType) {
        char result;
                    switch (elementType) {
                case 4: result = ((Character)o).charValue(); break;
                case 5: result = (char)((Byte)o).intValue(); break;
                case 6: result = (char)(((Byte)o).byteValue() & 0xff); break;
                case 7: result = (char)((Short)o).shortValue(); break;
                case 8: result = (char)((Integer)o).intValue(); break;
                case 9: result = (char)((Integer)o).intValue(); break;
                case 10: result = (char)((Long)o).intValue(); break;
                case 11: result = (char)((Long)o).intValue(); break;
                case 12: result = (char)((Long)o).intValue(); break;
                case 13: {
                    float floatValue = (Float)o;
                    // NaN, negative infinity and values above about 2^32 give '\0'; the rest
                    // truncate to a long and keep the low 16 bits, so -1.0F gives char 65535 and
                    // 65601.0F gives 'A'.
                    if (FloatOps.isNegativeInfinity(floatValue) || FloatOps.isNaN(floatValue) || floatValue > 4.2949673E09F)
                        result = '\0';
                    else
                        result = (char)(int)((long)floatValue & 0xffffL);
                    break;
                }
                case 14: {
                    double doubleValue = (Double)o;
                    // Same rule for doubles, with the upper bound at 2^63 rather than about 2^32,
                    // so 5e9 is accepted and gives the low 16 bits of 5000000000, which is 61952.
                    if (DoubleUtil.isNegativeInfinity(doubleValue) || DoubleUtil.isNaN(doubleValue) || doubleValue >= 9.223372036854776E18)
                        result = '\0';
                    else
                        result = (char)(int)((long)doubleValue & 0xffffL);
                    break;
                }
                case 15: result = Decimal.toCharValue((Decimal)o); break;
                default: throw new InvalidTypeException();
            }
        return result;
    }

    /**
     * Reads under the same lock that cacheConstructor writes under; returns null on a miss.
     */
    private static <T> Constructor<T> getCachedConstructor(Class<T> cls) {
        synchronized (constructors) {
            return (Constructor<T>)constructors.get(cls);
        }
    }

    /**
     * Same lookup for suppliers; null means none was registered for exactly this class.
     */
    private static ValueSupplier getCachedFactory(Class<?> cls) {
        synchronized (factories) {
            return factories.get(cls);
        }
    }

    /**
     * Applies the same checks and narrowing as doubleToByte, so 300.0 gives 44 and NaN gives 0.
     */
    public static byte doubleToSignedByte(double value) {
        return (value != value
                ||
                value == Double.POSITIVE_INFINITY
                ||
                value == Double.NEGATIVE_INFINITY
                || value > 2.147483647E09
        ) ? 0 : (byte) value;
    }

    /**
     * Float counterpart of doubleToByte, with an upper bound of about Integer.MAX_VALUE; values
     * under it narrow through int to the low 8 bits, so 300.0F gives 44.
     */
    public static byte floatToByte(float value) {
        return (value != value
                ||
                value == Float.POSITIVE_INFINITY
                ||
                value == Float.NEGATIVE_INFINITY
                || value > 2.1474836E09F
                ) ? 0 : (byte) value;
    }

    /**
     * Integer codes keep the low 8 bits, so a Short of 300 gives 44, and codes 5 and 6 both return
     * the stored byte unchanged.
     */
    public static byte toByteByType(Object value, int type) {
        byte result;
                    switch (type) {
                case 4: result = (byte)((Character)value).charValue(); break;
                case 5:
                case 6: result = ((Byte)value).byteValue(); break;
                case 7: result = ((Short)value).byteValue(); break;
                case 8: result = (byte)((Integer)value).intValue(); break;
                case 9: result = ((Integer)value).byteValue(); break;
                case 10: result = (byte)(int)(((Long)value).longValue() & 0xffL); break;
                case 11: result = ((Long)value).byteValue(); break;
                case 12: result = ((Long)value).byteValue(); break;
                case 13: result = floatToByte(((Float)value).floatValue()); break;
                case 14: {
                    double doubleValue = (Double)value;
                    // Doubles below 2^63 go through long, then int, then byte, each step keeping
                    // low bits: 300.7 gives 44, and 1e10 is 0x2540BE400 as a long, whose low 8
                    // bits give 0.
                    if (doubleValue != doubleValue
                            || doubleValue == Double.POSITIVE_INFINITY
                            || doubleValue == Double.NEGATIVE_INFINITY
                            || doubleValue >= 9.223372036854776E18)
                        result = 0;
                    else
                        result = (byte)(int)(long)doubleValue;
                    break;
                }
                case 15: result = Decimal.toByteValue((Decimal)value); break;
                default: throw new InvalidTypeException();
            }
        return result;
    }

    /**
     * Creates a value of cls: the zero or false box for each primitive and its wrapper, a copy of
     * Decimal.Zero, or otherwise an instance from a registered supplier or the public no-argument
     * constructor. Any exception from the supplier or constructor, including a missing
     * constructor, is rethrown wrapped in RuntimeException.
     */
    public static <T> T instantiate(Class<T> cls) {

        if (cls.equals(byte.class) || cls.equals(Byte.class)) {
            return (T)Byte.valueOf((byte)0);
        }
        if (cls.equals(short.class) || cls.equals(Short.class)) {
            return (T)Short.valueOf((short)0);
        }
        if (cls.equals(int.class) || cls.equals(Integer.class)) {
            return (T)Integer.valueOf(0);
        }
        if (cls.equals(long.class) || cls.equals(Long.class)) {
            return (T)Long.valueOf(0L);
        }
        if (cls.equals(char.class) || cls.equals(Character.class)) {
            return (T)Character.valueOf('\0');
        }
        if (cls.equals(boolean.class) || cls.equals(Boolean.class)) {
            return (T)Boolean.FALSE;
        }
        if (cls.equals(float.class) || cls.equals(Float.class)) {
            return (T)Float.valueOf(0.0F);
        }
        if (cls.equals(double.class) || cls.equals(Double.class)) {
            return (T)Double.valueOf(0.0);
        }
        if (cls.equals(Decimal.class)) {
            return (T)Decimal.Zero.copy();
        }
        // Initialize the class once before instantiating it
        boolean loaded;
        synchronized (loadedClasses) {
            loaded = loadedClasses.contains(cls);
        }
        // Class.forName runs static initializers before the first construction; a failure is
        // ignored and the class is still recorded, so it is not retried. The check and the add
        // take the lock separately, so two threads may both call forName, and the JVM still
        // initializes the class only once.
        if (!loaded) {
            try {
                Class.forName(cls.getName());
            }
            catch (Exception ignore) {

            }
            synchronized (loadedClasses) {
                loadedClasses.add(cls);
            }
        }

        try {
            // A registered supplier wins over any constructor, and its result is returned through
            // an unchecked cast.
            ValueSupplier factory = getCachedFactory(cls);
            if (factory != null) {
                T result = (T)factory.get();
                return result;
            }
            Constructor<T> c = getCachedConstructor(cls);
            if (c == null) {
                // getConstructor finds only a public no-argument constructor; without one it
                // throws NoSuchMethodException, which is wrapped below.
                c = cls.getConstructor();
                if (c != null)
                    cacheConstructor(cls, c);
            }
            if (c != null)
                return c.newInstance();
            return cls.newInstance();
        }
        catch (Exception ex) {
            throw new RuntimeException(ex);
        }

    }

    /**
     * Implements "x is T": null is never an instance, a null cls throws only for a non-null o, and
     * a SystemArray target accepts either a SystemArray or any raw Java array.
     */
    public static <T> boolean isInstanceOfType(Object o, Class<T> cls) {
        boolean result;
        if (o == null)
            result = false;
        else if (cls == null)
            throw new IllegalStateException("type can't be null");
        else if (cls == SystemArray.class)
            result = SystemArray.class.isInstance(o) || o.getClass().isArray();
        else if (cls.isArray()) {
            // A wrapped array is unwrapped so the test runs on the Java array it holds.
            if (SystemArray.class.isInstance(o))
                o = SystemArray.unwrap((SystemArray)o);
            result = o.getClass().isArray() && cls.isInstance(o);
        }
        else {
            // Class.isInstance is false for every object when cls is primitive, so the type from
            // NullableTypes.boxedType is tested instead.
            result = (cls.isPrimitive() ? NullableTypes.boxedType(cls) : cls).isInstance(o);
        }
        return result;
    }

    /**
     * Default value for cls: zero, false or a Decimal.Zero copy for the numeric, char, boolean and
     * Decimal types; null for any other class that is not a BaseHolder; and, for BaseHolder types,
     * a new instance built the same way as in instantiate. For example newDefault(String.class)
     * gives null and newDefault(int.class) gives a boxed 0.
     */
    public static <T>Object newDefault(Class<T> cls) {
        if (cls.equals(byte.class) || cls.equals(Byte.class)) {
            return (byte)0;
        }
        else if (cls.equals(short.class) || cls.equals(Short.class)) {
            return (short)0;
        }
        else if (cls.equals(int.class) || cls.equals(Integer.class)) {
            return 0;
        }
        else if (cls.equals(long.class) || cls.equals(Long.class)) {
            return (long)0;
        }
        else if (cls.equals(char.class) || cls.equals(Character.class)) {
            return '\0';
        }
        else if (cls.equals(boolean.class) || cls.equals(Boolean.class)) {
            return Boolean.FALSE;
        }
        else if (cls.equals(float.class) || cls.equals(Float.class)) {
            return (float)0;
        }
        else if (cls.equals(double.class) || cls.equals(Double.class)) {
            return (double)0;
        }
        else if (cls.equals(Decimal.class)) {
            return Decimal.Zero.copy();
        }
        else if (!BaseHolder.class.isAssignableFrom(cls))
            return null;
        // Initialize the class once before instantiating it
        boolean loaded;
        synchronized (loadedClasses) {
            loaded = loadedClasses.contains(cls);
        }
        if (!loaded) {
            try {
                Class.forName(cls.getName());
            }
            catch (Exception ignore) {

            }
            synchronized (loadedClasses) {
                loadedClasses.add(cls);
            }
        }

        try {
            ValueSupplier factory = getCachedFactory(cls);
            if (factory != null) {
                T result = (T) factory.get();
                return result;
            }
            Constructor<T> c = getCachedConstructor(cls);
            if (c == null) {
                c = cls.getConstructor();
                if (c != null)
                    cacheConstructor(cls, c);
            }
            if (c != null)
                return c.newInstance();
            return cls.newInstance();
        }
        catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Implements the "(T)x" cast without checking it: only array wrapping and unwrapping change
     * the object, and a mismatch becomes a ClassCastException where the caller uses the erased
     * result.
     */
    public static <T> T castTo(Object o, Class<T> cls) {
        T result;
        if (o == null) {
            // A null is refused only when typeOf(cls) reports a value type; for other types it
            // passes through as null.
            if (typeOf(cls).isValueType())
                throw new IllegalStateException("Value type object can't be null");
            result =  null;
        }
        else if (cls == null)
            throw new IllegalStateException("type can't be null");
        else if (cls.equals(SystemArray.class) && o.getClass().isArray())
            result = (T)SystemArray.wrapVector(o);
        else if (cls.isArray() && o instanceof SystemArray)
            result = (T)SystemArray.unwrap((SystemArray)o);
        else
            result = (T)o;
        return result;
    }

    /**
     * Like doubleToByte but to short: only values above Integer.MAX_VALUE are excluded, and the
     * rest narrow through int to the low 16 bits, so 70000.0 gives 4464 and 40000.0 gives -25536.
     */
    public static short doubleToShort(double d) {
        return (d != d ||
                d == Double.POSITIVE_INFINITY ||
                d == Double.NEGATIVE_INFINITY ||
                        d > 2.147483647E09
        ) ? 0 : (short) d;
    }

    /**
     * Float form of doubleToShort with the same narrowing; 70000.0F gives 4464.
     */
    public static short floatToShort(float f) {
        return (f != f ||
                f == Float.POSITIVE_INFINITY ||
                f == Float.NEGATIVE_INFINITY ||
                        f > 2.1474836E09F
        ) ? 0 : (short) f;
    }

    /**
     * Integer codes keep the low 16 bits as a signed short, so an Integer of 40000 gives -25536,
     * and a Byte of -1 gives 255 under code 6.
     */
    public static short toShortByType(Object o, int elementType) {
        short result;
                    switch (elementType) {
                case 4: result = (short)((Character)o).charValue(); break;
                case 5: result = ((Byte)o).shortValue(); break;
                case 6: result = (short)(((Byte)o).byteValue() & 0xff); break;
                case 7: result = ((Short)o).shortValue(); break;
                case 8: result = (short)((Integer)o).intValue(); break;
                case 9: result = ((Integer)o).shortValue(); break;
                case 10: result = (short)(int)(((Long)o).longValue() & 0xffffL); break;
                case 11: result = ((Long)o).shortValue(); break;
                case 12: result = ((Long)o).shortValue(); break;
                case 13: {
                    float floatValue = (Float)o;
                    // The float truncates to a long and is masked to 16 bits before the short
                    // cast, so 40000.5F gives -25536, while NaN, infinities and values above the
                    // bound give 0.
                    if (floatValue != floatValue
                            || floatValue == Float.POSITIVE_INFINITY
                            || floatValue == Float.NEGATIVE_INFINITY
                            || floatValue > 2.1474836E09F)
                        result = 0;
                    else
                        result = (short)(int)((long)floatValue & 0xffffL);
                    break;
                }
                case 14: result = doubleToShort(((Double)o).doubleValue()); break;
                case 15: result = Decimal.toInt16((Decimal)o); break;
                default: throw new InvalidTypeException();
            }
        return result;
    }

    /**
     * Returns 0..65535. NaN, infinities and values at or above 2^63 give 0; others truncate to int
     * and keep 16 bits, so -1.0 gives 65535 and 70000.5 gives 4464. Between 2^31 and 2^63 the int
     * cast saturates to Integer.MAX_VALUE, whose low 16 bits give 65535.
     */
    public static int doubleToUnsignedShort(double value) {
        return (value != value
                ||
                value == Double.POSITIVE_INFINITY
                ||
                value == Double.NEGATIVE_INFINITY
                || value >= 9.223372036854776E18
                ) ? 0 : (int) value & 0xffff;
    }

    /**
     * Every integer code masks to 0..65535, so a Byte of -1 gives 65535 under code 5 but 255 under
     * code 6, and a Long of 65537 gives 1.
     */
    public static int toUnsignedShortByType(Object value, int type) {
                    switch (type) {
                case 4: return ((Character)value).charValue();
                case 5: return ((Byte)value).intValue() & 0xffff;
                case 6: return ((Byte)value).byteValue() & 0xff;
                case 7: return ((Short)value).shortValue() & 0xffff;
                case 8: return ((Integer)value).intValue() & 0xffff;
                case 9: return ((Integer)value).intValue() & 0xffff;
                case 10: return ((Long)value).intValue() & 0xffff;
                case 11: return ((Long)value).intValue() & 0xffff;
                case 12: return ((Long)value).intValue() & 0xffff;
                // Floats outside about plus or minus 2^31 give 0, as do NaN and the infinities;
                // the rest truncate to int and keep 16 bits, so -2.5F gives 65534.
                case 13: {
                    float floatValue = (Float)value;
                    if (floatValue != floatValue
                            || floatValue == Float.POSITIVE_INFINITY
                            || floatValue == Float.NEGATIVE_INFINITY
                            || floatValue < -2.1474836E09F
                            || floatValue > 2.1474836E09F)
                        return 0;
                    return (int)floatValue & 0xffff;
                }
                case 14: return doubleToUnsignedShort(((Double)value).doubleValue());
                case 15: return Decimal.toUInt16Value((Decimal)value);
                default: throw new InvalidTypeException();
            }
    }

    // Short names of the type tests and casts above ("x is T", "(T)x", "x as T") and of the
    // converters by element type code.

    public static boolean isInstanceOf(Object o, Class<?> cls) { return isInstanceOfType(o, cls); }

    public static boolean isInstance(Object o, Class<?> cls) { return isInstanceOfType(o, cls); }

    public static boolean isOfType(Object o, Class<?> cls) { return isInstanceOfType(o, cls); }

    public static boolean isType(Object o, Class<?> cls) { return isInstanceOfType(o, cls); }

    public static boolean is(Object o, Class<?> cls) { return isInstanceOfType(o, cls); }

    public static boolean implementsInterface(Object o, Class<?> cls) { return isInstanceOfType(o, cls); }

    /**
     * Alias of castTo, so it throws only for a null value type and never tests the class of a
     * non-null object.
     */
    public static <T> T cast(Object o, Class<T> cls) { return castTo(o, cls); }

    public static <T> T coerceTo(Object o, Class<T> cls) { return coerce(o, cls); }

    /**
     * tryCast, safeCast and as share coerce's result: null for a value that does not fit, rather
     * than an exception.
     */
    public static <T> T tryCast(Object o, Class<T> cls) { return coerce(o, cls); }

    public static <T> T safeCast(Object o, Class<T> cls) { return coerce(o, cls); }

    public static <T> T as(Object o, Class<T> cls) { return coerce(o, cls); }

    public static int toInt(double value) { return doubleToInt(value); }

    public static int castToInt(double value) { return doubleToInt(value); }

    public static byte castToByte(double value) { return doubleToByte(value); }

    public static int toInt(Object value, int type) { return toIntByType(value, type); }

    public static byte toByte(Object value, int type) { return toByteByType(value, type); }

    public static long toLong(Object value, int type) { return toLongByType(value, type); }

    public static int toUnsignedShort(Object value, int type) { return toUnsignedShortByType(value, type); }

    public static byte sizeOf(int elementType) { return sizeOfType(elementType); }

    /**
     * A primitive cls gives a primitive array, such as an int array filled with 0, and a reference
     * cls gives an array of nulls.
     */
    public static Object newArray(Class<?> cls, int length) { return java.lang.reflect.Array.newInstance(cls, length); }

    /** xs:decimal lexical form ([+-]digits[.digits]), invariant culture, boxed as a Decimal. */
    public static app.convert.ValueProvider parseDecimal(String s) {
        if (s == null) {
            throw new app.convert.NullArgumentException("s");
        }
        // The pattern needs at least one digit, allows no exponent, puts any sign only in front
        // and allows no surrounding spaces: "+1.50", "5." and ".5" pass, while "1e3", ".", " 1"
        // and the empty string throw FormatException.
        if (!s.matches("[+-]?([0-9]+(\\.[0-9]*)?|\\.[0-9]+)")) {
            throw new app.convert.FormatException("The string '" + s + "' is not a valid Decimal value.");
        }
        // The leading '+' is dropped before BigDecimal, which keeps the written scale, so "+1.50"
        // becomes 1.50 with scale 2 before fromBigDecimal.
        return app.convert.Decimal.fromBigDecimal(new java.math.BigDecimal(s.startsWith("+") ? s.substring(1) : s));
    }

    /** Integer lexical form ([+-]digits, xs:integer and its derived types), boxed as a Decimal. */
    public static app.convert.ValueProvider parseTime(String s) {
        if (s == null) {
            throw new app.convert.NullArgumentException("s");
        }
        // Only an optional sign followed by digits passes: "007" gives 7 and "-0" gives 0, while
        // "1.0" and "1e2" throw FormatException.
        if (!s.matches("[+-]?[0-9]+")) {
            throw new app.convert.FormatException("The string '" + s + "' is not a valid Integer value.");
        }
        return app.convert.Decimal.fromBigDecimal(new java.math.BigDecimal(s.startsWith("+") ? s.substring(1) : s));
    }

    /** xs:hexBinary: pairs of hex digits to bytes. */
    public static byte[] parseHexBinary(String s) {
        if (s == null) {
            throw new app.convert.NullArgumentException("s");
        }
        // An odd length cannot form byte pairs and is rejected before any parsing; an empty string
        // passes and gives an empty array.
        if ((s.length() & 1) != 0) {
            throw new app.convert.FormatException("The string '" + s + "' is not a valid hexBinary value.");
        }
        byte[] bytes = new byte[s.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            // Character.digit with radix 16 accepts upper and lower case and returns -1 for any
            // other character, which the next check rejects.
            int hi = Character.digit(s.charAt(2 * i), 16);
            int lo = Character.digit(s.charAt(2 * i + 1), 16);
            if (hi < 0 || lo < 0) {
                throw new app.convert.FormatException("The string '" + s + "' is not a valid hexBinary value.");
            }
            // High digit first: "aF" gives (10 << 4) | 15 = 175, stored as the byte -81.
            bytes[i] = (byte) ((hi << 4) | lo);
        }
        return bytes;
    }

    /** xs:dateTime (yyyy-MM-ddTHH:mm:ss, optional fraction, optional Z or offset), invariant culture. */
    public static app.convert.ValueProvider toValue(String s) {
        // Tries the four patterns, with and without a fraction and an offset, through
        // DateTime.parseFormats; the result for a null or unmatched string is decided there.
        return a.a.a.x5.b.a.array.DateTime.parseFormats(s, new String[]{
                "yyyy-MM-ddTHH:mm:ss", "yyyy-MM-ddTHH:mm:ss.FFFFFFF",
                "yyyy-MM-ddTHH:mm:ssK", "yyyy-MM-ddTHH:mm:ss.FFFFFFFK"}, null, 0);
    }
}
