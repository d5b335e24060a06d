/*
 * Translates elevation keywords to Slot values and back; format maps bit ordinals 0 to 4 to
 * keyword text, and parseInto lowercases its input, finds its KEYWORDS index and stores the
 * matching Slot in the first element of the caller's array.
 */
package a.a.a.x5.b.a.cssconv;

import a.a.a.x5.b.a.array.StringUtils2;
import app.codes2.Slot;
import a.a.a.x5.b.a.convert.BitFlags;
import a.a.a.x5.b.a.convert.StringIndexMap;
import app.convert.ArgumentException;

final class Elevation extends KeywordMapperBase {
   /**
    * The five keywords sit at the same indices format uses as ordinals, so "higher" is 3 in both
    * directions.
    */
   private static final StringIndexMap KEYWORDS = new StringIndexMap(new String[]{"below", "level", "above", "higher", "lower"});

   @Override
   public final String format(BitFlags value) {
      Slot typedValue = (Slot)value;
      int ordinal = typedValue.getBits();
      switch(ordinal) {
      case 0:
         return "below";
      case 1:
         return "level";
      case 2:
         return "above";
      case 3:
         return "higher";
      case 4:
         return "lower";
      default:
         throw new ArgumentException("value");
      }
   }

   /**
    * Unmatched input throws ArgumentException with "token" as its message, while a bad ordinal in
    * format uses "value"; "Lower" succeeds as index 4.
    */
   @Override
   public final boolean parseInto(String input, BitFlags[] value) {
      Slot[] outValue = (Slot[])value;
      input = StringUtils2.toLowerCurrent(input);
      int index = KEYWORDS.indexOf(input);
      switch(index) {
      case 0:
         outValue[0] = Slot.BELOW;
         return true;
      case 1:
         outValue[0] = Slot.LEVEL;
         return true;
      case 2:
         outValue[0] = Slot.ABOVE;
         return true;
      case 3:
         outValue[0] = Slot.HIGHER;
         return true;
      case 4:
         outValue[0] = Slot.LOWER;
         return true;
      default:
         throw new ArgumentException("token");
      }
   }
}
