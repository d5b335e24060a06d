/*
 * Reports a schema error and can also carry the node, the schema object and the source URI it
 * concerns. Only the five-argument constructor sets these three; after any other constructor they
 * stay null.
 */
package app.convert;

public class SchemaException extends SystemException {
    public SchemaException() {
        super("Exception of type SchemaException was thrown.");
    }

    public SchemaException(String message) {
        super(message);
    }

    public SchemaException(String message, Throwable innerException) {
        super(message, innerException);
    }

    /** Message, the node and schema object the error concerns, the source's URI, and the cause. */
    public SchemaException(String message, Object sourceObject, String sourceUri, Object sourceSchemaObject, Throwable innerException) {
        super(message, innerException);
        // Stored as given without checks, so any of the three may be null even here.
        this.sourceObject = sourceObject;
        this.sourceUri = sourceUri;
        this.sourceSchemaObject = sourceSchemaObject;
    }

    /**
     * These fields have no initializers, so declaring them after the constructor does not reset
     * what it assigned.
     */
    private Object sourceObject;
    private String sourceUri;
    private Object sourceSchemaObject;

    public Object getSourceObject() {
        return sourceObject;
    }

    public String getSourceUri() {
        return sourceUri;
    }

    public Object getSourceSchemaObject() {
        return sourceSchemaObject;
    }
}
