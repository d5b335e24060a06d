/*
 * Reports a cryptographic failure as a SystemException; built without arguments, it carries a
 * fixed message naming the type.
 */
package app.convert;

public class CryptographicException extends SystemException {
    public CryptographicException() {
        super("Exception of type CryptographicException was thrown.");
    }

    public CryptographicException(String message) {
        super(message);
    }

    public CryptographicException(String message, Throwable innerException) {
        super(message, innerException);
    }
}
