/*
 * Reports a missing lock as a SystemException; without arguments it carries a fixed message naming
 * the type.
 */
package app.convert;

public class NotLockedException extends SystemException {
    public NotLockedException() {
        super("Exception of type NotLockedException was thrown.");
    }

    public NotLockedException(String message) {
        super(message);
    }

    public NotLockedException(String message, Throwable innerException) {
        super(message, innerException);
    }
}
