/*
 * Thrown with a fixed message when an ICC profile is rejected.
 */
package app.color.transform;

/**
 * The ICC profile is not valid.
 */
public class InvalidProfileException extends IccException {
    public InvalidProfileException() {
        super("The ICC profile is not valid.");
    }
}
