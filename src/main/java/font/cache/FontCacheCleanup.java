/*
 * Deletes the font cache file at the stored path through FontManager.deleteCacheFile;
 * readFontCache hands it to ExceptionGuard beside the reader.
 */
package font.cache;

import app.geometry.util.ExceptionGuard;

final class FontCacheCleanup extends ExceptionGuard.VoidAction {
    private String fontName;

    FontCacheCleanup(String fontName) {
        this.fontName = fontName;
    }

    @Override
    public final void execute() {
        FontManager.deleteCacheFile(fontName);
    }
}
