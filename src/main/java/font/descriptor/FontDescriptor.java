/*
 * Holds a font's descriptive attributes: names, encoding, weight, size and style flags. Size is
 * given at construction, and the setters assign only when the value changes. setFlags unpacks one
 * byte into the italic, fixed-pitch and class flags. The class flags are only ever turned on, so
 * they accumulate over calls.
 */
package font.descriptor;

import a.a.a.x5.b.a.array.StringUtils2;

public class FontDescriptor {
    private String baseFont;
    private String fontFamily;
    private String encoding;
    private int weight;
    private int size;
    private boolean italic;
    private boolean fixedPitch;
    private boolean serif;
    private boolean symbolic;
    private boolean scripted;

    /**
     * Only the size is set here; strings start null, weight at zero and every flag false.
     */
    public FontDescriptor(int fontSize) {
        if (this.size != fontSize) {
            this.size = fontSize;
        }
    }

    // bit 7: italic, bit 6: fixed pitch, low two bits: font class
    public final void setFlags(byte flags) {
        // Masking the widened byte still gives 128 when bit 7 is set, so 0xC1 makes italic true,
        // and its bit 6 makes fixed pitch true.
        boolean flagState = (flags & 128) > 0;
        if (italic != flagState) {
            italic = flagState;
        }
        flagState = (flags & 64) > 0;
        if (fixedPitch != flagState) {
            fixedPitch = flagState;
        }
        // For 0xC1, 0xC1 & 3 = 1 picks symbolic; classes 0 and 3 both pick serif.
        switch (flags & 3) {
            case 1:
                if (!symbolic) {
                    symbolic = true;
                    return;
                }
                break;
            case 2:
                if (!scripted) {
                    scripted = true;
                    return;
                }
                break;
            case 0:
            case 3:
                if (!serif) {
                    serif = true;
                    return;
                }
        }
    }

    public final void setWeight(int fontWeight) {
        if (this.weight != fontWeight) {
            this.weight = fontWeight;
        }
    }

    public final void setBaseFont(String fontName) {
        if (!StringUtils2.equalsNullSafe(baseFont, fontName)) {
            baseFont = fontName;
        }
    }

    public final boolean isSymbolic() {
        return symbolic;
    }

    public final void setFontFamily(String fontFamily) {
        if (!StringUtils2.equalsNullSafe(this.fontFamily, fontFamily)) {
            this.fontFamily = fontFamily;
        }
    }

    public final void setEncoding(String fontEncoding) {
        if (!StringUtils2.equalsNullSafe(encoding, fontEncoding)) {
            encoding = fontEncoding;
        }
    }

    public final String getBaseFont() {
        return baseFont;
    }

    public final int getSize() {
        return size;
    }

    public final boolean isItalic() {
        return italic;
    }

    public final boolean isFixedPitch() {
        return fixedPitch;
    }
}
