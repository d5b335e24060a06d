package font.cache;

import app.geometry.util.ExceptionGuard;
import app.io.files.FileStream;

/**
 * Opens a file stream on the secondary font cache path.
 */
final class BoldFontFactory extends ExceptionGuard.ResultAction<FileStream> {
    /**
     * The manager argument is not kept.
     */
    BoldFontFactory(FontManager manager) {/* empty */}

    @Override
    public final Object execute() {
        // Reads the static secondary path on each call, not at construction.
        return new FileStream(FontManager.secondaryCachePath, 4, 3);
    }
}
