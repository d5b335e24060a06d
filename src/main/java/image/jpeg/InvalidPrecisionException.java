package image.jpeg;

import app.convert.ArgumentException;

/**
 * The bit precision is invalid
 */
public class InvalidPrecisionException extends ArgumentException {
    /**
     * Initialize new instance of the exception
     */
    public InvalidPrecisionException() {
        // The message is fixed; no precision value is passed in.
        super("Current precision value is 0, precision value must equal 16 or 32");
    }
}
