/*
 * Runtime exception for font errors, built from a message only.
 */
package app.error;

import xmp.error.XmpRuntimeException;

public final class FontException extends XmpRuntimeException {
    public FontException(String message) {
        super(message);
    }
}
