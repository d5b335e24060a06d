/*
 * Extends InvalidOperationException and forwards only the message, so it never carries a cause.
 */
package app.exceptions;

import app.convert.InvalidOperationException;

/**
 * Thrown when a spline is evaluated before it has been built.
 */
public class NotBuiltException extends InvalidOperationException {
    public NotBuiltException(String message) {
        super(message);
    }
}
