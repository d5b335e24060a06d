/*
 * Reports a parse error as a SystemException and may record where in the input it arose. The
 * position stays -1 unless the message-and-position constructor set it, so -1 means no position is
 * known.
 */
package app.convert;

public class ParseException extends SystemException {
    public ParseException() {
        super("Exception of type ParseException was thrown.");
    }

    public ParseException(String message) {
        super(message);
    }

    public ParseException(String message, Throwable innerException) {
        super(message, innerException);
    }

    /**
     * -1 is the value after every constructor except the one that takes a position.
     */
    private int position = -1;

    /** A parse error at a position in the input. */
    public ParseException(String message, int position) {
        super(message);
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
