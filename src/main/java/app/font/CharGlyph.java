/*
 * Immutable value pairing one character with its glyph id and advance width; CharToGlyphMap reads
 * the id and width from it when assigning compact glyph indexes.
 */
package app.font;

public class CharGlyph {
	private final char character;
	private final int glyphId;
	private final int advanceWidth;
	private final int extra;
	
	public CharGlyph(char character, int glyphId, int advanceWidth, int extra) {
		this.character = character;
		this.glyphId = glyphId;
		this.advanceWidth = advanceWidth;
		this.extra = extra;
	}
	
	public char getCharacter() { return this.character; }

	/** getCharacter under the names its other callers use. */
	public char getChar() { return getCharacter(); }

	/**
	 * Same value as getCharacter, under a third name.
	 */
	public char getCharCode() { return getCharacter(); }
	
	public int getGlyphId() { return this.glyphId; }
	
	public int getAdvanceWidth() { return this.advanceWidth; }
}
