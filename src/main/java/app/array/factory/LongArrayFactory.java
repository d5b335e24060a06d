/*
 * Builds a long array of the given length and fills it only with a non-zero Long; an Integer 5
 * fill leaves all zeros.
 */
package app.array.factory;

import java.util.Arrays;

final class LongArrayFactory implements ArrayFactory.ArrayCreator {

    @Override
    public final Object newArray(int count, Object fillIn) {
        long[] array = new long[count];
        if(fillIn instanceof Long){
            if((long)fillIn != 0){
                Arrays.fill(array, (long)fillIn);
            }
        }
        return array;
    }
}
