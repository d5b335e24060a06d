/*
 * Exception for parse failures, taking a message, a cause or both; the cause-only form uses an
 * empty message.
 */
package a.a.a.v5.pdfobject;

import app.convert.SystemException;
import app.convert.SystemException2;

public final class PdfParseException extends SystemException {
	public PdfParseException(SystemException2 e) {
		super("", e);
	}

	public PdfParseException(String text) {
		super(text);
	}

	public PdfParseException(String text, SystemException2 e) {
		super(text, e);
	}
}
