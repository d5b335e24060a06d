/*
 * Final XmpRuntimeException subtype taking a message, optionally with a cause to chain.
 */
package xmp.error;

public final class XmpEncodingException extends XmpRuntimeException {
    public XmpEncodingException(String message) { super(message); }
    public XmpEncodingException(String message, Throwable cause) { super(message, cause); }
}
