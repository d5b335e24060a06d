package a.a.a.v5.pdfobject;

import app.convert.SystemException;

public final class PdfParseException extends SystemException {
	/**
	 * Only the cause is supplied here, so the message is empty.
	 */
	public PdfParseException(SystemException e) {
		super("", e);
	}

	public PdfParseException(String text) {
		super(text);
	}

	public PdfParseException(String text, SystemException e) {
		super(text, e);
	}
}
