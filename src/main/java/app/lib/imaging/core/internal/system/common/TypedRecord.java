/*
 * Extends SystemException with the three usual constructors and adds no state of its own.
 */
package app.lib.imaging.core.internal.system.common;

/**
 * The base of the imaging layer's small error types (the runtime shims, the ICC tag errors): an
 * unchecked exception with an optional message.
 */
public class TypedRecord extends app.convert.SystemException {
    public TypedRecord() {
        // Even the no-argument form carries a fixed message that names the type.
        super("Exception of type TypedRecord was thrown.");
    }

    public TypedRecord(String message) {
        super(message);
    }

    public TypedRecord(String message, Throwable innerException) {
        super(message, innerException);
    }
}
