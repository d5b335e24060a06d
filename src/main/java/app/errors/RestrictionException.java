/*
 * An unchecked exception, so callers need not declare it; it carries only the message.
 */
package app.errors;

/**
 * Thrown when an evaluation-mode limit is exceeded, for example when a collection would hold more
 * than four items.
 */
public class RestrictionException extends RuntimeException {

    public RestrictionException(String message) {
        super(message);
    }
}
