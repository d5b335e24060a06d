/*
 * Reports a rank error as a SystemException, with a fixed message naming the type by default.
 */
package app.convert;

public class RankException extends SystemException {
    public RankException() {
        super("Exception of type RankException was thrown.");
    }

    public RankException(String message) {
        super(message);
    }

    public RankException(String message, Throwable innerException) {
        super(message, innerException);
    }
}
