/*
 * Wraps any throwable as an EncodingException with the fixed message "Unexpected exception",
 * keeping the original as cause.
 */
package com.privetor.sdk.pdf.error;

import app.convert.EncodingException;

public final class UnexpectedException extends EncodingException {

    public UnexpectedException(int errorCode, String message, Throwable cause) {
        super(message, cause);
    }

    public static UnexpectedException wrap(Throwable cause) {
        return new UnexpectedException(0, "Unexpected exception", cause);
    }
}
