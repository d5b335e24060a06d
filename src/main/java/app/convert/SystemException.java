/*
 * Base for the system exceptions here. Each constructor passes its message on and then sets the
 * same fixed HResult code.
 */
package app.convert;

public class SystemException extends SystemException2 {
    public SystemException() {
        super("System error.");
        super.setHResult(-2146233087);
    }

    public SystemException(String message) {
        super(message);
        super.setHResult(-2146233087);
    }

    public SystemException(String message, Throwable innerException) {
        super(message, innerException);
        super.setHResult(-2146233087);
    }
}
