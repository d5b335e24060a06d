/*
 * Holds a font file together with the family name and style bits parsed from it; all three are
 * fixed at construction. Only getPanoseData touches the file again, reopening it on every call
 * through Header.readTableBytes.
 */
package fenroro;

/**
 * A font found in a font source: the file that holds it and the names read from it.
 */
public class FontHandle {

    private final BitStream file;
    private final String familyName;
    private final int style;

    public FontHandle(BitStream file, String familyName, int style) {
        this.file = file;
        this.familyName = familyName;
        this.style = style;
    }

    /** The font file. */
    public final BitStream getFile() {
        return file;
    }

    /** The family name read from the font. */
    public final String getFamilyName() {
        return familyName;
    }

    /** The style of the font: 1 bold, 2 italic, 3 both, 0 regular. */
    public final int getStyle() {
        return style;
    }

    /**
     * The 10 PANOSE bytes of the face's OS/2 table (at offset 32); 10 zero bytes when the font has
     * no OS/2 table or cannot be read.
     */
    public final byte[] getPanoseData() {
        // A short or missing OS/2 table, or an unreadable file, gives null here and so ten zero
        // bytes; every call returns a new array.
        byte[] panose = Header.readTableBytes(file, 0x4F532F32, 32, 10); // 'OS/2'
        return panose != null ? panose : new byte[10];
    }
}
