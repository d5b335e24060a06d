/*
 * Adds four values to XmlSchemaException, all final, set once by the constructor and read back
 * through plain getters.
 */
package app.exceptions.schema;

import app.errors.xml.XmlSchemaException;

/**
 * A document is not valid against its document type or schema: the message, where in the
 * document the error is (line and position, 0 when not known), the object concerned and the URI
 * of the document.
 */
public class ValidationException extends XmlSchemaException {
    private final int lineNumber;
    private final int linePosition;
    private final Object sourceObject;
    private final String sourceUri;

    /**
     * Without a location: line and position become 0, and the object, URI and cause are null.
     */
    public ValidationException(String message) {
        this(message, 0, 0, null, null, null);
    }

    /**
     * The values are stored as given with no range check, so a negative line number or position
     * stays negative, and a null cause or URI is kept as null.
     */
    public ValidationException(String message, int lineNumber, int linePosition, Object sourceObject, String sourceUri,
            Throwable innerException) {
        super(message, innerException);
        this.lineNumber = lineNumber;
        this.linePosition = linePosition;
        this.sourceObject = sourceObject;
        this.sourceUri = sourceUri;
    }

    public int getLineNumber() {
        return lineNumber;
    }

    public int getLinePosition() {
        return linePosition;
    }

    public Object getSourceObject() {
        return sourceObject;
    }

    public String getSourceUri() {
        return sourceUri;
    }
}
