/*
 * Converts the collapse, preserve and preserve-breaks keywords to IndexedKindZ0 values and back;
 * format switches on the value's bit ordinal, and parseInto lowercases the input, looks up its
 * KEYWORDS index and writes the constant into value[0].
 */
package a.a.a.x5.b.a.cssconv;

import a.a.a.x5.b.a.array.StringUtils2;
import app.codes2.IndexedKindZ0;
import a.a.a.x5.b.a.convert.BitFlags;
import a.a.a.x5.b.a.convert.StringIndexMap;
import app.convert.ArgumentException;

final class WhiteSpace extends KeywordMapperBase {
   /**
    * Table order equals the format ordinals, with preserve at 1 and preserve-breaks at 2 as
    * separate entries.
    */
   private static final StringIndexMap KEYWORDS = new StringIndexMap(new String[]{"collapse", "preserve", "preserve-breaks"});

   @Override
   public final String format(BitFlags value) {
      IndexedKindZ0 typedValue = (IndexedKindZ0)value;
      int ordinal = typedValue.getBits();
      switch(ordinal) {
      case 0:
         return "collapse";
      case 1:
         return "preserve";
      case 2:
         return "preserve-breaks";
      default:
         throw new ArgumentException("value");
      }
   }

   /**
    * "PRESERVE-BREAKS" becomes index 2 and IndexedKindZ0.PRESERVE_BREAKS; unmatched text throws
    * ArgumentException instead of returning false.
    */
   @Override
   public final boolean parseInto(String input, BitFlags[] value) {
      IndexedKindZ0[] outValue = (IndexedKindZ0[])value;
      input = StringUtils2.toLowerCurrent(input);
      int index = KEYWORDS.indexOf(input);
      switch(index) {
      case 0:
         outValue[0] = IndexedKindZ0.COLLAPSE;
         return true;
      case 1:
         outValue[0] = IndexedKindZ0.PRESERVE;
         return true;
      case 2:
         outValue[0] = IndexedKindZ0.PRESERVE_BREAKS;
         return true;
      default:
         throw new ArgumentException("value");
      }
   }
}
