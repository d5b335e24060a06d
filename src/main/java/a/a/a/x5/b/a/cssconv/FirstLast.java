/*
 * Converts the start, first and last keywords to CodeSetL1 values and back; format switches on the
 * value's bits, and parseInto lowercases the text, looks up its KEYWORDS index and writes the
 * constant into value[0].
 */
package a.a.a.x5.b.a.cssconv;

import a.a.a.x5.b.a.array.StringUtils2;
import app.codes2.CodeSetL1;
import a.a.a.x5.b.a.convert.BitFlags;
import a.a.a.x5.b.a.convert.StringIndexMap;
import app.convert.ArgumentException;

final class FirstLast extends KeywordMapperBase {
   private static final StringIndexMap KEYWORDS = new StringIndexMap(new String[]{"start", "first", "last"});

   @Override
   public final String format(BitFlags value) {
      CodeSetL1 typedValue = (CodeSetL1)value;
      int ordinal = typedValue.getBits();
      switch(ordinal) {
      case 0:
         return "start";
      case 1:
         return "first";
      case 2:
         return "last";
      default:
         throw new ArgumentException("value");
      }
   }

   /**
    * The value array needs at least one slot; "First" becomes "first" at index 1, giving
    * CodeSetL1.FIRST, and unknown text throws ArgumentException.
    */
   @Override
   public final boolean parseInto(String input, BitFlags[] value) {
      CodeSetL1[] outValue = (CodeSetL1[])value;
      input = StringUtils2.toLowerCurrent(input);
      int index = KEYWORDS.indexOf(input);
      switch(index) {
      case 0:
         outValue[0] = CodeSetL1.START;
         return true;
      case 1:
         outValue[0] = CodeSetL1.FIRST;
         return true;
      case 2:
         outValue[0] = CodeSetL1.LAST;
         return true;
      default:
         throw new ArgumentException("token");
      }
   }
}
