/*
 * Static helpers that test and cast objects against a Class, and convert boxed numbers between
 * numeric kinds. The to* converters take the boxed value plus an integer type code that picks
 * which wrapper it is cast to and how its bits are read; an unlisted code throws
 * InvalidCastException. coerceTo, isInstanceOf and convertNullable treat raw Java arrays and
 * ArrayView as interchangeable, wrapping or unwrapping as the target asks. defaultValue yields
 * zero values for wrappers and Decimal, and for ValueProvider subclasses initializes the class
 * once, tracked in registeredTypes, before building an instance through the factories map or the
 * no-argument constructor.
 */
package app.value;

import app.convert.ArrayView;
import app.convert.DoubleUtils;
import app.convert.ClassType;
import app.convert.Decimal;
import app.convert.InvalidCastException;
import app.convert.NullReferenceException;
import app.convert.SingleOps;
import app.convert.UnsignedLong;
import app.convert.ValueProvider;
import a.a.a.x5.c.a.reflect.TypeCache;
import app.util.support.TypeUtils;

/**
 * Helper class to convert between primitive types and value types. 
 */
public final class ValueConverter {

    /**
     * Classes that defaultValue has already passed to Class.forName; every read and write locks on
     * the set itself.
     */
    private final static java.util.HashSet<Class<?>> registeredTypes = 
        new java.util.HashSet<Class<?>>();
    
    /**
     * Per-class factories consulted by defaultValue; findFactory reads it while holding the map's
     * own monitor.
     */
    private final static java.util.HashMap<Class, Factory> factories = 
        new java.util.HashMap<Class, Factory>();  

    /**
     * Returns value as type, or null when it does not fit. A null value returns null before type
     * is checked, so coerceTo(null, null) is null while a non-null value with a null type throws
     * IllegalStateException.
     */
    public static <T> T coerceTo(Object value, Class<T> type) {
        
        if(value == null) {
            return null;
        }
        if(type != null) {
            
            // ArrayView target: an ArrayView passes through and a raw array of any component type
            // is wrapped; anything else gives null.
            if(type == ArrayView.class) {
        
                if(ArrayView.class.isInstance(value))
                    return (T)value;
        
                return value.getClass().isArray() ?
                       (T)ArrayView.wrap(value) : null;
            }
        
            // Array target: an ArrayView is unwrapped to its backing array first, so a view over
            // an int[] matches int[].class.
            if(type.isArray()) {
        
                if(ArrayView.class.isInstance(value))
                    value = ArrayView.getArray((ArrayView)value);
        
                return (value.getClass().isArray() && type.isInstance(value)) ? (T)value : null;
            }
        
            // Primitive classes, and any class TypeUtils.toPrimitive maps to a primitive, throw
            // IllegalStateException instead of returning null.
            if(type.isPrimitive() || TypeUtils.toPrimitive(type) != null) {
                throw new IllegalStateException("reference type or nullable type required");
            }
        
            return type.isInstance(value) ? (T)value : null;
        }
        
        throw new IllegalStateException("type can't be null");
    }
    
    /**
     * ValueHolder is tested before ValueProvider, so an object that is both yields getValue. For a
     * ValueProvider the result is getValue4, which for a TypedValue without overrides runs down
     * its copy chain and returns the object itself; other objects pass through unchanged.
     */
    public static Object unwrap(Object value) {
        if (value instanceof ValueHolder)
            return ((ValueHolder)value).getValue();
        return (value instanceof ValueProvider) ?
               ((ValueProvider)value).getValue4() : value;
    }
    
    
    /**
     * Unlike coerceTo, a non-null value gets no instance check; only the ArrayView and raw-array
     * pair is converted, in either direction. A null value returns null unless the type info for
     * type reports isComplex, in which case IllegalStateException is thrown.
     */
    public static <T> T convertNullable(Object value, Class<T> type) {

        if(value != null) {
            
            if(type != null) {
               
                if(type.equals(ArrayView.class)) {

                    if(value.getClass().isArray())
                        return (T)ArrayView.wrap(value);

                } else if(type.isArray()) {

                    if(value instanceof ArrayView)
                        return (T)ArrayView.getArray((ArrayView)value);
                }
                // Any other pairing, including a non-array value with an ArrayView target, returns
                // value itself; the erased cast to T checks nothing here, so a mismatch surfaces
                // where the caller uses the result.
                return (T)value;
            }
            throw new IllegalStateException("type can't be null");
        }
        if(getTypeInfo(type).isComplex()) {
            throw new IllegalStateException("Value type object can't be null");
        }
        return null;
    }
    
