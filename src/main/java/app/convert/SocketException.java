/*
 * Extends CoreException, so the error code and its hex default message come from there; the
 * no-argument form uses a fixed code.
 */
package app.convert;

/**
 * A socket operation failed with a platform error code.
 */
public class SocketException extends CoreException {
    public SocketException() {
        super(-2147467259);
    }

    public SocketException(int errorCode) {
        super(errorCode);
    }

    public SocketException(int errorCode, String message) {
        super(errorCode, message);
    }
}
