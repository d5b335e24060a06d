/*
 * Reports a failure to solve as a SystemException; without arguments it carries a fixed message
 * naming the type.
 */
package app.convert;

public class SolveException extends SystemException {
    public SolveException() {
        super("Exception of type SolveException was thrown.");
    }

    public SolveException(String message) {
        super(message);
    }

    public SolveException(String message, Throwable innerException) {
        super(message, innerException);
    }
}
