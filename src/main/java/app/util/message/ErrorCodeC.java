/*
 * Exception type that passes its message text straight to XmpFileException and adds nothing else.
 */
package app.util.message;

import xmp.error.XmpFileException;

public final class ErrorCodeC extends XmpFileException
{
    public ErrorCodeC(String text)
    {
        super(text);
    }
}
