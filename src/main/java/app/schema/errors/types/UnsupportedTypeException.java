/*
 * Subclasses app.convert.NotSupportedException and passes only a message.
 */
package app.schema.errors.types;

/**
 * An object type that is not supported.
 */
public class UnsupportedTypeException extends app.convert.NotSupportedException {
    public UnsupportedTypeException(String message) {
        super(message);
    }

}
