/*
 * Carries a status code along with the message and cause; the field is private and final, and the
 * class declares no getter for it.
 */
package app.lib.core.runtime.base.system.exceptions.web;

import app.convert.EncodingException;

/**
 * A failure while an HTTP request or response travels (WebException), with its status: 1 name
 * resolution, 2 connect, 3 receive, 4 send failure, 7 protocol error.
 */
public class TransportException extends EncodingException {
    private final int status;

    public TransportException(String message, Throwable innerException, int status) {
        super(message, innerException);
        this.status = status;
    }
}
