/*
 * Thrown when a dictionary lookup finds no entry equal to the given key.
 */
package app.collections4;

import app.convert.SystemException;

public class KeyNotFoundException extends SystemException {

    public KeyNotFoundException() {
        super("The given key was not present in the dictionary.");
    }
}
