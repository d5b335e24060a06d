/*
 * Converts the keywords window, tab and none to and from IndexedKindT0 values. format maps bit
 * codes 0 to 2 to keywords, and parseInto maps the text's table index to a constant stored in the
 * first array slot.
 */
package a.a.a.x5.b.a.cssconv;

import app.convert.ArgumentException;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.convert.BitFlags;
import a.a.a.x5.b.a.convert.StringIndexMap;
import app.codes2.IndexedKindT0;

final class TargetConverter extends KeywordMapperBase {
   /**
    * The table is not alphabetical but follows format's code order, so "tab" is index 1 here and
    * code 1 in format.
    */
   private static final StringIndexMap keywords = new StringIndexMap(new String[]{"window", "tab", "none"});

   @Override
   public String format(BitFlags _value) {
      switch(((IndexedKindT0)_value).getBits()) {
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
   public boolean parseInto(String source, BitFlags[] result) {
      IndexedKindT0[] results = (IndexedKindT0[]) result;
      // An unmatched token throws instead of returning false, so callers see a failed parse only
      // as an exception.
      switch(keywords.indexOf(StringUtils2.toLowerCurrent(source))) {
      case 0:
         results[0] = IndexedKindT0.WINDOW;
         return true;
      case 1:
         results[0] = IndexedKindT0.TAB;
         return true;
      case 2:
         results[0] = IndexedKindT0.NONE;
         return true;
      default:
         throw new ArgumentException("value");
      }
   }
}
