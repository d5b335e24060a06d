/*
 * An exception that carries only a message; it passes the message to EncodingException and adds no
 * state of its own.
 */
package app.image.raster2;

import app.convert.EncodingException;

/**
 * Image stream exception.
 */
public final class PdfName extends EncodingException
{
    /**
     * Initializes a new instance of the {@see PdfName}
     * class.
     *
     * @param message The message that describes the error.
     */
    public PdfName(final String message)
    {
        super(message);
    }
}
