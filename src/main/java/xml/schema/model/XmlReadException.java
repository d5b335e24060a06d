package xml.schema.model;

/** Markup that is not well-formed, at the position the line info gives in the named source. */
public class XmlReadException extends app.xml.parse.XmlException {

	private final String sourceUri;

	public XmlReadException(LineInfo lineInfo, String sourceUri, String message) {
		super(message, lineInfo != null ? lineInfo.getLine() : 0, lineInfo != null ? lineInfo.getColumn() : 0);
		this.sourceUri = sourceUri;
	}

	public String getSourceUri() {
		return sourceUri;
	}
}
