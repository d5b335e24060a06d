/*
 * Forwards a message, and optionally a cause, to XmpRuntimeException without adding state of its
 * own.
 */
package app.core.media.sdk.runtime.common.exceptions;

import xmp.error.XmpRuntimeException;

/**
 * Thrown when a document file holds no usable content, e.g. a document without pages.
 */
public class DocumentException extends XmpRuntimeException {
    public DocumentException(String message) {
        super(message);
    }

    public DocumentException(String message, Throwable cause) {
        super(message, cause);
    }
}
