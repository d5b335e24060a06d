/*
 * Marks an aborted execution as a SystemException; the no-argument form supplies a fixed message
 * naming the type.
 */
package app.convert;

public class AbortExecutionException extends SystemException {
    public AbortExecutionException() {
        super("Exception of type AbortExecutionException was thrown.");
    }

    public AbortExecutionException(String message) {
        super(message);
    }

    public AbortExecutionException(String message, Throwable innerException) {
        super(message, innerException);
    }
}
