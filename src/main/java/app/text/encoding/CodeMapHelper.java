/*
 * Static lookups between a code map's codes and characters by way of glyph names. forward reads
 * byCode and then GlyphNameTable; reverse walks GlyphNameTable's names for a character against
 * byName.
 */
package app.text.encoding;

import pdf.lib.core.base.text.encoding.cmap.GlyphNameTable;

/**
 * Turns a code of a code map into its character and back, through the glyph name the map holds
 * for it and the Adobe Glyph List. A code or character the map (or the list) does not know comes
 * back unchanged.
 */
final class CodeMapHelper {
  private CodeMapHelper() {
  }

  public static char forward(char code, CodeMapBase map) {
    Object name = map.byCode.get((int) code);
    if (name == null)
      return code;
    char ch = GlyphNameTable.unicodeOf(name.toString());
    // A '\0' from the table counts as no character, so the code itself is returned.
    return ch == '\0' ? code : ch;
  }

  public static int reverse(char ch, CodeMapBase map) {
    int count = GlyphNameTable.countNames(ch);
    for (int i = 0; i < count; i++) {
      Object code = map.byName.get(GlyphNameTable.nameAt(ch, i));
      if (code != null)
        return ((Number) code).intValue();
    }
    // The first name the map has a code for wins; with none, the character's own value serves as
    // its code.
    return ch;
  }
}
