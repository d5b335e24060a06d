package a.a.a.x5.b.a.cssconv;

import a.a.a.x5.b.a.array.StringUtils2;
import app.lib.render.css.style.core.codes2.DirectionKind;
import a.a.a.x5.b.a.convert.BitFlags;
import a.a.a.x5.b.a.convert.StringIndexMap;
import app.lib.render.css.style.core.errors.ArgumentException;

/**
 * Converts "ltr" and "rtl" to DirectionKind. Keyword index and print ordinal match: 0 is "ltr" and
 * 1 is "rtl".
 */
final class Direction extends KeywordMapperBase {
   private static final StringIndexMap KEYWORDS = new StringIndexMap(new String[]{"ltr", "rtl"});

   @Override
   public final String print(BitFlags value) {
      DirectionKind typedValue = (DirectionKind)value;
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
    * Matching ignores case after lowercasing. Anything other than the two keywords throws
    * ArgumentException, and value must be a DirectionKind[].
    */
   @Override
   public final boolean parse(String input, BitFlags[] value) {
      DirectionKind[] outValue = (DirectionKind[])value;
      input = StringUtils2.toLowerCurrent(input);
      int index = KEYWORDS.indexOf(input);
      switch(index) {
      case 0:
         outValue[0] = DirectionKind.LTR;
         return true;
      case 1:
         outValue[0] = DirectionKind.RTL;
         return true;
      default:
         throw new ArgumentException("value");
      }
   }
}
