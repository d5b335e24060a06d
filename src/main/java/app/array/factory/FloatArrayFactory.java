/*
 * Builds a float array of the given length and fills it only with a non-zero Float; a -0.0f fill
 * leaves +0.0f in every slot.
 */
package app.array.factory;

import java.util.Arrays;

final class FloatArrayFactory implements ArrayFactory.ArrayCreator {

    @Override
    public final Object newArray(int count, Object fillIn) {
        float[] array = new float[count];
        if(fillIn instanceof Float){
            if((float)fillIn != (float)0){
                Arrays.fill(array, (float)fillIn);
            }
        }
        return array;
    }
}
