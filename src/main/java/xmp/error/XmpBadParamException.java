/*
 * Final XmpBaseException subtype built from a message alone, without a cause.
 */
package xmp.error;

public final class XmpBadParamException extends XmpBaseException {
    public XmpBadParamException(String message) { super(message); }
}
