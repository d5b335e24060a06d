/*
 * Converts the keywords both, left, none and right to and from Zone values. format reads a Zone's
 * bit code, and parseInto looks the text up in an alphabetical table and writes the matching Zone
 * constant into the first array slot.
 */
package a.a.a.x5.b.a.cssconv;

import app.convert.ArgumentException;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.convert.BitFlags;
import a.a.a.x5.b.a.convert.StringIndexMap;
import app.codes2.Zone;

final class FloatConverter extends KeywordMapperBase {
   /**
    * The table is alphabetical, so a keyword's index here differs from the bit code format uses.
    * For example, "both" is index 0 here but code 2 in format.
    */
   private static final StringIndexMap keywords = new StringIndexMap(new String[]{"both", "left", "none", "right"});

   @Override
   public String format(BitFlags _value) {
      switch(((Zone)_value).getBits()) {
      case 0:
         return "left";
      case 1:
         return "right";
      case 2:
         return "both";
      case 3:
         return "none";
      default:
         throw new ArgumentException("value");
      }
   }

   @Override
   public boolean parseInto(String source, BitFlags[] result) {
      Zone[] results = (Zone[]) result;
      // Unknown text ends in the default branch, which throws ArgumentException instead of
      // returning false.
      switch(keywords.indexOf(StringUtils2.toLowerCurrent(source))) {
      case 0:
         results[0] = Zone.BOTH;
         return true;
      case 1:
         results[0] = Zone.LEFT;
         return true;
      case 2:
         results[0] = Zone.NONE;
         return true;
      case 3:
         results[0] = Zone.RIGHT;
         return true;
      default:
         throw new ArgumentException("value");
      }
   }
}
