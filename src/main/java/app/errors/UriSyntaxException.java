/*
 * Passes the message, and the cause when given, straight to FormatException, so URI failures can
 * be caught as format errors.
 */
package app.errors;

/**
 * A URI that could not be parsed.
 */
public class UriSyntaxException extends app.convert.FormatException {
    public UriSyntaxException(String message) {
        super(message);
    }

    public UriSyntaxException(String message, Throwable innerException) {
        super(message, innerException);
    }
}