    /**
     * Narrows to a byte by keeping the low 8 bits of an integral source, so Short 300 under code 7
     * gives 44 and Long -1 under code 10 gives -1. The code decides which wrapper value is cast
     * to, so a value of another wrapper class throws ClassCastException. Codes 5 and 6 both return
     * the Byte unchanged.
     */
    public static byte toByte(Object value, int typeCode) 
    { 
        switch(typeCode) {
            case 4: 
                return (byte)((Character)value).charValue(); 
            case 5: 
            case 6: 
                return ((Byte)value).byteValue();
            case 7: 
                return ((Short)value).byteValue(); 
            case 8: 
                return (byte)((Integer)value).intValue();
            case 9: 
                return (((Integer)value).byteValue());
            case 10: 
                return (byte)((((Long)value) & 0xffL));    
            case 11: 
                return (((Long)value).byteValue());    
            case 12: 
                return (((Long)value).byteValue());    
            case 13: {
                float f = ((Float)value).floatValue();
                // Float path: NaN, infinities and values above 2.147483647E9f (which rounds to
                // 2^31 as a float) give 0; otherwise the value truncates toward zero to long and
                // keeps its low byte, e.g. 300.7f gives 300 then 44, and -1.5f gives -1 then 0xff,
                // which is byte -1.
                if(SingleOps.isInfinity(f)
                || SingleOps.isNaN(f)) {
                    return (byte)0;
                }
                if(f > 2.147483647E9f) {
                    return (byte)0;
                }
                return (byte)((long)f & 0xffL);
            }
            case 14: {
                double d = ((Double)value).doubleValue();
                if(DoubleUtils.isNaN(d)
                || DoubleUtils.isInfinity(d)) {
                    return (byte)0;
                }
                // Double path returns 0 from 9.223372036854776E18 (exactly 2^63) upward; below
                // -2^63 the long cast clamps to Long.MIN_VALUE, whose low byte is 0.
                if(d >= 9.223372036854776E18d) {
                    return (byte)0;
                }
                return (byte)((long)d & 0xffl);
            }
            case 15: 
            {
                return Decimal.toUByte(((Decimal)value).getValue4()); 
            }
        }
        throw new InvalidCastException();
    }
    
    /**
     * Produces a 16-bit char from the boxed value chosen by the code. Code 5 sign-extends its Byte
     * before the cast, so Byte -1 becomes char 0xFFFF, while code 6 masks with 0xff first and
     * gives 255; integral codes 7 to 12 keep the low 16 bits, so Integer 65537 gives 1.
     */
    public static char toChar(Object value, int typeCode) 
    {
        switch(typeCode) {
            case 4: 
                return ((Character)value).charValue();
            case 5: 
                return (char)((Byte)value).intValue();   
            case 6: 
                return (char)(((Byte)value).byteValue() & 0xff);
            case 7: 
                return (char)((Short)value).shortValue(); 
            case 8: 
                return (char)((Integer)value).intValue();
            case 9: 
                return (char)((Integer)value).intValue();              
            case 10: 
                return (char)((Long)value).intValue();    
            case 11: 
                return (char)((Long)value).intValue();    
            case 12: 
                return (char)((Long)value).intValue();     
            case 13: {
                float f = ((Float)value).floatValue();
                if(SingleOps.isNaN(f)
                || SingleOps.isInfinity(f)) {
                    return (char)0;
                }
                // Floats at NaN, infinity or above 4.294967296E9f give 0; anything else truncates
                // to long and keeps 16 bits, so 65537.5f gives 1 and -1.0f gives 0xFFFF.
                if(f > 4.294967296E9f) {
                    return (char)0;
                }
                return (char)((Float.valueOf(f).longValue()) & 0xffffL);
            }
            case 14: {
                double d = ((Double)value).doubleValue();
                if(DoubleUtils.isNaN(d)
                || DoubleUtils.isInfinity(d)) {
                    return (char)0;
                }
                // Doubles below 2^63 take the same truncate-and-mask step through
                // Double.longValue.
                if(d >= 9.223372036854776E18d) {
                    return (char)0;
                }
                return (char)((Double.valueOf(d).longValue()) & 0xffffl);
            }
            case 15: 
            {
                return Decimal.toChar(((Decimal)value).getValue4()); 
            }
        }
        throw new InvalidCastException();
    }
    
