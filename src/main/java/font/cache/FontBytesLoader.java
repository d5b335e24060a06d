package font.cache;

import app.geometry.util.ExceptionGuard;
import app.io.FileOps;

/**
 * Loads the bytes of a font file.
 */
final class FontBytesLoader extends ExceptionGuard.ResultAction<byte[]> {
    /**
     * The font path to attempt to load the font from.
     */
    private String fontPath;

    /**
     * The manager argument is not kept; only the path is stored.
     */
    FontBytesLoader(FontManager manager, String fontPath) {
        this.fontPath = fontPath;
    }

    /**
     * Reads all bytes from a file (font).
     */
    @Override
    public final Object execute() {
        // The whole file is returned as one byte array held in memory.
        return FileOps.readAllBytes(this.fontPath);
    }
}
