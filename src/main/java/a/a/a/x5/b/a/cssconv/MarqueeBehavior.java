/*
 * Converts the marquee behaviour keywords scroll, slide and alternate to CodeSetQ2 values and
 * back; format reads the value's bits as an ordinal, and parseInto lowercases the input and stores
 * the constant for its KEYWORDS index in value[0].
 */
package a.a.a.x5.b.a.cssconv;

import a.a.a.x5.b.a.array.StringUtils2;
import app.codes2.CodeSetQ2;
import a.a.a.x5.b.a.convert.BitFlags;
import a.a.a.x5.b.a.convert.StringIndexMap;
import app.convert.ArgumentException;

final class MarqueeBehavior extends KeywordMapperBase {
   private static final StringIndexMap KEYWORDS = new StringIndexMap(new String[]{"scroll", "slide", "alternate"});

   @Override
   public final String format(BitFlags value) {
      CodeSetQ2 typedValue = (CodeSetQ2)value;
      int ordinal = typedValue.getBits();
      switch(ordinal) {
      case 0:
         return "scroll";
      case 1:
         return "slide";
      case 2:
         return "alternate";
      default:
         throw new ArgumentException("value");
      }
   }

   /**
    * "Alternate" lowercases to index 2 and yields CodeSetQ2.ALTERNATE; input outside the table
    * throws ArgumentException with "token" rather than returning false.
    */
   @Override
   public final boolean parseInto(String input, BitFlags[] value) {
      CodeSetQ2[] outValue = (CodeSetQ2[])value;
      input = StringUtils2.toLowerCurrent(input);
      int index = KEYWORDS.indexOf(input);
      switch(index) {
      case 0:
         outValue[0] = CodeSetQ2.SCROLL;
         return true;
      case 1:
         outValue[0] = CodeSetQ2.SLIDE;
         return true;
      case 2:
         outValue[0] = CodeSetQ2.ALTERNATE;
         return true;
      default:
         throw new ArgumentException("token");
      }
   }
}
