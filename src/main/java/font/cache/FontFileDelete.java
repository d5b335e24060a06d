/*
 * Deletes the file at the stored path when it exists; FontManager.deleteCacheFile runs it through
 * ExceptionGuard.runOrHandle.
 */
package font.cache;

import app.io.FileOps;
import app.geometry.util.ExceptionGuard;

final class FontFileDelete extends ExceptionGuard.VoidAction {
    private String path;

    FontFileDelete(String path) {
        this.path = path;
    }

    @Override
    public final void execute() {
        if (FileOps.fileExists(path)) {
            FileOps.deleteFile(path);
        }
    }
}
