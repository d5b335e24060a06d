/*
 * Runtime exception for format errors, and both of its constructors pass only the message to
 * XmpRuntimeException.
 */
package app.error;

import xmp.error.XmpRuntimeException;

public final class FormatException extends XmpRuntimeException {
    public FormatException(String message) {
        super(message);
    }
    public FormatException(String message, int info) {
        super(message);
    }
}
