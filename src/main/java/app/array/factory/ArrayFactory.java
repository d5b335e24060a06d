/*
 * Picks an array builder for a component type. The type is first passed through
 * PrimitiveClassMapper.resolve. A primitive result then selects one of eight per-primitive
 * creators, and any other class gets an ObjectArrayFactory bound to that class. Each creator's
 * newArray(count, fill) returns the new array typed as plain Object, so callers cast it to the
 * concrete array type.
 */
package app.array.factory;

import app.serial.PrimitiveClassMapper;

public final class ArrayFactory {

    public static ArrayCreator create(Class<?> type){
        PrimitiveClassMapper mapper = new PrimitiveClassMapper();
        type = mapper.resolve(type);
        if(type.isPrimitive()){
            if(type == byte.class){
                return new ByteArrayFactory();
            }
            else if(type == short.class){
                return new ShortArrayFactory();
            }
            else if(type == int.class){
                return new IntArrayFactory();
            }
            else if(type == long.class){
                return new LongArrayFactory();
            }
            else if(type == char.class){
                return new CharArrayFactory();
            }
            else if(type == float.class){
                return new FloatArrayFactory();
            }
            else if(type == double.class){
                return new DoubleArrayFactory();
            }
            else if(type == boolean.class){
                return new BooleanArrayFactory();
            }
            else{
                // Only void.class can reach this branch, since it is the one primitive not listed
                // above.
                throw new UnsupportedOperationException("Type " + type.getName() + " is unsupported!");
            }
        }
        else{
            return new ObjectArrayFactory(type);
        }
    }

    public interface ArrayCreator{
        
        /**
         * param1 is the element count and param2 the fill value; the primitive creators silently
         * ignore a fill of any other wrapper type.
         */
        public Object newArray(int param1, Object param2);
    }
}
