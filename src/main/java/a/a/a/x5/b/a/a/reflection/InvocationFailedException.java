/*
 * Both constructors pass their arguments straight to ApplicationException; the two-argument form
 * keeps the exception thrown by the invoked method as its cause.
 */
package a.a.a.x5.b.a.a.reflection;

import app.convert.ApplicationException;

/** The invoked method failed; the inner exception is its cause. */
public class InvocationFailedException extends ApplicationException {
    public InvocationFailedException(String message) {
        super(message);
    }

    public InvocationFailedException(String message, Throwable innerException) {
        super(message, innerException);
    }
}
