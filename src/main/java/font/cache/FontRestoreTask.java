/*
 * Runs for each face of a font file that is no longer in the scanned folders. If the loader still
 * holds a matching family and style, the face is recorded in owner's excludedFonts under its
 * family name, which makes findUnloadedFont skip that family from then on, and the family is
 * reset.
 */
package font.cache;

import a.a.a.x5.b.a.paint.FontFamily;
import app.geometry.util.ExceptionGuard;

final class FontRestoreTask extends ExceptionGuard.VoidAction {
    private FontManager manager;
    private String fontName;
    private int faceIndex;
    private FontManager owner;
    private FontInfo font;

    FontRestoreTask(FontManager owner, String family, int style, FontManager ff, FontInfo font2) {
        this.manager = owner;
        this.fontName = family;
        this.faceIndex = style;
        this.owner = ff;
        this.font = font2;

    }

    @Override
    public final void execute() {
        FontFamily fnt = manager.findUnloadedFont(fontName, faceIndex);
        if (fnt != null) {
            owner.excludedFonts.add(font.getFamilyName(), font);
            fnt.reset();
        }
    }
}
