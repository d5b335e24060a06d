/*
 * Reports a failed algorithm as a SystemException; built without arguments, it carries a fixed
 * message naming the type.
 */
package app.convert;

public class AlgorithmException extends SystemException {
    public AlgorithmException() {
        super("Exception of type AlgorithmException was thrown.");
    }

    public AlgorithmException(String message) {
        super(message);
    }

    public AlgorithmException(String message, Throwable innerException) {
        super(message, innerException);
    }
}
