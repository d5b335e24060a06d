/*
 * Static character helpers that classify UTF-16 chars in a numbered category scheme and change
 * their case. Every category test goes through getCategory, which passes Character.getType to
 * categoryIndex. The String-and-index forms run checkIndex first and, above U+00FF, classify a
 * whole code point. Case changes use Java's locale-independent Character methods, or the text info
 * of a Locale2, which the current-culture forms take from Locale2.getCurrentCulture().
 */
package a.a.a.x5.b.a.array;
import app.core.lib.runtime.compat.system.array.StringUtil;

import a.a.a.x5.b.a.calendar.Locale2;
import app.convert.NullArgumentException;
import app.convert.ArgumentOutOfRangeException;

public final class CharHelper2 {
   public static char toLowerCulture(char c, Locale2 culture) {
      if(culture == null) {
         throw new NullArgumentException("culture");
      } else {
         return culture.getTextInfo().toLower(c);
      }
   }

   public static String toStringWithContext(char c, ParseContext context) {
      // The context argument is ignored; the result is the one-character string from toStringOf.
      return toStringOf(c);
   }

   /** The .NET ParagraphSeparator category (13): U+2029. */
   public static boolean isParagraphSeparator(char c) {
      return Character.getType(c) == Character.PARAGRAPH_SEPARATOR;
   }

   public static boolean isLowSurrogate(char c) {
      return c >= '\udc00' && c <= '\udfff';
   }

   public static boolean isSurrogate(char c) {
      return c >= '\ud800' && c <= '\udfff';
   }

   public static boolean isUpperCase(char c) {
      // Category 0 is Character.UPPERCASE_LETTER after mapping, so titlecase letters (category 2)
      // do not count.
      return getCategory(c) == 0;
   }

   public static boolean isWhiteSpace(char c) {
      // Below U+1680 a fixed set counts: space, the controls U+0009 to U+000D, U+0085 and U+00A0.
      // From U+1680 up, categories 11 to 13 count (space, line and paragraph separators), except
      // U+200B.
      if(c < 5760) {
         return c == ' ' || c >= '\t' && c <= '\r' || c == 133 || c == 160;
      } else {
         int category = getCategory(c);
         return category > 10 && category <= 13 && c != 8203;
      }
   }

   public static char toLowerCurrent(char c) {
      return toLowerCulture(c, Locale2.getCurrentCulture());
   }

   public static boolean isWhiteSpaceAt(String s, int index) {
      checkIndex(s, index);
      return isWhiteSpace(s.charAt(index));
   }

   public static char toLowerInvariant(char c) {
      return Character.toLowerCase(c);
   }

   public static char toUpperCulture(char c, Locale2 culture) {
      if(culture == null) {
         throw new NullArgumentException("culture");
      } else {
         return culture.getTextInfo().toUpper(c);
      }
   }

   // Maps a Character.getType value to the category numbering used by getCategory.
   private static int categoryIndex(int type) {
      // Java type numbers map onto the .NET UnicodeCategory order. Letter types 1-5 become 0-4,
      // the mark types 7 and 8 trade places, and types 18-23 and 29-30 are reordered. UNASSIGNED
      // (0), the unused 17 and any other value fall to 29.
      switch(type) {
      case 1:
         return 0;
      case 2:
         return 1;
      case 3:
         return 2;
      case 4:
         return 3;
      case 5:
         return 4;
      case 6:
         return 5;
      case 7:
         return 7;
      case 8:
         return 6;
      case 9:
         return 8;
      case 10:
         return 9;
      case 11:
         return 10;
      case 12:
         return 11;
      case 13:
         return 12;
      case 14:
         return 13;
      case 15:
         return 14;
      case 16:
         return 15;
      case 17:
      default:
         return 29;
      case 18:
         return 17;
      case 19:
         return 16;
      case 20:
         return 19;
      case 21:
         return 20;
      case 22:
         return 21;
      case 23:
         return 18;
      case 24:
         return 24;
      case 25:
         return 25;
      case 26:
         return 26;
      case 27:
         return 27;
      case 28:
         return 28;
      case 29:
         return 22;
      case 30:
         return 23;
      }
   }

   public static String toStringOf(char c) {
      return StringUtil.repeatChar(c, 1);
   }

   public static char toUpperCurrent(char c) {
      return toUpperCulture(c, Locale2.getCurrentCulture());
   }

   public static char toUpperInvariant(char c) {
      return Character.toUpperCase(c);
   }

   public static int getCategory(char c) {
      return categoryIndex(Character.getType(c));
   }

   public static int getCategoryAt(String s, int index) {
      checkIndex(s, index);
      // A char above U+00FF is classified by the code point at index, so a surrogate pair reports
      // its supplementary character's category instead of SURROGATE.
      return (s.charAt(index) > 255) ? categoryIndex(Character.getType(Character.codePointAt(s, index))) : getCategory(s.charAt(index));
   }

   public static boolean equalsChar(char c, char other) {
      return c == other;
   }

   /**
    * s must be non-null and 0 <= index < s.length(); otherwise NullArgumentException or
    * ArgumentOutOfRangeException is thrown.
    */
   private static void checkIndex(String s, int index) {
      if(s == null) {
         throw new NullArgumentException("s");
      } else if(index < 0 || index >= s.length()) {
         throw new ArgumentOutOfRangeException("The value of index is less than zero, or greater than or equal to the length of s.");
      }
   }

   public static boolean isControl(char c) {
      return getCategory(c) == 14;
   }

   public static boolean isSurrogatePair(char highSurrogate, char lowSurrogate) {
      // Order matters: the first char must be high (D800-DBFF) and the second low (DC00-DFFF).
      return highSurrogate >= '\ud800' && highSurrogate <= '\udbff' && lowSurrogate >= '\udc00' && lowSurrogate <= '\udfff';
   }

   public static boolean isDigit(char c) {
      // Category 8 is DECIMAL_DIGIT_NUMBER, so any Unicode decimal digit counts, not only 0-9.
      return getCategory(c) == 8;
   }

   public static boolean isDigitAt(String s, int index) {
      return getCategoryAt(s, index) == 8;
   }

   public static boolean isHighSurrogate(char c) {
      return c >= '\ud800' && c <= '\udbff';
   }

   public static boolean isLetter(char c) {
      return getCategory(c) <= 4;
   }

   public static boolean isLetterOrDigit(char c) {
      int cat = getCategory(c);
      return cat <= 4 || cat == 8;
   }

   public static boolean isLowerCase(char c) {
      return getCategory(c) == 1;
   }
}
