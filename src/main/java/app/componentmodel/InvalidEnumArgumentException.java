/*
 * An ArgumentException raised when a value lies outside its enumeration.
 */
package app.componentmodel;

import app.convert.ArgumentException;

/**
 * Thrown when an argument is not one of the values of its enumeration.
 */
public class InvalidEnumArgumentException extends ArgumentException {
    public InvalidEnumArgumentException(String message) {
        super(message);
    }
}
