/*
 * Reports an unsupported glyph as a SystemException; without arguments it carries a fixed message
 * naming the type.
 */
package app.convert;

public class UnsupportedGlyphException extends SystemException {
    public UnsupportedGlyphException() {
        super("Exception of type UnsupportedGlyphException was thrown.");
    }

    public UnsupportedGlyphException(String message) {
        super(message);
    }

    public UnsupportedGlyphException(String message, Throwable innerException) {
        super(message, innerException);
    }
}
