/*
 * Reports data that ran out before a read finished, and can also carry a numeric code and the
 * components of the frame in progress. The code stays 0 and the components stay null unless the
 * matching constructor or setter supplied them.
 */
package app.convert;

public class InsufficientDataException extends SystemException {
    public InsufficientDataException() {
        super("Exception of type InsufficientDataException was thrown.");
    }

    public InsufficientDataException(String message) {
        super(message);
    }

    public InsufficientDataException(String message, Throwable innerException) {
        super(message, innerException);
    }

    /**
     * Set only by the message-and-code constructor; it is 0 after every other constructor.
     */
    private int code;

    /** The message and a code telling what was short. */
    public InsufficientDataException(String message, int code) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    private Object[] components;

    /** The components of the frame that was being read when the data ran out. */
    public void setComponents(Object[] value) {
        // Keeps the caller's array reference, so later changes to that array show through
        // getComponents.
        this.components = value;
    }

    public Object[] getComponents() {
        return components;
    }
}
