/*
 * Reports an arithmetic failure as a SystemException; without arguments it carries a fixed message
 * naming the type, otherwise the caller's.
 */
package app.convert;

public class ArithmeticFailureException extends SystemException {
    public ArithmeticFailureException() {
        super("Exception of type ArithmeticFailureException was thrown.");
    }

    public ArithmeticFailureException(String message) {
        super(message);
    }

    public ArithmeticFailureException(String message, Throwable innerException) {
        super(message, innerException);
    }
}
