/*
 * Immutable holder of a character, its glyph index, an offset and a length, all fixed in the
 * constructor.
 */
package fenroro;

/**
 * Provides packed information about a glyph.
 */
public class GlyphInfo {

    private final char character;
    private final int index, offset, length;

    /**
     * Creates an immutable package containing information
     * about a glyph.
     *
     */
    public GlyphInfo(char character, int index, int offset, int length) {
        this.character = character;
        this.index = index;
        this.offset = offset;
        this.length = length;
    }

    /**
     * Gets the selected unicode character.
     */
    public final char getCharacter() {
        return character;
    }

    /**
     * Gets the index of the glyph.
     */
    public final int getIndex() {
        return index;
    }

    /**
     * Gets the offset of a glyph.
     */
    public final int getOffset() {
        return offset;
    }
}
