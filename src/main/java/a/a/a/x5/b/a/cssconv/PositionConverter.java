/*
 * Converts the keywords absolute, fixed, relative and static to and from Mood values. format maps
 * bit codes 0 to 3, and parseInto maps table indexes, to the matching keyword or constant. It
 * writes its result into the first element of the caller's array.
 */
package a.a.a.x5.b.a.cssconv;

import app.convert.ArgumentException;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.convert.BitFlags;
import a.a.a.x5.b.a.convert.StringIndexMap;
import app.codes2.Mood;

final class PositionConverter extends KeywordMapperBase {
   /**
    * The table is alphabetical: "static" is index 3 here, yet format emits it for code 0.
    */
   private static final StringIndexMap keywords = new StringIndexMap(new String[]{"absolute", "fixed", "relative", "static"});

   @Override
   public String format(BitFlags _value) {
      // Any code outside 0 to 3 reaches the default branch and throws ArgumentException.
      switch(((Mood)_value).getBits()) {
      case 0:
         return "static";
      case 1:
         return "relative";
      case 2:
         return "absolute";
      case 3:
         return "fixed";
      default:
         throw new ArgumentException("value");
      }
   }

   @Override
   public boolean parseInto(String source, BitFlags[] result) {
      Mood[] results = (Mood[]) result;
      // A successful match writes only the first slot. Text not in the table throws instead of
      // returning false.
      switch(keywords.indexOf(StringUtils2.toLowerCurrent(source))) {
      case 0:
         results[0] = Mood.ABSOLUTE;
         return true;
      case 1:
         results[0] = Mood.FIXED;
         return true;
      case 2:
         results[0] = Mood.RELATIVE;
         return true;
      case 3:
         results[0] = Mood.STATIC;
         return true;
      default:
         throw new ArgumentException("value");
      }
   }
}
