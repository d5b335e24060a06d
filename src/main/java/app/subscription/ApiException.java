/*
 * Exception carrying an HTTP status code with its message; the no-argument constructor leaves the
 * code at 0.
 */
package app.subscription;

import app.convert.SystemException2;

public final class ApiException extends SystemException2 {
	private int statusCode;

	public ApiException() {
	}

	public ApiException(int statusCode, String message) {
		super(message);
		this.statusCode = statusCode;
	}

	public final int getStatusCode()
    {
		return statusCode;
	}

}
