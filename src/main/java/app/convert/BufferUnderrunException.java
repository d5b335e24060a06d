/*
 * Reports a buffer underrun as a SystemException; the no-argument form supplies a fixed message
 * naming the type, and the others forward theirs.
 */
package app.convert;

public class BufferUnderrunException extends SystemException {
    public BufferUnderrunException() {
        super("Exception of type BufferUnderrunException was thrown.");
    }

    public BufferUnderrunException(String message) {
        super(message);
    }

    public BufferUnderrunException(String message, Throwable innerException) {
        super(message, innerException);
    }
}
