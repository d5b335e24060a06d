package font.cache;

import app.geometry.util.ExceptionGuard;
import app.io.files.FileStream;

/**
 * Opens a file stream on the primary font cache path.
 */
final class NormalFontFactory extends ExceptionGuard.ResultAction<FileStream> {
    /**
     * The manager argument is not kept.
     */
    NormalFontFactory(FontManager manager) {/* empty */}

    @Override
    public final Object execute() {
        // Reads the static primary path on each call, not at construction.
        return new FileStream(FontManager.primaryCachePath, 4, 3);
    }
}
