/*
 * Thrown with a fixed message when a colour transform is rejected.
 */
package app.color.transform;

/**
 * The colour transform is not valid.
 */
public class InvalidTransformException extends IccException {
    public InvalidTransformException() {
        super("The colour transform is not valid.");
    }
}
