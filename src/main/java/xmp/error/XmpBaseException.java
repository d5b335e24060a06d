/*
 * Extends EncodingException with message and message-with-cause constructors for XMP subtypes.
 */
package xmp.error;

public class XmpBaseException extends app.convert.EncodingException
{
    public XmpBaseException(String message) { super(message); }
    public XmpBaseException(String message, Throwable cause) { super(message, cause); }
}
