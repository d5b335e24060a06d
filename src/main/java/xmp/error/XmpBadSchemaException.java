/*
 * Final EncodingException subtype holding only a message, not an XmpBaseException.
 */
package xmp.error;

public final class XmpBadSchemaException extends app.convert.EncodingException {
    public XmpBadSchemaException(String message) { super(message); }
}
