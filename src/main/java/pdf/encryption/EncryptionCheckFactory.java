/*
 * Chooses a Checkable for a font. A TrueType program gets an EncryptionCheck that reads its header
 * flags, and anything else gets an AcceptAllFilter.
 */
package pdf.encryption;

import app.font.cid.AcceptAllFilter;
import app.font.cid.Checkable;
import app.font.cid.PdfFont;
import app.value.ValueConverter;
import font.table.FontProgram;
import font.table.TrueTypeFont;

public class EncryptionCheckFactory {

    public static Checkable createEncryptionCheck(FontProgram fontProgram) {
        if (ValueConverter.isInstanceOf(fontProgram, TrueTypeFont.class)) {
            return new EncryptionCheck(ValueConverter.coerceTo(fontProgram, TrueTypeFont.class));
        }
        return new AcceptAllFilter();
    }

    /**
     * Same choice as above, but it tests the PdfFont's CID font; a null font throws
     * NullPointerException.
     */
    public static Checkable createEncryptionCheckForDocument(PdfFont font) {
        if (ValueConverter.isInstanceOf(font.getCidFont(), TrueTypeFont.class)) {
            return new EncryptionCheck(ValueConverter.coerceTo(font.getCidFont(), TrueTypeFont.class));
        }
        return new AcceptAllFilter();
    }
}