    /**
     * Builds a Decimal through the Decimal.from* factory matching the code's reading of the bits:
     * code 5 uses fromSByte and code 6 fromByte for the same Byte class, and code 12 hands its
     * Long to fromUInt64. Code 15 returns the getValue4 result of the Decimal it is given.
     */
    public static Decimal toValue(Object value, int typeCode) 
    {
        switch(typeCode) {
            case 4: 
                return Decimal.fromChar((Character)value); 
            case 5: 
                return Decimal.fromSByte((Byte)value); 
            case 6: 
                return Decimal.fromByte((Byte)value); 
            case 7: 
                return Decimal.fromShort((Short)value);
            case 8: 
                return Decimal.fromUShort((Integer)value);              
            case 9: 
                return Decimal.fromInt((Integer)value);
            case 10: 
                return Decimal.fromUInt32((Long)value); 
            case 11: 
                return Decimal.fromLong((Long)value); 
            case 12: 
                return Decimal.fromUInt64((Long)value); 
            case 13: 
                return Decimal.fromSingle((Float)value);
            case 14: 
                return Decimal.fromDouble((Double)value); 
            case 15: 
            {
                return ((Decimal)value).getValue4();
            }
        }
        throw new InvalidCastException();
    }
    
    /**
     * Widens to double, reading some codes as unsigned: code 8 keeps only the low 16 bits of its
     * Integer, so -1 gives 65535.0; code 10 keeps the low 32 bits of its Long, so -1L gives
     * 4294967295.0; code 12 hands its Long to UnsignedLong for the conversion.
     */
    public static double toDouble(Object value, int typeCode) 
    {         
        switch(typeCode) {
            case 4: 
                return (double)(((Character)value).charValue()); 
            case 5: 
                return ((Byte)value).doubleValue(); 
            case 6: 
                return (double)(((Byte)value).byteValue() & 0xff);
            case 7: 
                return ((Short)value).doubleValue();  
            case 8: 
                return (double)(((Integer)value).intValue() & 0xffff);  
            case 9: 
                return ((Integer)value).doubleValue();
            case 10: 
                return (double)(((Long)(value)).longValue() & 0xffffffffL);  
            case 11: 
                return ((Long)value).doubleValue();
            case 12: 
                return new UnsignedLong((Long)value).doubleValue();
            case 13: 
                return (((Float)value).doubleValue());
            case 14: 
                return (double)((Double)value); 
            case 15: 
            {
                return Decimal.toDouble(((Decimal)value).getValue4()); 
            }
        }
        throw new InvalidCastException();
    }
    
    public static float toFloat(Object value, int typeCode) 
    {         
        switch(typeCode) {
            case 4: 
                return (float)(((Character)value).charValue()); 
            case 5: 
                return ((Byte)value).floatValue(); 
            case 6: 
                return (float)(((Byte)value).byteValue() & 0xff);
            case 7: 
                return ((Short)value).floatValue();  
            case 8: 
                return (float)(((Integer)value).intValue() & 0xffff);  
            case 9: 
                return ((Integer)value).floatValue();
            case 10: 
                return (float)(((Long)(value)).longValue() & 0xffffffffL);  
            case 11: 
                return ((Long)value).floatValue();
            case 12: 
                return new UnsignedLong((Long)value).floatValue();
            case 13: 
                return ((Float)value).floatValue();
            case 14: 
                return ((Double)value).floatValue(); 
            case 15: 
            {
                return Decimal.toSingle(((Decimal)value).getValue4()); 
            }
        }
        throw new InvalidCastException();
    }
    
