/*
 * Maps box keywords to CodeSetK3 values and back: format switches on getBits, and parseInto
 * lowercases the input, looks up its index in KEYWORDS and stores the matching CodeSetK3 constant
 * in value[0].
 */
package a.a.a.x5.b.a.cssconv;

import a.a.a.x5.b.a.array.StringUtils2;
import app.codes2.CodeSetK3;
import a.a.a.x5.b.a.convert.BitFlags;
import a.a.a.x5.b.a.convert.StringIndexMap;
import app.convert.ArgumentException;

final class BoxType extends KeywordMapperBase {
   /**
    * Order here is border-box, padding-box, content-box, the reverse of the BoxSizing table, and
    * it matches this class's own format ordinals.
    */
   private static final StringIndexMap KEYWORDS = new StringIndexMap(new String[]{"border-box", "padding-box", "content-box"});

   @Override
   public final String format(BitFlags value) {
      CodeSetK3 typedValue = (CodeSetK3)value;
      int ordinal = typedValue.getBits();
      switch(ordinal) {
      case 0:
         return "border-box";
      case 1:
         return "padding-box";
      case 2:
         return "content-box";
      default:
         throw new ArgumentException("value");
      }
   }

   /**
    * Any input outside the three keywords, after lowercasing, reaches the default branch and
    * throws ArgumentException; the method never returns false.
    */
   @Override
   public final boolean parseInto(String input, BitFlags[] value) {
      CodeSetK3[] outValue = (CodeSetK3[])value;
      input = StringUtils2.toLowerCurrent(input);
      int index = KEYWORDS.indexOf(input);
      switch(index) {
      case 0:
         outValue[0] = CodeSetK3.BORDER_BOX;
         return true;
      case 1:
         outValue[0] = CodeSetK3.PADDING_BOX;
         return true;
      case 2:
         outValue[0] = CodeSetK3.CONTENT_BOX;
         return true;
      default:
         throw new ArgumentException("value");
      }
   }
}
