/*
 * Carries where a schema object was read and its id, and sends the object's errors on. Both
 * reportError forms build an XmlSchemaException. With no handler it is thrown; otherwise it goes
 * to the handler wrapped in a ParseContext3 of severity 0, with the reporting object as sender.
 * The instance form also counts each error on the object, and copyInto carries that count with the
 * source position onto a particle.
 */
package app.schema.validate;

import app.errors.xml.XmlSchemaException;

/**
 * Base of every object of a schema (ExpressionNode, the particles, the schema document Item):
 * where it was read (line, position, source) and its id, and the error reporting the schema
 * objects share. An error goes to the handler as a ParseContext3 of severity 0 (error); with no
 * handler it is thrown.
 */
public abstract class ParseNode {
    private String id;
    private int lineNumber;
    private int linePosition;
    private String sourceUri;
    /**
     * Errors reported through the instance reportError; copyInto copies it onto a particle.
     */
    int errorCount;

    protected ParseNode() {
    }

    public String getId() {
        return this.id;
    }

    public void setId(String value) {
        this.id = value;
    }

    public int getLineNumber() {
        return this.lineNumber;
    }

    public void setLineNumber(int value) {
        this.lineNumber = value;
    }

    public int getLinePosition() {
        return this.linePosition;
    }

    public void setLinePosition(int value) {
        this.linePosition = value;
    }

    /** The source the object was read from. */
    public String getSourceUri() {
        return this.sourceUri;
    }

    public void setSourceUri(String value) {
        this.sourceUri = value;
    }

    /**
     * Reports without an object: the sender is null and no error is counted anywhere.
     */
    static void reportError(TreeNode handler, String message, Exception innerException) {
        raise(handler, message, innerException, null);
    }

    /** Reports an error about this object and counts it. */
    final void reportError(TreeNode handler, String message) {
        // Counted before raising, so the count also rises when raise throws for lack of a handler.
        ++this.errorCount;
        raise(handler, message, null, this);
    }

    /** Copies where this object was read, and its error count, onto the particle. */
    void copyInto(Particle particle) {
        particle.setLineNumber(this.getLineNumber());
        particle.setLinePosition(this.getLinePosition());
        particle.setSourceUri(this.getSourceUri());
        particle.errorCount = this.errorCount;
    }

    private static void raise(TreeNode handler, String message, Exception innerException, Object sender) {
        // The inner exception, when there is one, becomes the cause of the schema exception.
        XmlSchemaException ex = innerException != null ? new XmlSchemaException(message, innerException) : new XmlSchemaException(message);
        if (handler == null)
            throw ex;
        // With a handler nothing is thrown, and the caller goes on after the report.
        handler.evaluateChildren(sender, new ParseContext3(ex, message, 0));
    }
}
