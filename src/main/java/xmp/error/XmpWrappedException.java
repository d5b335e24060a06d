/*
 * Non-final XmpRuntimeException whose only constructor takes both a message and a cause.
 */
package xmp.error;

public class XmpWrappedException extends XmpRuntimeException
{
    public XmpWrappedException(String message, Throwable cause) {
        super(message, cause);
    }
}
