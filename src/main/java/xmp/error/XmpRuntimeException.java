/*
 * Non-final EncodingException subtype, parent of the I/O, encoding and wrapped XMP exceptions.
 */
package xmp.error;

public class XmpRuntimeException extends app.convert.EncodingException
{
    public XmpRuntimeException(String message) { super(message); }
    public XmpRuntimeException(String message, Throwable cause) { super(message, cause); }
}
