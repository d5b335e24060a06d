/*
 * A mutable set of layout options that XmlWriter reads each time it writes, so a change after the
 * writer is created affects later output. The defaults are no indenting, the declaration kept, two
 * spaces per level, CRLF line ends and no encoding, which XmlWriter treats as UTF-8.
 */
package xml.schema.model;

import encoding.unicode.TextEncoding;

/**
 * How an XmlWriter lays out its output: indenting, the indent and new-line strings, whether the
 * XML declaration is left out, and the encoding of the bytes (UTF-8 when none is set).
 */
public class XmlWriterSettings {

	private boolean indent;
	private boolean omitDeclaration;
	private String indentChars = "  ";
	/**
	 * Written before each indented node and before each indented end tag.
	 */
	private String newLineChars = "\r\n";
	private TextEncoding encoding;

	public boolean isIndent() {
		return indent;
	}

	public void setIndent(boolean indent) {
		this.indent = indent;
	}

	public boolean isOmitDeclaration() {
		return omitDeclaration;
	}

	public void setOmitDeclaration(boolean omitDeclaration) {
		this.omitDeclaration = omitDeclaration;
	}

	public String getIndentChars() {
		return indentChars;
	}

	public void setIndentChars(String indentChars) {
		this.indentChars = indentChars;
	}

	public String getNewLineChars() {
		return newLineChars;
	}

	public void setNewLineChars(String newLineChars) {
		this.newLineChars = newLineChars;
	}

	public TextEncoding getEncoding() {
		return encoding;
	}

	public void setEncoding(TextEncoding encoding) {
		this.encoding = encoding;
	}
}
