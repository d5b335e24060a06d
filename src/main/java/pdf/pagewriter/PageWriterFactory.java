/*
 * Hands out a PdfPageWriter for an XRefTable; the static block creates a StringIndex of font
 * subtype names and keeps no reference to it.
 */
package pdf.pagewriter;

import app.value.StringIndex;
import pdf.xref.registry.XRefTable;

public class PageWriterFactory {
    static {
        new StringIndex("Type0", "Type1", "Type3", "TrueType", "CIDFontType0", "CIDFontType2");
    }

    public static PageWriter createPageWriter(XRefTable settings) {
        return new PdfPageWriter(settings);
    }
}
