/*
 * TooLargeException with a long position; its only constructor overwrites the 1L default, so
 * getPosition returns what was passed.
 */
package xmp.error;

import app.convert.TooLargeException;

public final class XmpPositionException extends TooLargeException
{
    private long position = 1L;

    public XmpPositionException(String message, long position) 
    { 
        super(message); 
        this.position = position;
    }
    
    public final long getPosition() { return position; }
}
