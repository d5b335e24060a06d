/*
 * Runtime exception for image errors, built from a message only.
 */
package app.error;

import xmp.error.XmpRuntimeException;

public final class ImageException extends XmpRuntimeException {
    public ImageException(String message) {
        super(message);
    }
}
