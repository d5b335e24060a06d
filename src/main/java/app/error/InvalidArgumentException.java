/*
 * Application exception for invalid arguments, thrown by the bitmap and brush effect constructors.
 */
package app.error;

public final class InvalidArgumentException extends ApplicationException {
    public InvalidArgumentException(String message) {
        super(message);
    }
}
