/*
 * Both constructors only forward the message, and optionally the underlying cause, to
 * SystemException unchanged.
 */
package a.a.a.x5.b.a.a;

import app.convert.SystemException;

/** The caller may not access the reflected member. */
public class AccessDeniedException extends SystemException {
    public AccessDeniedException(String message) {
        super(message);
    }

    public AccessDeniedException(String message, Throwable innerException) {
        super(message, innerException);
    }
}
