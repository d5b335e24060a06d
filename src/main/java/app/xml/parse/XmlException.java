package app.xml.parse;

import app.convert.LocalizableException;
import a.a.a.x5.b.a.array.StringUtils2;

/**
 * A parse exception with line and column information.
 */
public class XmlException extends LocalizableException {

	private int line;

	private int column;

	public XmlException(String message) {
		super(message);
	}

	/**
	 * The position comes from the reader's line information when it has any; the source URI is
	 * not kept.
	 */
	public XmlException(xml.schema.model.VersionTriple lineInfo, String sourceUri, String message) {
		this(message);
		if (lineInfo != null && lineInfo.isWrapped()) {
			this.column = lineInfo.getColumn();
		}
	}

	public XmlException(String message, int line, int column) {
		super(StringUtils2.formatMessage(
			"{0}. At ({1},{2})", message, line, column));

		// line and column are kept as fields besides being formatted into the message as
		// (line,column).
		this.line = line;
		this.column = column;
	}
}
