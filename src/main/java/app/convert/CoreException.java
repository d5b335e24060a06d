/*
 * Carries a platform error code beside the message, and both getters return the same stored code.
 */
package app.convert;

/**
 * An error reported by the platform with a numeric error code (as Win32Exception).
 */
public class CoreException extends SystemException {
    private final int errorCode;

    public CoreException(int errorCode) {
        // toHexString gives the unsigned two's-complement digits in lower case, so 255 reads
        // (0xff) and -1 reads (0xffffffff).
        this(errorCode, "Unknown error (0x" + Integer.toHexString(errorCode) + ")");
    }

    public CoreException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getNativeErrorCode() {
        return errorCode;
    }
}
