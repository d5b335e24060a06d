/*
 * Reports a rank that is too large as a SystemException; without arguments it carries a fixed
 * message naming the type.
 */
package app.convert;

public class RankTooLargeException extends SystemException {
    public RankTooLargeException() {
        super("Exception of type RankTooLargeException was thrown.");
    }

    public RankTooLargeException(String message) {
        super(message);
    }

    public RankTooLargeException(String message, Throwable innerException) {
        super(message, innerException);
    }
}
