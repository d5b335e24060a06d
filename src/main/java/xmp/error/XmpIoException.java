/*
 * Final XmpRuntimeException subtype; a cause, when given, is passed up for chaining.
 */
package xmp.error;

public final class XmpIoException extends XmpRuntimeException {
    public XmpIoException(String message) { super(message); }
    public XmpIoException(String message, Throwable cause) { super(message, cause); }
}