    /**
     * Narrows to short, keeping the low 16 bits of integral sources: Long 65537 under code 10 or
     * 11 gives 1, and code 6 turns Byte -1 into 255.
     */
    public static short toShort(Object value, int typeCode) 
    {
        switch(typeCode) {
            case 4: 
                return (short)(((Character)value).charValue()); 
            case 5: 
                return (((Byte)value).shortValue()); 
            case 6: 
                return (short)(((Byte)value).byteValue() & 0xff);
            case 7: 
                return ((Short)value).shortValue(); 
            case 8: 
                return (short)(((Integer)value).intValue());
            case 9: 
                return ((Integer)value).shortValue();              
            case 10: 
                return (short)((((Long)value) & 0x0000ffffL));    
            case 11: 
                return (((Long)value).shortValue());    
            case 12: 
                return (((Long)value).shortValue());    
            case 13: {
                // Floats at NaN, infinity or above 2^31 give 0; others truncate to long and keep
                // 16 bits.
                float f = ((Float)value).floatValue();
                if(SingleOps.isInfinity(f)
                || SingleOps.isNaN(f)) {
                    return (short)0;
                }
                if(f > 2.147483647E9f) {
                    return (short)0;
                }
                return (short)((long)f & 0xffffl);
            }
            case 14: {
                double d = ((Double)value).doubleValue();
                if(DoubleUtils.isNaN(d)
                || DoubleUtils.isInfinity(d)) {
                    return (short)0;
                }
                // The double path casts through int, which clamps to the int range before the
                // 16-bit narrowing: 70000.9 gives 70000 then 4464, and -1e10 clamps to
                // Integer.MIN_VALUE, whose low 16 bits are 0.
                if(d > 2.147483647E9d) {
                    return (short)0;
                }
                return (short)((int)d);
            }
            case 15: 
            {
                return Decimal.toShort(((Decimal)value).getValue4()); 
            }
        }
        throw new InvalidCastException();
    }
    
    /**
     * Converts to int. Code 8 masks its Integer to 16 bits, so -1 gives 65535; codes 10 to 12 keep
     * the low 32 bits of their Long, so 4294967297L gives 1.
     */
    public static int toInt(Object value, int typeCode) 
    {
        switch(typeCode) {
            case 4: 
                return ((Character)value).charValue(); 
            case 5: 
                return ((Byte)value).intValue(); 
            case 6: 
                return (((Byte)value).byteValue() & 0xff);
            case 7: 
                return (((Short)value).intValue());
            case 8: 
                return ((Integer)value).intValue() & 0xffff;              
            case 9: 
                return (Integer)value;    
            case 10: 
                return (int)(((Long)(value)).longValue());  
            case 11: 
                return (((Long)value).intValue());    
            case 12: 
                return (((Long)value).intValue());    
            // Floats truncate toward zero (floor above zero, ceil otherwise), so -3.7f gives -3.
            // NaN, infinities and truncated results outside plus or minus 2147483647 all return
            // Integer.MIN_VALUE; 3.0E9f and -2147483648f both land there.
            case 13: {
                float f = ((Float)value).floatValue();
                if(SingleOps.isInfinity(f)
                || SingleOps.isNaN(f)) {
                    return Integer.MIN_VALUE;
                }
                double d = (f > 0.0f ? Math.floor(f) : Math.ceil(f));
                if(d < -2.147483647E9d
                || d > 2.147483647E9d) {
                    return Integer.MIN_VALUE; 
                }
                return ((int)d);
            }
            case 14: {
                // The double path uses the same truncation and range: 2147483647.9 truncates to
                // 2147483647 and converts, while 2147483648.0 returns Integer.MIN_VALUE.
                double d = ((Double)value).doubleValue();
                if(DoubleUtils.isInfinity(d)
                || DoubleUtils.isNaN(d)) {
                    return Integer.MIN_VALUE;
                }
                d = (d > 0d ? Math.floor(d) : Math.ceil(d));
                if(d < -2.147483647E9d
                || d > 2.147483647E9d) {
                    return Integer.MIN_VALUE; 
                }
                return ((int)d);
            }
            case 15: 
            {
                return Decimal.toInt(((Decimal)value).getValue4()); 
            }
        }
        throw new InvalidCastException();
    }
    
