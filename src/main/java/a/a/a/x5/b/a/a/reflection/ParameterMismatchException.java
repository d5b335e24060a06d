/*
 * A plain ApplicationException subtype. Its constructors forward the message and, where given, the
 * exception that caused the mismatch.
 */
package a.a.a.x5.b.a.a.reflection;

import app.convert.ApplicationException;

/** The arguments do not match the parameters of the invoked member. */
public class ParameterMismatchException extends ApplicationException {
    public ParameterMismatchException(String message) {
        super(message);
    }

    public ParameterMismatchException(String message, Throwable innerException) {
        super(message, innerException);
    }
}
