/*
 * Passes the message unchanged to XmlException; no constructor takes a cause.
 */
package app.errors.xml;

/**
 * A node that the reader did not expect at this point.
 */
public class UnexpectedNodeException extends app.xml.parse.XmlException {
    public UnexpectedNodeException(String message) {
        super(message);
    }

}
