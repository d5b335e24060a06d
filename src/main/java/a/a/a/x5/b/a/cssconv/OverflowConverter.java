/*
 * Converts the keywords auto, hidden, scroll and visible to and from IndexedKindV1 values. format
 * chooses the keyword from the value's bit code, and parseInto finds the text's index in an
 * alphabetical table and stores the matching constant in the first slot of the caller's array.
 */
package a.a.a.x5.b.a.cssconv;

import app.convert.ArgumentException;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.convert.BitFlags;
import a.a.a.x5.b.a.convert.StringIndexMap;
import app.codes2.IndexedKindV1;

final class OverflowConverter extends KeywordMapperBase {
   /**
    * Index and bit code run in opposite orders. "auto" is index 0 for parsing, while format prints
    * "auto" for code 3 and "visible" for code 0.
    */
   private static final StringIndexMap keywords = new StringIndexMap(new String[]{"auto", "hidden", "scroll", "visible"});

   @Override
   public String format(BitFlags _value) {
      switch(((IndexedKindV1)_value).getBits()) {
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
   public boolean parseInto(String source, BitFlags[] result) {
      IndexedKindV1[] results = (IndexedKindV1[]) result;
      // Only the first slot is written, so result needs at least one element and must actually be
      // an IndexedKindV1 array, or the cast above throws.
      switch(keywords.indexOf(StringUtils2.toLowerCurrent(source))) {
      case 0:
         results[0] = IndexedKindV1.AUTO;
         return true;
      case 1:
         results[0] = IndexedKindV1.HIDDEN;
         return true;
      case 2:
         results[0] = IndexedKindV1.SCROLL;
         return true;
      case 3:
         results[0] = IndexedKindV1.VISIBLE;
         return true;
      default:
         throw new ArgumentException("value");
      }
   }
}
