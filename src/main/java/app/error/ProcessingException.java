/*
 * Base processing exception over XmpRuntimeException, built from a message alone or from a message
 * with its cause.
 */
package app.error;

import xmp.error.XmpRuntimeException;

public class ProcessingException extends XmpRuntimeException {
    public ProcessingException(String message) {
        super(message);
    }

    public ProcessingException(String message, Throwable exc) {
        super(message, exc);
    }
}
