/*
 * Carries a validity error's message, line and column, along with the object it concerns and the
 * URI of its source. An inner exception, when one is given, becomes the cause.
 */
package xml.schema.model;

/**
 * A validity error found while reading a DTD or document: the message, where it was found, the
 * object it concerns and the source it was read from.
 */
public class ParseError extends app.xml.parse.XmlException {

	private final Object sourceObject;
	private final String sourceUri;

	public ParseError(String message, int line, int column, Object sourceObject, String sourceUri, Exception inner) {
		super(message, line, column);
		this.sourceObject = sourceObject;
		this.sourceUri = sourceUri;
		// The cause is set only for a non-null inner exception, so getCause stays null when none
		// is passed.
		if (inner != null) {
			initCause(inner);
		}
	}

	public Object getSourceObject() {
		return sourceObject;
	}

	public String getSourceUri() {
		return sourceUri;
	}
}
