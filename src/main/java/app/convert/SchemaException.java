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
}
