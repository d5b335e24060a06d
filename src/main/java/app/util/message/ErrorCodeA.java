/*
 * Exception type that passes its message text straight to XmpFileException and adds nothing else.
 */
package app.util.message;

import xmp.error.XmpFileException;

public final class ErrorCodeA extends XmpFileException
{
    public ErrorCodeA(String text)
    {
        super(text);
    }
}
