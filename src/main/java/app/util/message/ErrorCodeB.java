/*
 * Exception type that passes its message text straight to XmpFileException and adds nothing else.
 */
package app.util.message;

import xmp.error.XmpFileException;

public final class ErrorCodeB extends XmpFileException
{
    public ErrorCodeB(String text)
    {
        super(text);
    }
}
