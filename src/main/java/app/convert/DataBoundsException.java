/*
 * Reports data outside its bounds as a SystemException; without arguments it carries a fixed
 * message naming the type.
 */
package app.convert;

public class DataBoundsException extends SystemException {
    public DataBoundsException() {
        super("Exception of type DataBoundsException was thrown.");
    }

    public DataBoundsException(String message) {
        super(message);
    }

    public DataBoundsException(String message, Throwable innerException) {
        super(message, innerException);
    }
}
