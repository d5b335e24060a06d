/*
 * Evaluates a TrueType font's header flags through isEmpty, which is true only when the header is
 * not default, neither flag 2 nor flag 512 is set, and flag 8 is set or flag 4 is clear.
 */
package app.font.cid;

import font.table.FontFlags;
import font.table.FontUtil;

final class FontPermissionCheck implements Checkable {
    private final font.table.TrueTypeFont font;

    public FontPermissionCheck(font.table.TrueTypeFont font) {
        this.font = font;
    }

    @Override
    public final boolean isEmpty() {

        FontFlags fontHeader = FontUtil.getFontHeader(font);

        boolean result = false;
        if (!fontHeader.isDefault()) {
            if (fontHeader.hasFlag2())
            result = false;
            else
            {
                if (fontHeader.hasFlag512())
                result = false;
                else
                result = fontHeader.hasFlag8()  || !fontHeader.hasFlag4();
            }
        }
        return result;
    }
}
