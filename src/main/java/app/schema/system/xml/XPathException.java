/*
 * Extends app.convert.SystemException, passing a message and an optional cause straight to the
 * superclass.
 */
package app.schema.system.xml;

/**
 * An XPath expression could not be parsed or evaluated.
 */
public class XPathException extends app.convert.SystemException {
    public XPathException(String message) {
        super(message);
    }

    public XPathException(String message, Throwable innerException) {
        super(message, innerException);
    }
}
