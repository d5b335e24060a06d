/*
 * A FormatException subtype offering constructors with no message, a message, or a message with an
 * inner SystemException2.
 */
package app.auth.chunk;

import app.convert.FormatException;
import app.convert.SystemException2;

public class PoolException extends FormatException {
	public PoolException() {
	}

	public PoolException(String message) {
		super(message);
	}

	public PoolException(String message, SystemException2 inner) {
		super(message, inner);
	}
}