    /**
     * Widens to long. Codes 6, 8 and 10 read their Byte, Integer and Long as unsigned 8, 16 and
     * 32-bit values (Integer -1 under code 8 gives 65535, Long -1 under code 10 gives 4294967295),
     * while codes 11 and 12 return the Long's bits unchanged.
     */
    public static long toLong(Object value, int typeCode) 
    {
        switch(typeCode) {
            case 4: 
                return (long)(((Character)value).charValue()); 
            case 5: 
                return ((Byte)value).longValue(); 
            case 6: 
                return (long)(((Byte)value).byteValue() & 0xff);
            case 7: 
                return ((Short)value).longValue(); 
            case 8: 
                return (long)(((Integer)value).intValue() & 0xffff);
            case 9: 
                return ((Integer)value).longValue();              
            case 10: 
                return ((Long)(value)).longValue() & 0xffffffffL;  
            case 11: 
                return ((Long)value).longValue(); 
            case 12: 
                return ((Long)value).longValue(); 
            case 13: {
                // Floats truncate toward zero; NaN, infinities and results from 2^63 upward or
                // below -2^63 return Long.MIN_VALUE. Exactly -2^63 passes the check and casts to
                // Long.MIN_VALUE anyway.
                float f = ((Float)value).floatValue();
                if(SingleOps.isInfinity(f)
                || SingleOps.isNaN(f)) {
                    return Long.MIN_VALUE;
                }
                double d = (f > 0.0f ? Math.floor(f) : Math.ceil(f));
                if(d < -9.223372036854776E18d
                || d >= 9.223372036854776E18d) {
                    return Long.MIN_VALUE;
                }
                return ((long)d);
            }
            case 14: {
                double d = ((Double)value).doubleValue();
                if(DoubleUtils.isInfinity(d)
                || DoubleUtils.isNaN(d)) {
                    return Long.MIN_VALUE;
                }
                d = (d > 0d ? Math.floor(d) : Math.ceil(d));
                // The double check uses <=, so -2^63 takes the Long.MIN_VALUE branch directly;
                // either route gives the same number.
                if(d <= -9.223372036854776E18d
                || d >= 9.223372036854776E18d) {
                    return Long.MIN_VALUE;
                }
                return ((long)d);
            }
            case 15: 
            {
                return Decimal.toLong(((Decimal)value).getValue4()); 
            }
        }
        throw new InvalidCastException();
    }
    
    /**
     * Same narrowing to a byte as toByte except on three paths: code 8 masks to 16 bits before the
     * byte cast (the low 8 bits are the same either way), the double path casts through int, and
     * code 15 calls Decimal.toSByte instead of Decimal.toUByte.
     */
    public static byte toByteLenient(Object value, int typeCode) 
    { 
        switch(typeCode) {
            case 4: 
                return (byte)((Character)value).charValue(); 
            case 5: 
            case 6: 
                return ((Byte)value).byteValue();
            case 7: 
                return ((Short)value).byteValue(); 
            case 8: 
                return (byte)(((Integer)value).intValue() & 0xffff);
            case 9: 
                return (((Integer)value).byteValue());
            case 10: 
                return (byte)(((Long)(value)).longValue());    
            case 11: 
                return (((Long)value).byteValue());    
            case 12: 
                return (((Long)value).byteValue());    
            case 13: {
                float f = ((Float)value).floatValue();
                if(SingleOps.isInfinity(f)
                || SingleOps.isNaN(f)) {
                    return (byte)0;
                }
                if(f > 2.147483647E9f) {
                    return (byte)0;
                }
                return (byte)((long)f & 0xffL);
            }
            case 14: {
                double d = ((Double)value).doubleValue();
                if(DoubleUtils.isNaN(d)
                || DoubleUtils.isInfinity(d)) {
                    return (byte)0;
                }
                // Doubles above 2.147483647E9 give 0; below the int range the int cast clamps to
                // Integer.MIN_VALUE, whose low byte is 0, and 300.9 gives 300 then 44.
                if(d > 2.147483647E9d) {
                    return (byte)0;
                }
                return (byte)((int)d);
            }
            case 15: 
            {
                return Decimal.toSByte(((Decimal)value).getValue4()); 
            }
        }
        throw new InvalidCastException();
    }
    
