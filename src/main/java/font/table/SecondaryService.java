/*
 * Maps a glyph index to a string id through a table whose position is the glyph index; entry 0 is
 * the SID of .notdef.
 */
package font.table;

/**
 * The predefined ExpertSubset charset of a CFF font (charset id 2): the string id (SID) of each glyph.
 */
final class SecondaryService
{
  /**
   * 87 entries, covering glyph indices 0 to 86.
   */
  private static final int[] SIDS = {
      0, 1, 231, 232, 235, 236, 237, 238, 13, 14, 15, 99, 239, 240, 241, 242, 243, 244, 245, 246,
      247, 248, 27, 28, 249, 250, 251, 253, 254, 255, 256, 257, 258, 259, 260, 261, 262, 263, 264,
      265, 266, 109, 110, 267, 268, 269, 270, 272, 300, 301, 302, 305, 314, 315, 158, 155, 163, 320,
      321, 322, 323, 324, 325, 326, 150, 164, 169, 327, 328, 329, 330, 331, 332, 333, 334, 335, 336,
      337, 338, 339, 340, 341, 342, 343, 344, 345, 346
  };

  /**
   * Gets the SID of the glyph with the given index; glyphs past the end of the charset map to 0 (.notdef).
   */
  public final int map(byte glyphIndex)
  {
    // The mask makes (byte)200 read as 200, which is past the table and gives 0; glyph 1 gives SID
    // 1.
    int i = glyphIndex & 0xFF;
    return i < SIDS.length ? SIDS[i] : 0;
  }
}
