package app.util;

import a.a.a.x5.b.a.array.StringUtils2;

/**
 * Helpers for symbol fonts and legacy font names
 */
public final class SymbolFont   {

  /** Maps a private use character back to its symbol character code */
  public static char mapSymbolChar(char c) {
    if(isPrivateUseChar(c))     {
      // Subtracting 0xF000 maps U+F020 to U+F0FF back to 0x20 to 0xFF. Other characters pass
      // through.
      c -= 61440;
    }
    return c;
  }

  /** Determines if a font family name refers to a symbol font */
  public static boolean isSymbolFont(String pszFamily) {
    // This is a substring match that ignores case, so any family name containing one of these
    // words counts.
    return StringUtils2.indexOfIgnoreCase(pszFamily, "Symbol") >= 0 ||
      StringUtils2.indexOfIgnoreCase(pszFamily, "Webdings") >= 0 ||
      StringUtils2.indexOfIgnoreCase(pszFamily, "Wingdings") >= 0 ||
      StringUtils2.indexOfIgnoreCase(pszFamily, "Dingbats") >= 0;
  }
  
 public static String mapFontName(String arg) {
    String string = arg;
    // Only exact, case-sensitive matches are mapped. Other names, and null, come back unchanged.
    if("Helv".equals(string)) {
      return "Arial";
    }
  
    if("Tms Rmn".equals(string)) {
      return "Times New Roman";
    }
  
    if("MS Serif".equals(string)) {
      return "Times New Roman";
    }
  
    if("MS Sans Serif".equals(string)) {
      return "Microsoft Sans Serif";
    }
  
    if("Courier".equals(string)) {
      return "Courier New";
    }
    return string;
  }

  /** Determines if a character is private use */
  public static boolean isPrivateUseChar(char ch) {
    return ch >= '\uf020' && ch <= '\uf0ff';
  }
  
  /** Converts a character into its private-use equivalent * */
  public static char toPrivateUse(char c) {
    // Adds 0xF000 with no range check, so 0x41 becomes U+F041. Only 0x20 to 0xFF round-trip
    // through mapSymbolChar.
    return (char)(c + 61440);
  }
}
