/*
 * Argument exception for out-of-range values that can also record the offending value and report
 * it in the message.
 */
package app.convert;
import app.core.lib.runtime.compat.system.array.StringUtil;

public class ArgumentOutOfRangeException extends ArgumentException {
    private Object actualValue;

    public ArgumentOutOfRangeException() {
        super("Specified argument was out of the range of valid values.");
    }

    public ArgumentOutOfRangeException(String paramName) {
        super("Specified argument was out of the range of valid values.", paramName);
    }

    public ArgumentOutOfRangeException(String paramName, String message) {
        super(message, paramName);
    }

    public ArgumentOutOfRangeException(String paramName, Object actualValue, String message) {
        super(message, paramName);
        this.actualValue = actualValue;
    }

    public ArgumentOutOfRangeException(String message, Throwable innerException) {
        super(message, innerException);
    }

    @Override
    public String getMessage() {
        // The parent message already includes any parameter name, so ("index", 5, "Too big")
        // yields "Too big\nParameter name: index\nActual value was 5."; with no actual value the
        // parent text is returned as it is.
        if (this.actualValue == null) {
            return super.getMessage();
        }
        String temp = StringUtil.format("Actual value was {0}.", this.actualValue);
        if (super.getMessage() == null) {
            return temp;
        }
        return super.getMessage() + "\n" + temp;
    }
}
