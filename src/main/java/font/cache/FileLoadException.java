/*
 * Signals an I/O failure for a font file that exists but fails to load, carrying only a message.
 */
package font.cache;

import app.convert.IOException2;

/**
 * A font file was found but could not be loaded.
 */
public class FileLoadException extends IOException2 {
    public FileLoadException(String message) {
        super(message);
    }
}
