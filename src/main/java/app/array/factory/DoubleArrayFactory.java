/*
 * Builds a double array of the given length and fills it only with a non-zero Double; -0.0 equals
 * 0 here, so that fill leaves +0.0 slots.
 */
package app.array.factory;

import java.util.Arrays;

final class DoubleArrayFactory implements ArrayFactory.ArrayCreator {

    @Override
    public final Object newArray(int count, Object fillIn) {
        double[] array = new double[count];
        if(fillIn instanceof Double){
            if((double)fillIn != (double)0){
                Arrays.fill(array, (double)fillIn);
            }
        }
        return array;
    }
}