    /**
     * Returns an int holding an unsigned 16-bit reading: each integral path masks with 0xffff, so
     * Byte -1 under code 5 gives 65535 and Short -2 gives 65534, while code 6 gives 0 to 255 and
     * code 4 the char's own value.
     */
    public static int toUnsignedShort(Object value, int typeCode) 
    {
        switch(typeCode) {
            case 4: 
                return (((Character)value).charValue()); 
            case 5: 
                return (((Byte)value).intValue() & 0xffff); 
            case 6: 
                return (((Byte)value).byteValue() & 0xff);
            case 7: 
                return (((Short)value).shortValue() & 0xffff); 
            case 8: 
                return (((Integer)value).intValue() & 0xffff);  
            case 9: 
                return (((Integer)value).intValue() & 0xffff);              
            case 10: 
                return (int)((((Long)value) & 0x0000ffffL));    
            case 11: 
                return ((Long)value).intValue() & 0xffff;    
            case 12: 
                return ((Long)value).intValue() & 0xffff;    
            case 13: {
                // Floats at NaN, infinity or above 2^31 give 0; others truncate, so -1.0f becomes
                // -1 and masks to 65535.
                float f = ((Float)value).floatValue();
                if(SingleOps.isInfinity(f)
                || SingleOps.isNaN(f)) {
                    return 0;
                }
                if(f > 2.147483647E9f) {
                    return 0;
                }
                return ((int)((long)f) & 0xffff);
            }
            case 14: {
                double d = ((Double)value).doubleValue();
                if(DoubleUtils.isNaN(d)
                || DoubleUtils.isInfinity(d)) {
                    return 0;
                }
                // Doubles below 2^63 truncate to long before masking, so 65536.5 gives 0 and
                // 65535.9 gives 65535.
                if(d >= 9.223372036854776E18d) {
                    return 0;
                }
                return (int)((long)d & 0xffffL);
            }
            case 15: 
            {
                return Decimal.toUShort(((Decimal)value).getValue4()); 
            }
        }
        throw new InvalidCastException();
    }
    
    /**
     * Returns an unsigned 32-bit reading in a long: every path masks with 0xffffffff or returns 0,
     * so results stay within 0 to 4294967295. Byte -1 under code 5 gives 4294967295, while code 6
     * reads the same Byte as 255.
     */
    public static long toUnsignedInt(Object value, int typeCode) 
    {
        switch(typeCode) {
            case 4: 
                return (long)(((Character)value).charValue()); 
            case 5: 
                return ((Byte)value).longValue() & 0xffffffffL; 
            case 6: 
                return (long)(((Byte)value).byteValue() & 0xff);
            case 7: 
                return ((Short)value).longValue() & 0xffffffffL; 
            case 8: 
                return ((Integer)value).longValue() & 0xffffffffL;
            case 9: 
                return ((Integer)value).longValue() & 0xffffffffL;              
            case 10: 
                return ((Long)(value)).longValue() & 0xffffffffL;     
            case 11: 
                return ((Long)value).longValue() & 0xffffffffL; 
            case 12: 
                return ((Long)value).longValue() & 0xffffffffL; 
            case 13: {
                float f = ((Float)value).floatValue();
                if(SingleOps.isInfinity(f)
                || SingleOps.isNaN(f)) {
                    return (long)0;
                }
                // Floats truncate toward zero and must lie within plus or minus 4294967295
                // afterwards; -1.5f becomes -1 then 4294967295, and 5.0E9f gives 0.
                double d = (f > 0.0f ? Math.floor(f) : Math.ceil(f));
                if(d < -4.294967295E9d
                || d > 4.294967295E9d) {
                    return (long)0;
                }
                return (long)d & 0xffffffffL;
            }
            case 14: {
                double d = ((Double)value).doubleValue();
                if(DoubleUtils.isNaN(d)
                || DoubleUtils.isInfinity(d)) {
                    return (long)0;
                }
                // Doubles below 2^63 have no 32-bit range check and keep the low 32 bits of the
                // truncated long, so 4294967297.0 gives 1; below -2^63 the long cast clamps to
                // Long.MIN_VALUE, whose low 32 bits are 0.
                if(d >= 9.223372036854776E18d) {
                    return (long)0;
                }
                return (long)d & 0xffffffffL;
            }
            case 15: 
            {
                return Decimal.toUInt(((Decimal)value).getValue4()) & 0xffffffffL; 
            }
        }
        throw new InvalidCastException();
    }
    
