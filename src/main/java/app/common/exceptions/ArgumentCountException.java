/*
 * An ArgumentException for a wrong argument count, which can carry the exception that caused it.
 */
package app.common.exceptions;

/**
 * A function called with the wrong number of arguments.
 */
public class ArgumentCountException extends app.convert.ArgumentException {
    public ArgumentCountException(String message) {
        super(message);
    }

    public ArgumentCountException(String message, Throwable innerException) {
        super(message, innerException);
    }
}
