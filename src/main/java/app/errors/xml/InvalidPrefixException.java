/*
 * Passes the message unchanged to XmlException; no constructor takes a cause.
 */
package app.errors.xml;

/**
 * A namespace prefix that is not declared.
 */
public class InvalidPrefixException extends app.xml.parse.XmlException {
    public InvalidPrefixException(String message) {
        super(message);
    }

}
