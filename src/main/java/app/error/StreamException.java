/*
 * Runtime exception for stream errors, built from a message only.
 */
package app.error;

import xmp.error.XmpRuntimeException;

public final class StreamException extends XmpRuntimeException {
    public StreamException(String message) {
        super(message);
    }
}
