/*
 * The shared base of document-type declarations: it links a declaration to its model and records
 * where it was declared (base URI, line, position, internal subset). Subclasses call init from
 * their constructors, after which getContext returns the model.
 */
package app.schema.validate;

/**
 * A declaration of a document type: the document type model it belongs to (getContext) and
 * where it was declared. init joins it to its model; a declaration with no base URI of its own
 * takes the model's.
 */
abstract class EntityBase {
    private ParseContext2 context;
    private String baseUri;
    /**
     * Line number and position stay 0 unless they are set.
     */
    private int lineNumber;
    private int linePosition;
    private boolean internalSubset;

    protected EntityBase() {
    }

    final void init(ParseContext2 context) {
        this.context = context;
        // The model's base URI is copied only when none is set yet, so a value set before init is
        // kept. A null context leaves both the context and the base URI unset.
        if (this.baseUri == null && context != null)
            this.baseUri = context.getBaseUri();
    }

    public final ParseContext2 getContext() {
        return this.context;
    }

    public String getBaseUri() {
        return this.baseUri;
    }

    public void setBaseUri(String value) {
        this.baseUri = value;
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

    public boolean isInternalSubset() {
        return this.internalSubset;
    }

    public void setInternalSubset(boolean value) {
        this.internalSubset = value;
    }
}
