/*
 * Converts the auto and fixed table layout keywords to IndexedKindX0 values and back; format reads
 * the value's bits as an ordinal, and parseInto lowercases the input, finds its KEYWORDS index and
 * stores the constant in value[0].
 */
package a.a.a.x5.b.a.cssconv;

import a.a.a.x5.b.a.array.StringUtils2;
import app.codes2.IndexedKindX0;
import a.a.a.x5.b.a.convert.BitFlags;
import a.a.a.x5.b.a.convert.StringIndexMap;
import app.convert.ArgumentException;

final class TableLayout extends KeywordMapperBase {
   // keyword order is the reverse of the ordinals: "fixed" is ordinal 0
   private static final StringIndexMap KEYWORDS = new StringIndexMap(new String[]{"auto", "fixed"});

   @Override
   public final String format(BitFlags value) {
      IndexedKindX0 typedValue = (IndexedKindX0)value;
      int ordinal = typedValue.getBits();
      switch(ordinal) {
      case 0:
         return "fixed";
      case 1:
         return "auto";
      default:
         throw new ArgumentException("value");
      }
   }

   /**
    * The index switch follows table order, not ordinals: "Auto" lowercases to index 0 and gives
    * IndexedKindX0.AUTO, which format lists under ordinal 1; unknown text throws
    * ArgumentException.
    */
   @Override
   public final boolean parseInto(String input, BitFlags[] value) {
      IndexedKindX0[] outValue = (IndexedKindX0[])value;
      input = StringUtils2.toLowerCurrent(input);
      int index = KEYWORDS.indexOf(input);
      switch(index) {
      case 0:
         outValue[0] = IndexedKindX0.AUTO;
         return true;
      case 1:
         outValue[0] = IndexedKindX0.FIXED;
         return true;
      default:
         throw new ArgumentException("value");
      }
   }
}
