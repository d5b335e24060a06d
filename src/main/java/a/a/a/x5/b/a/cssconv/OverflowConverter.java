package a.a.a.x5.b.a.cssconv;

import lib.render.html.engine.style.base.errors.ArgumentException;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.convert.BitFlags;
import a.a.a.x5.b.a.convert.StringIndexMap;
import lib.render.html.engine.style.base.codes.OverflowValue;

final class OverflowConverter extends KeywordMapperBase {
   /**
    * This list is alphabetical, so parse index 0 is auto while format bit 0 is visible. Parse and
    * format cases must not be matched up by number.
    */
   private static final StringIndexMap keywords = new StringIndexMap(new String[]{"auto", "hidden", "scroll", "visible"});

   @Override
   public String format(BitFlags _value) {
      switch(((OverflowValue)_value).getBits()) {
      case 0:
         return "visible";
      case 1:
         return "hidden";
      case 2:
         return "scroll";
      case 3:
         return "auto";
      default:
         throw new ArgumentException("value");
      }
   }

   @Override
   public boolean parse(String source, BitFlags[] result) {
      OverflowValue[] results = (OverflowValue[]) result;
      // Input is lowercased first. Any index outside 0..3 throws rather than returning false, and
      // only results[0] is written.
      switch(keywords.indexOf(StringUtils2.toLowerCurrent(source))) {
      case 0:
         results[0] = OverflowValue.AUTO;
         return true;
      case 1:
         results[0] = OverflowValue.HIDDEN;
         return true;
      case 2:
         results[0] = OverflowValue.SCROLL;
         return true;
      case 3:
         results[0] = OverflowValue.VISIBLE;
         return true;
      default:
         throw new ArgumentException("value");
      }
   }
}
