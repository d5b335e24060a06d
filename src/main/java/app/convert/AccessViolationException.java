/*
 * Exception type for errors reading or writing protected memory; the no-argument constructor
 * supplies a fixed default message.
 */
package app.convert;

public class AccessViolationException extends SystemException {
    public AccessViolationException() {
        super("Attempted to read or write protected memory. This is often an indication that other memory is corrupt.");
    }

    public AccessViolationException(String s) {
        super(s);
    }
}
