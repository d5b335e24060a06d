/*
 * Reports an Asn failure as a SystemException, with a fixed message naming the type when built
 * without arguments.
 */
package app.convert;

public class AsnException extends SystemException {
    public AsnException() {
        super("Exception of type AsnException was thrown.");
    }

    public AsnException(String message) {
        super(message);
    }

    public AsnException(String message, Throwable innerException) {
        super(message, innerException);
    }
}
