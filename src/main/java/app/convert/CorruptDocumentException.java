/*
 * Reports a corrupt document as a SystemException; the no-argument form supplies a fixed message
 * naming the type, and the others forward theirs.
 */
package app.convert;

public class CorruptDocumentException extends SystemException {
    public CorruptDocumentException() {
        super("Exception of type CorruptDocumentException was thrown.");
    }

    public CorruptDocumentException(String message) {
        super(message);
    }

    public CorruptDocumentException(String message, Throwable innerException) {
        super(message, innerException);
    }
}
