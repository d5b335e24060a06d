/*
 * A SystemException whose two constructors set the same fixed HResult and differ only in the
 * message.
 */
package app.exceptions;

import app.convert.SystemException;

public class ExternalComponentException extends SystemException {

	public ExternalComponentException() {
		super("External component has thrown an exception.");
		super.setHResult(0x80004005);
	}

	public ExternalComponentException(final String message) {
		super(message);
		super.setHResult(0x80004005);
	}
}
