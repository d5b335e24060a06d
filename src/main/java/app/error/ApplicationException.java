/*
 * Base application exception over XmpRuntimeException, built from a message alone or from a
 * message with its cause.
 */
package app.error;

import xmp.error.XmpRuntimeException;

public class ApplicationException extends XmpRuntimeException {
    public ApplicationException(String message) {
        super(message);
    }

    public ApplicationException(String message, Throwable exc) {
        super(message, exc);
    }
}