    /**
     * Returns a long with no masking on most integral codes: unlike toLong, code 8 sign-extends
     * its Integer (-1 stays -1) and code 10 returns its Long unchanged. Code 6 still reads its
     * Byte as 0 to 255.
     */
    public static long toLongSaturated(Object value, int typeCode) 
    {
        switch(typeCode) {
            case 4: 
                return (long)(((Character)value).charValue()); 
            case 5: 
                return ((Byte)value).longValue(); 
            case 6: 
                return (long)(((Byte)value).byteValue() & 0xff);
            case 7: 
                return ((Short)value).longValue(); 
            case 8: 
                return ((Integer)value).longValue();
            case 9: 
                return ((Integer)value).longValue();              
            case 10: 
                return ((Long)(value)).longValue();  
            case 11: 
                return ((Long)value).longValue(); 
            case 12: 
                return ((Long)value).longValue(); 
            case 13: {
                float f = ((Float)value).floatValue();
                // Float and double paths split the special cases: positive infinity and truncated
                // values above 2^63 give 0, while NaN, negative infinity, values at or below -2^63
                // and a value of exactly 2^63 give Long.MIN_VALUE. For example 1.0E19f gives 0 and
                // -3.9f gives -3.
                if(SingleOps.isPositiveInfinity(f)) {
                    return 0;
                }
                if(SingleOps.isNaN(f) || SingleOps.isNegativeInfinity(f)) {
                    return Long.MIN_VALUE;
                }
                double d = (f > 0.0f ? Math.floor(f) : Math.ceil(f));
                if(d <= -9.223372036854776E18d) {
                    return Long.MIN_VALUE;
                }
                if(d == 9.223372036854776E18d) {
                    return Long.MIN_VALUE;
                }
                if(d > 9.223372036854776E18d) {
                    return 0;
                }
                return ((long)d);
            }
            case 14: {
                double d = ((Double)value).doubleValue();
                if(DoubleUtils.isPositiveInfinity(d)) {
                    return 0;
                }
                if(DoubleUtils.isNaN(d) || DoubleUtils.isNegativeInfinity(d)) {
                    return Long.MIN_VALUE;
                }
                d = (d > 0.0d ? Math.floor(d) : Math.ceil(d));
                if(d <= -9.223372036854776E18d) {
                    return Long.MIN_VALUE;
                }
                if(d == 9.223372036854776E18d) {
                    return Long.MIN_VALUE;
                }
                if(d > 9.223372036854776E18d) {
                    return 0;
                }
                return ((long)d);
            }
            case 15: 
            {
                // Decimal input goes through Decimal.toULong.
                return Decimal.toULong(((Decimal)value).getValue4()); 
            }
        }
        throw new InvalidCastException();
    }
    
    /**
     * Returns the zero value for a class: primitive and wrapper classes share one answer, so
     * int.class and Integer.class both give Integer 0, and boolean gives false. Decimal gives the
     * getValue4 result of Decimal.Zero. Any other class that is not a ValueProvider subclass gives
     * null.
     */
    public static Object defaultValue(Class<?> cls) {
        if(cls.equals(Byte.TYPE) || cls.equals(Byte.class)) return Byte.valueOf((byte)0);
        if(cls.equals(Short.TYPE) || cls.equals(Short.class)) return Short.valueOf((short)0);
        if(cls.equals(Integer.TYPE) || cls.equals(Integer.class)) return Integer.valueOf(0);
        if(cls.equals(Long.TYPE) || cls.equals(Long.class)) return Long.valueOf((long)0);
        if(cls.equals(Character.TYPE) || cls.equals(Character.class)) return Character.valueOf((char)0);
        if(cls.equals(Boolean.TYPE) || cls.equals(Boolean.class)) return Boolean.valueOf(false);
        if(cls.equals(Float.TYPE) || cls.equals(Float.class)) return Float.valueOf((float)0);
        if(cls.equals(Double.TYPE) || cls.equals(Double.class)) return Double.valueOf(0);
        if(cls.equals(Decimal.class)) return Decimal.Zero.getValue4();
        if(ValueProvider.class.isAssignableFrom(cls)) {
        
            boolean load;
            
            // Checking and recording happen in separate locked blocks with Class.forName between
            // them, so two threads can both see the class as new; a repeated forName finds the
            // class already initialized.
            synchronized(registeredTypes) {
            
                load = !registeredTypes.contains(cls); 
            }
            if(load) {
                // Initialize the class once so it can register its factory
                try {
                    // Failures from loading or static initialization are dropped, and the class is
                    // still recorded, so the load is not attempted again.
                    Class.forName(cls.getName());
                } catch (Exception ex) {
                }
                synchronized(registeredTypes) {

                    registeredTypes.add(cls);
                }
            }
            Factory factory;
            
            // A mapped factory is preferred; otherwise Class.newInstance needs an accessible
            // no-argument constructor. Any failure, including one from the factory, is rethrown
            // wrapped in RuntimeException.
            try {
                factory = findFactory(cls);
                return factory != null ? factory.create() : cls.newInstance();
            } catch (Exception ex) {
                throw new RuntimeException(ex);
            }
        }
        return null; 
    }
    
