/*
 * Converts the reverse and forward keywords to IndexedKindU values and back; format reads the
 * value's bits as an ordinal, 0 for reverse and 1 for forward, and parseInto lowercases the text
 * and stores the constant for its KEYWORDS index in value[0].
 */
package a.a.a.x5.b.a.cssconv;

import a.a.a.x5.b.a.array.StringUtils2;
import app.codes2.IndexedKindU;
import a.a.a.x5.b.a.convert.BitFlags;
import a.a.a.x5.b.a.convert.StringIndexMap;
import app.convert.ArgumentException;

final class PlayDirection extends KeywordMapperBase {
   private static final StringIndexMap KEYWORDS = new StringIndexMap(new String[]{"reverse", "forward"});

   @Override
   public final String format(BitFlags value) {
      IndexedKindU typedValue = (IndexedKindU)value;
      int ordinal = typedValue.getBits();
      switch(ordinal) {
      case 0:
         return "reverse";
      case 1:
         return "forward";
      default:
         throw new ArgumentException("value");
      }
   }

   /**
    * Input other than the two keywords throws ArgumentException with "token"; the method never
    * returns false.
    */
   @Override
   public final boolean parseInto(String input, BitFlags[] value) {
      IndexedKindU[] outValue = (IndexedKindU[])value;
      input = StringUtils2.toLowerCurrent(input);
      int index = KEYWORDS.indexOf(input);
      switch(index) {
      case 0:
         outValue[0] = IndexedKindU.REVERSE;
         return true;
      case 1:
         outValue[0] = IndexedKindU.FORWARD;
         return true;
      default:
         throw new ArgumentException("token");
      }
   }
}
