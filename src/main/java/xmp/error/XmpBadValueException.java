/*
 * Final XmpBaseException subtype constructed from a message only; adds no state.
 */
package xmp.error;

public final class XmpBadValueException extends XmpBaseException {
    public XmpBadValueException(String message) { super(message); }
}
