/*
 * Makes sure a family and style from the cache can be found among the fonts the manager's
 * FontFileLoader has loaded. If findUnloadedFont finds nothing, the font file is copied into
 * tempFontsDir under a fresh GUID name with the original extension, the copy is loaded, and the
 * search is repeated.
 */
package font.cache;

import a.a.a.x5.b.a.array.Guid;
import a.a.a.x5.b.a.array.StringHelper;
import app.io.FileOps;
import app.io.PathUtils;
import a.a.a.x5.b.a.paint.FontFamily;
import app.geometry.util.ExceptionGuard;

final class FontFileEnsure extends ExceptionGuard.ResultAction<Boolean> {
    private FontManager manager;
    private String fontName;

    private int faceIndex;
    private String fontFile;

    FontFileEnsure(FontManager ff, String family, int style, String fontFile) {
        this.manager = ff;
        this.fontName = family;
        this.faceIndex = style;
        this.fontFile = fontFile;
    }

    private Boolean ensureFontFile() {
        FontFamily fnt = manager.findUnloadedFont(fontName, faceIndex);
        boolean success = false;

        if (fnt == null) {
            // copy font file to temp directory
            try {
                String fontTmpFile =
                        PathUtils.joinPaths(FontManager.tempFontsDir,
                                StringHelper.concat(Guid.newGuid(), PathUtils.getExtension(fontFile)));
                if (!FileOps.fileExists(fontTmpFile)) {
                    FileOps.copyFile(fontFile, fontTmpFile, true);
                }

                manager.fontFileLoader.loadFontFile(fontTmpFile);
                fnt = manager.findUnloadedFont(fontName, faceIndex);
            } catch (RuntimeException e) {
                // we cannot load font file to memory
            }
        }
        // success is never set, so the result is true only when a matching font was found before
        // or after loading; a RuntimeException during the copy or load leaves it false.
        return fnt != null ? true : success;
    }

    @Override
    public final Boolean execute() {
        return ensureFontFile();
    }
}
