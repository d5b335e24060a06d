/*
 * Argument exception for null values, with a fixed default message.
 */
package app.convert;

public class ArgumentNullException extends ArgumentException {
    public ArgumentNullException() {
        super("Value cannot be null.");
    }

    public ArgumentNullException(String paramName) {
        super("Value cannot be null.", paramName);
    }

    /**
     * Here the parameter name comes first, but the parent constructor takes it second, so the
     * arguments are swapped when passed on.
     */
    public ArgumentNullException(String paramName, String message) {
        super(message, paramName);
    }
}
