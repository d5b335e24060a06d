package app.error;

import xmp.error.XmpRuntimeException;

/**
 * Runtime exception for path errors, built from a message only.
 */
public final class PathException extends XmpRuntimeException {
    public PathException(String message) {
        super(message);
    }
}
