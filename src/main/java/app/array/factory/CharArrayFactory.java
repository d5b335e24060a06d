/*
 * Builds a char array of the given length and fills it only with a Character other than the zero
 * char, the default value.
 */
package app.array.factory;

import java.util.Arrays;

final class CharArrayFactory implements ArrayFactory.ArrayCreator {

    @Override
    public final Object newArray(int count, Object fillIn) {
        char[] array = new char[count];
        if(fillIn instanceof Character){
            if((char)fillIn != (char)0){
                Arrays.fill(array, (char)fillIn);
            }
        }
        return array;
    }
}
