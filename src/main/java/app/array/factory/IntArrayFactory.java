/*
 * Builds an int array of the given length and fills it only with a non-zero Integer; a Long or
 * Short fill is ignored.
 */
package app.array.factory;

import java.util.Arrays;

final class IntArrayFactory implements ArrayFactory.ArrayCreator {

    @Override
    public final Object newArray(int count, Object fillIn) {
        int[] array = new int[count];
        if(fillIn instanceof Integer){
            if((int)fillIn != 0){
                Arrays.fill(array, (int)fillIn);
            }
        }
        return array;
    }
}
