/*
 * Non-final XmpBaseException subtype taking a message only, open to further subclasses.
 */
package xmp.error;

public class XmpFileException extends XmpBaseException
{
    public XmpFileException(String message) { super(message); }
}
