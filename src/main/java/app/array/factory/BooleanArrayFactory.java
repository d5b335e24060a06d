/*
 * Builds a boolean array of the given length and sets every slot to true only when the fill is
 * Boolean.TRUE; any other fill leaves the default false.
 */
package app.array.factory;

import java.util.Arrays;

final class BooleanArrayFactory implements ArrayFactory.ArrayCreator {

    @Override
    public final Object newArray(int count, Object fillIn) {
        boolean[] array = new boolean[count];
        if(fillIn instanceof Boolean){
            if((boolean)fillIn == true){
                Arrays.fill(array, (boolean)fillIn);
            }
        }
        return array;
    }
}
