/*
 * Forwards its message, and optionally a cause, to ApplicationException without adding state or
 * behaviour of its own.
 */
package a.a.a.x5.b.a.a.reflection;

import app.convert.ApplicationException;

/** A non-static member was used with a null target object. */
public class NullTargetException extends ApplicationException {
    public NullTargetException(String message) {
        super(message);
    }

    public NullTargetException(String message, Throwable innerException) {
        super(message, innerException);
    }
}
