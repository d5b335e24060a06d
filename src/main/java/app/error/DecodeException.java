/*
 * Runtime exception for decoding failures, built from a message, optionally together with its
 * causing throwable.
 */
package app.error;

import xmp.error.XmpRuntimeException;

public final class DecodeException extends XmpRuntimeException {
    public DecodeException(String message) {
        super(message);
    }
    public DecodeException(String message, Throwable exc) {super(message, exc);}
}
