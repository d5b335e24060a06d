/*
 * Reports XPath syntax errors as a SystemException; without arguments it carries a fixed message
 * naming the type.
 */
package app.convert;

public class XPathSyntaxException extends SystemException {
    public XPathSyntaxException() {
        super("Exception of type XPathSyntaxException was thrown.");
    }

    public XPathSyntaxException(String message) {
        super(message);
    }

    public XPathSyntaxException(String message, Throwable innerException) {
        super(message, innerException);
    }
}
