/*
 * Extends app.convert.SystemException with a message-only constructor and a message-plus-cause
 * constructor, handing both straight to the superclass.
 */
package app.schema.system.xml;

/**
 * Input data that is not in the expected format.
 */
public class InvalidDataException extends app.convert.SystemException {
    public InvalidDataException(String message) {
        super(message);
    }

    public InvalidDataException(String message, Throwable innerException) {
        super(message, innerException);
    }
}
