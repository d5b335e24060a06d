/*
 * Converts the ltr and rtl direction keywords to and from CodeSetO3 values; format reads the
 * value's bits as an ordinal, and parseInto lowercases the text before looking it up in KEYWORDS.
 */
package a.a.a.x5.b.a.cssconv;

import a.a.a.x5.b.a.array.StringUtils2;
import app.codes2.CodeSetO3;
import a.a.a.x5.b.a.convert.BitFlags;
import a.a.a.x5.b.a.convert.StringIndexMap;
import app.convert.ArgumentException;

final class Direction extends KeywordMapperBase {
   private static final StringIndexMap KEYWORDS = new StringIndexMap(new String[]{"ltr", "rtl"});

   @Override
   public final String format(BitFlags value) {
      CodeSetO3 typedValue = (CodeSetO3)value;
      int ordinal = typedValue.getBits();
      switch(ordinal) {
      case 0:
         return "ltr";
      case 1:
         return "rtl";
      default:
         throw new ArgumentException("value");
      }
   }

   /**
    * For example "RTL" lowercases to "rtl" at index 1, so value[0] becomes CodeSetO3.RTL; any
    * other text throws ArgumentException with the message "value".
    */
   @Override
   public final boolean parseInto(String input, BitFlags[] value) {
      CodeSetO3[] outValue = (CodeSetO3[])value;
      input = StringUtils2.toLowerCurrent(input);
      int index = KEYWORDS.indexOf(input);
      switch(index) {
      case 0:
         outValue[0] = CodeSetO3.LTR;
         return true;
      case 1:
         outValue[0] = CodeSetO3.RTL;
         return true;
      default:
         throw new ArgumentException("value");
      }
   }
}
