/*
 * XmpBaseException subtype whose no-argument constructor supplies a fixed message, while the
 * others take a message and an optional cause.
 */
package xmp.error;

public final class XmpStructureException extends XmpBaseException
{
    public XmpStructureException() {
        super("Invalid XMP structure");
    }

    public XmpStructureException(String message) {
        super(message);
    }

    public XmpStructureException(String message, Throwable exception) {
        super(message, exception);
    }
}
