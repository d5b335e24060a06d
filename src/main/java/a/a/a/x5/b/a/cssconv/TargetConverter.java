package a.a.a.x5.b.a.cssconv;

import lib.render.html.engine.style.base.errors.ArgumentException;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.convert.BitFlags;
import a.a.a.x5.b.a.convert.StringIndexMap;
import lib.render.html.engine.style.base.codes.TargetValue;

final class TargetConverter extends KeywordMapperBase {
   /**
    * This list is not alphabetical. Its order matches the format bit values, so the parse index
    * and the bit agree for each keyword.
    */
   private static final StringIndexMap keywords = new StringIndexMap(new String[]{"window", "tab", "none"});

   @Override
   public String format(BitFlags _value) {
      switch(((TargetValue)_value).getBits()) {
      case 0:
         return "window";
      case 1:
         return "tab";
      case 2:
         return "none";
      default:
         throw new ArgumentException("value");
      }
   }

   @Override
   public boolean parse(String source, BitFlags[] result) {
      TargetValue[] results = (TargetValue[]) result;
      // Input is lowercased, so matching ignores case. Any index other than 0..2 throws, so false
      // is never returned.
      switch(keywords.indexOf(StringUtils2.toLowerCurrent(source))) {
      case 0:
         results[0] = TargetValue.WINDOW;
         return true;
      case 1:
         results[0] = TargetValue.TAB;
         return true;
      case 2:
         results[0] = TargetValue.NONE;
         return true;
      default:
         throw new ArgumentException("value");
      }
   }
}
