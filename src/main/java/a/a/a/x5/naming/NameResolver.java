/*
 * Picks a display name for a PDF font by trying three sources in turn: the descriptor name, then
 * the encoding name, then the CID font's full name.
 */
package a.a.a.x5.naming;

import a.a.a.v5.pdfobject.Named;
import app.core.lib.runtime.compat.system.array.StringUtil;
import app.font.cid.PdfFont;
import font.table.FontProgram;

public class NameResolver {
    NameResolver() {
    }

    /**
     * @param font PDF font object.
     * @return font name or empty string.
     */
    public String resolveName(PdfFont font) {
        // A null font fails here, since a method is called on it.
        Named baseFont = font.getDescriptorType();
        if (baseFont != null && !StringUtil.isNullOrEmpty(baseFont.getName())) {
            return baseFont.getName();
        }
        // fallback
        if (!StringUtil.isNullOrEmpty(font.getEncodingName())) {
            return font.getEncodingName();
        }
        // Last source, tried only when both earlier names are null or empty.
        FontProgram cidFont = font.getCidFont();
        if (cidFont != null && !StringUtil.isNullOrEmpty(cidFont.getFullName())) {
            return cidFont.getFullName();
        }
        // Reached when all three sources are absent or empty.
        return "";
    }
}
