package a.a.a.x5.b.a.cssconv;

import a.a.a.x5.b.a.array.StringUtils2;
import app.lib.render.css.style.core.codes2.SpeedKind;
import a.a.a.x5.b.a.convert.BitFlags;
import a.a.a.x5.b.a.convert.StringIndexMap;
import app.lib.render.css.style.core.errors.ArgumentException;

/**
 * Converts "slow", "normal" and "fast" to SpeedKind. Keyword index and print ordinal agree,
 * running 0 to 2 in that order.
 */
final class Speed extends KeywordMapperBase {
   private static final StringIndexMap KEYWORDS = new StringIndexMap(new String[]{"slow", "normal", "fast"});

   @Override
   public final String print(BitFlags value) {
      SpeedKind typedValue = (SpeedKind)value;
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
    * Writes value[0], which must be a SpeedKind[]. Mixed case is accepted after lowercasing, and
    * an unknown keyword throws rather than returning false.
    */
   @Override
   public final boolean parse(String input, BitFlags[] value) {
      SpeedKind[] outValue = (SpeedKind[])value;
      input = StringUtils2.toLowerCurrent(input);
      int index = KEYWORDS.indexOf(input);
      switch(index) {
      case 0:
         outValue[0] = SpeedKind.SLOW;
         return true;
      case 1:
         outValue[0] = SpeedKind.NORMAL;
         return true;
      case 2:
         outValue[0] = SpeedKind.FAST;
         return true;
      default:
         throw new ArgumentException("token");
      }
   }
}
