/*
 * Wraps a Java array in a typed, indexable and iterable view, choosing one wrapper per primitive
 * element type and a generic object wrapper for everything else. create and createFilled build a
 * new array through the array factory and pass it to wrap. The concrete wrapper therefore follows
 * the runtime type of the array actually built, not the class the caller passed in. Subclasses
 * supply get, set, size and iteration over the array they hold.
 */
package a.a.a.x5.b.a.flatarray;

import app.array.ArrayBase;
import app.array.factory.ArrayFactory;
import app.serial.PrimitiveClassMapper;
import xmp.error.XmpBaseException;

public abstract class AbstractFlatArray<T> implements FlatArray<T>, Iterable<T> {

    public static <T> AbstractFlatArray<T> create(Class<T> componentType, int size) {

        // Passes null as the fill value; what that leaves in the elements is decided by the array
        // factory.
        return createFilled(componentType, size, null);
    }

    public static <T> AbstractFlatArray<T> createFilled(Class<T> componentType, int size, Object fill) {

        return wrap(ArrayFactory.create(new PrimitiveClassMapper().map(componentType)).newArray(size, fill));
    }

    @SuppressWarnings("unchecked")
    public static <T> AbstractFlatArray<T> wrap(Object array) {

        // For example new int[3] gives int.class, which equals Integer.TYPE and yields an
        // IntArray; a String[] matches no primitive check and falls through to ObjectArray.
        Class componentType = array.getClass().getComponentType();

        if (componentType == Byte.TYPE) {
            
            return new ByteArray(array);
        }
        
        if (componentType == Short.TYPE) {
            
            return new ShortArray(array);
        }
            
        if (componentType == Integer.TYPE) {
            
            return new IntArray(array);
        }
            
        if (componentType == Long.TYPE) {
            
            return new LongArray(array);
        }
            
        if (componentType == Float.TYPE) {
            
            return new FloatArray(array);
        }
            
        if (componentType == Double.TYPE) {
            
            return new DoubleArray(array);
        }
            
        if (componentType == Boolean.TYPE) {
            
            return new BooleanArray(array);
        }
           
        if (componentType == Character.TYPE) {
            
            return new CharArray(array);
        }
        
        return new ObjectArray<T>(componentType, array);
    }
    
    @Override
    public ArrayBase asFlatArray() {

        // None of the wrappers shown here override this, so each of them throws when asked for
        // this view.
        throw new XmpBaseException("It is not a FlatArray");
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public abstract void set(int index, T val);
}
