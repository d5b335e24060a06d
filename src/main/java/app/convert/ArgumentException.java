/*
 * Exception for invalid arguments. It can carry a parameter name or, for validation errors, the
 * source node, URI and schema object. getMessage folds the parameter name into the text it
 * returns, so subclasses that call super.getMessage() get the name as well.
 */
package app.convert;
import app.core.lib.runtime.compat.system.array.StringUtil;

public class ArgumentException extends SystemException {
    /**
     * Optional; only the (message, paramName) constructor sets it.
     */
    private String paramName;

    public ArgumentException() {
        super("Value does not fall within the expected range.");
    }

    public ArgumentException(String s) {
        super(s);
    }

    public ArgumentException(String s, String paramName) {
        super(s);
        this.paramName = paramName;
    }

    public ArgumentException(String message, Throwable innerException) {
        super(message, innerException);
    }

    /** A validation error: the message, the node it concerns, the source's URI, the schema object and the cause. */
    public ArgumentException(String message, Object sourceObject, String sourceUri, Object sourceSchemaObject, Throwable innerException) {
        super(message, innerException);
        this.sourceObject = sourceObject;
        this.sourceUri = sourceUri;
        this.sourceSchemaObject = sourceSchemaObject;
    }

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

    @Override
    public String getMessage() {
        // A null or empty name leaves the message unchanged; otherwise the name is appended on its
        // own line, so message "Bad" with name "count" gives "Bad\nParameter name: count".
        String paramName = this.paramName;
        if (paramName == null || paramName.length() <= 0) {
            return super.getMessage();
        }
        return super.getMessage() + "\n" + StringUtil.format("Parameter name: {0}", this.paramName);
    }
}
