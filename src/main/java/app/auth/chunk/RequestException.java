/*
 * Exception for request failures that carries a numeric status code, using the values
 * RequestStatus names, plus an optional BaseSession response. Constructors without an errorCode
 * keep the default of 16 (UnknownError), and only the four-argument constructor sets the response.
 */
package app.auth.chunk;

import app.convert.InvalidOperationException;
import app.convert.SystemException2;

public class RequestException extends InvalidOperationException
{
    private int errorCode = 16;
    private BaseSession response;

    public RequestException() {
    }

    public RequestException(final String message) {
        super(message);
    }

    public RequestException(final String message, final int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public RequestException(final String message, final SystemException2 innerException) {
        super(message, innerException);
    }

    public RequestException(final String message, final SystemException2 innerException, final int errorCode) {
        super(message, innerException);
        this.errorCode = errorCode;
    }

    public RequestException(final String message, final SystemException2 innerException, final int errorCode, final BaseSession response) {
        super(message, innerException);
        this.errorCode = errorCode;
        this.response = response;
    }

    public BaseSession getResponse() {
        return this.response;
    }

    public int getErrorCode() {
        return this.errorCode;
    }
}
