/*
 * ClassCastException subtype with a default invalid-cast message or a custom one.
 */
package app.convert;

public class InvalidCastException extends ClassCastException {
    public InvalidCastException() {
        super("Specified cast is not valid.");
    }

    public InvalidCastException(String s) {
        super(s);
    }
}
