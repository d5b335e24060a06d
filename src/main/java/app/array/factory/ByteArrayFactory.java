/*
 * Builds a byte array of the given length and fills it only when the fill is a non-zero Byte,
 * because new arrays already hold zero.
 */
package app.array.factory;

import java.util.Arrays;

final class ByteArrayFactory implements ArrayFactory.ArrayCreator {

    @Override
    public final Object newArray(int count, Object fillIn) {
        byte[] array = new byte[count];
        if(fillIn instanceof Byte){
            if((byte)fillIn != (byte)0){
                Arrays.fill(array, (byte)fillIn);
            }
        }
        return array;
    }
}
