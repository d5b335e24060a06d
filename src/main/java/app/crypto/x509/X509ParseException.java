package app.crypto.x509;

import app.convert.CryptographicException;

/**
 * Data that should hold certificates could not be read as such.
 */
public class X509ParseException extends CryptographicException
{
    public X509ParseException(String message)
    {
        super(message);
    }

    public X509ParseException(String message, Throwable innerException)
    {
        super(message, innerException);
    }
}
