/*
 * Final EncodingException subtype taking only a message, separate from XmpBadSchemaException.
 */
package xmp.error;

public final class XmpSchemaException extends app.convert.EncodingException {
    public XmpSchemaException(String message) { super(message); }
}