    /**
     * Boolean form of coerceTo: null is never an instance, raw arrays and ArrayView count as each
     * other, and a primitive class is replaced by TypeUtils.toWrapper's result before the instance
     * test. Unlike coerceTo it accepts primitive and wrapper targets instead of throwing, and a
     * null type throws only for a non-null value.
     */
    public static <T> boolean isInstanceOf(Object value, Class<T> type) {
        
        if(value == null) {
            return false;
        }
        if(type != null) {
            
            if(type == ArrayView.class) {
        
                if(ArrayView.class.isInstance(value))
                    return true;
        
                return value.getClass().isArray();
            }
        
            if(type.isArray()) {
        
                if(ArrayView.class.isInstance(value))
                    value = ArrayView.getArray((ArrayView)value);
        
                return value.getClass().isArray() && type.isInstance(value);
            }
            
            if(type.isPrimitive()) {
                type = (Class<T>)TypeUtils.toWrapper(type);
            }
            return type.isInstance(value);         
        }
        
        throw new IllegalStateException("type can't be null");
    }
    
    /**
     * Returns null when no factory is mapped for the exact class; a subclass does not pick up its
     * parent's entry, since HashMap.get matches the Class by equals.
     */
    private static Factory findFactory(Class<?> cls) {
        
        synchronized(factories) {
            
            return factories.get(cls);
        }
    }
    
    /**
     * Type metadata comes from TypeCache.forClass; convertNullable reads its isComplex flag.
     */
    public static ClassType getTypeInfo(Class<?> cls) 
    {  
        return TypeCache.forClass(cls);
    }
    
    /**
     * Throws NullReferenceException for null; a non-null obj is returned through an unchecked
     * cast, so it is not compared against type.
     */
    public static <T> T requireNonNull(Object obj, Class<T> type) {
        if(obj == null) {
            throw new NullReferenceException();
        }
        return (T)obj;
    }

    /** Boxes a primitive (or passes an object through) for the Object-taking format calls. */
    public static Object box(Object value) {
        return value;
    }

    /**
     * Identity like box; a primitive argument is boxed by the compiler at the call.
     */
    public static Object toObject(Object value) {
        return value;
    }

    /** The value as T when it is one, otherwise null (C# "as"). */
    public static <T> T as(Object value, Class<T> type) {
        // Through coerceTo, a primitive or wrapper type throws IllegalStateException instead of
        // yielding null.
        return coerceTo(value, type);
    }

    /**
     * Unchecked cast; a wrong type fails only where the caller stores or uses the result.
     */
    @SuppressWarnings("unchecked")
    public static <T> T toT(Object value) {
        return (T) value;
    }

    /** Unboxes to the boxed class of type (int.class gives Integer); null stays null. */
    @SuppressWarnings("unchecked")
    public static <T> T convertTo(Object value, Class<T> type) {
        // value is returned as is; type only fixes T for the compiler.
        return (T) value;
    }

    public static ClassType typeOf(Class<?> cls) {
        return getTypeInfo(cls);
    }

    /**
     * Forwards to toUnsignedInt, so every result lies within 0 to 4294967295.
     */
    public static long toUint(Object value, int typeCode) {
        return toUnsignedInt(value, typeCode);
    }

    public static long toUnsignedLong(Object value, int typeCode) {
        // Follows toLong exactly, so code 10 masks to 32 bits and a NaN float gives
        // Long.MIN_VALUE.
        return toLong(value, typeCode);
    }

    public static long convertLong(Object value, int typeCode) {
        return toLong(value, typeCode);
    }

    public static int convertInt(Object value, int typeCode) {
        return toInt(value, typeCode);
    }

    /** Rounds to the nearest integer, halves to even. */
    public static int toInt(double value) {
        // The cast follows Math.rint: 2.5 gives 2, 3.5 gives 4, -0.5 gives 0; values beyond the
        // int range clamp to Integer.MAX_VALUE or Integer.MIN_VALUE, and NaN gives 0.
        return (int) Math.rint(value);
    }
}
