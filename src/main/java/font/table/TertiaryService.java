/*
 * Maps a glyph index byte to its SID under the predefined charset; indexes past the table's end
 * fall back to 0.
 */
package font.table;

/**
 * The predefined ISOAdobe charset of a CFF font (charset id 0): glyph i has SID i, for the 229 glyphs
 * .notdef through zcaron.
 */
final class TertiaryService
{
  /**
   * Gets the SID of the glyph with the given index; glyphs past zcaron map to 0 (.notdef).
   */
  public final int map(byte glyphIndex)
  {
    // Masking with 0xFF reads the byte as 0..255, so a byte of -1 becomes 255 and then SID 0.
    int i = glyphIndex & 0xFF;
    return i < 229 ? i : 0;
  }
}
