/*
 * Extends SystemException and forwards the message and optional cause; ValidationException builds
 * on it to add a document location.
 */
package app.errors.xml;

/**
 * A schema that is not valid.
 */
public class XmlSchemaException extends app.convert.SystemException {
    public XmlSchemaException(String message) {
        super(message);
    }

    public XmlSchemaException(String message, Throwable innerException) {
        super(message, innerException);
    }
}
