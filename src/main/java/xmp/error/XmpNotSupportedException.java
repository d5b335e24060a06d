/*
 * Final EncodingException subtype built from a message, outside the XmpBaseException line.
 */
package xmp.error;

public final class XmpNotSupportedException extends app.convert.EncodingException {
    public XmpNotSupportedException(String message) { super(message); }
}
