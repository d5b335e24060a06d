/*
 * Builds a short array of the given length and fills it only with a non-zero Short; other wrapper
 * types are ignored.
 */
package app.array.factory;

import java.util.Arrays;

final class ShortArrayFactory implements ArrayFactory.ArrayCreator {

    @Override
    public final Object newArray(int count, Object fillIn) {
        short[] array = new short[count];
        if(fillIn instanceof Short){
            if((short)fillIn != (short)0){
                Arrays.fill(array, (short)fillIn);
            }
        }
        return array;
    }
}
