/*
 * Adds no behaviour: each constructor forwards unchanged to ArgumentNullException, so a catch of
 * either type takes it.
 */
package app.convert;

/**
 * The same "value cannot be null" argument error as ArgumentNullException; its handlers catch this one.
 */
public class NullArgumentException extends ArgumentNullException {
    public NullArgumentException() {
        // Leaves the message to ArgumentNullException's own default.
        super();
    }

    public NullArgumentException(String paramName) {
        super(paramName);
    }

    /**
     * Takes paramName first and message second, like ArgumentNullException.
     */
    public NullArgumentException(String paramName, String message) {
        super(paramName, message);
    }
}
