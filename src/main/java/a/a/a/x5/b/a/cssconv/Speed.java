/*
 * Converts the slow, normal and fast keywords to IndexedKindS values and back; format switches on
 * the value's bits, and parseInto lowercases its input, looks up the KEYWORDS index and writes the
 * matching constant into the first array slot.
 */
package a.a.a.x5.b.a.cssconv;

import a.a.a.x5.b.a.array.StringUtils2;
import app.codes2.IndexedKindS;
import a.a.a.x5.b.a.convert.BitFlags;
import a.a.a.x5.b.a.convert.StringIndexMap;
import app.convert.ArgumentException;

final class Speed extends KeywordMapperBase {
   private static final StringIndexMap KEYWORDS = new StringIndexMap(new String[]{"slow", "normal", "fast"});

   @Override
   public final String format(BitFlags value) {
      IndexedKindS typedValue = (IndexedKindS)value;
      int ordinal = typedValue.getBits();
      switch(ordinal) {
      case 0:
         return "slow";
      case 1:
         return "normal";
      case 2:
         return "fast";
      default:
         throw new ArgumentException("value");
      }
   }

   /**
    * "FAST" lowercases to "fast" at index 2, giving IndexedKindS.FAST; any other text throws
    * ArgumentException with the message "token".
    */
   @Override
   public final boolean parseInto(String input, BitFlags[] value) {
      IndexedKindS[] outValue = (IndexedKindS[])value;
      input = StringUtils2.toLowerCurrent(input);
      int index = KEYWORDS.indexOf(input);
      switch(index) {
      case 0:
         outValue[0] = IndexedKindS.SLOW;
         return true;
      case 1:
         outValue[0] = IndexedKindS.NORMAL;
         return true;
      case 2:
         outValue[0] = IndexedKindS.FAST;
         return true;
      default:
         throw new ArgumentException("token");
      }
   }
}
