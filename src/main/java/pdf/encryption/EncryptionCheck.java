/*
 * Returns false for a TrueType font whose header flags are not default and have flag 2 or flag 512
 * set; in every other case, including default flags, it returns true.
 */
package pdf.encryption;

import app.font.cid.Checkable;
import font.table.FontFlags;
import font.table.FontUtil;
import font.table.TrueTypeFont;

final class EncryptionCheck implements Checkable {

    private final TrueTypeFont font;

    public EncryptionCheck(TrueTypeFont font) {
        this.font = font;
    }

    @Override
    public final boolean isEmpty() {
        FontFlags flags = FontUtil.getFontHeader(font);
        if (!flags.isDefault()) {
            if (flags.hasFlag2()) {
                return false;
            }
            if (flags.hasFlag512()) {
                return false;
            }
        }
        return true;
    }
}
