/*
 * Application-level exception built on SystemException2, with constructors for a default message,
 * a custom message, or a message and a cause.
 */
package app.convert;

public class ApplicationException extends SystemException2 {
    public ApplicationException() {
        super("ApplicationException");
    }

    public ApplicationException(String s) {
        super(s);
    }

    public ApplicationException(String s, Throwable throwable) {
        super(s, throwable);
    }
}
