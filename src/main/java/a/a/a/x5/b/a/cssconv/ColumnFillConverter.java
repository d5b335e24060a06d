/*
 * Maps the keywords "balance" and "auto" to and from CodeSetO values. format turns a value's bit
 * code 0 or 1 into its keyword, and parseInto looks the text up in a fixed table and stores the
 * matching constant in the first array slot.
 */
package a.a.a.x5.b.a.cssconv;

import app.convert.ArgumentException;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.convert.BitFlags;
import a.a.a.x5.b.a.convert.StringIndexMap;
import app.codes2.CodeSetO;

final class ColumnFillConverter extends KeywordMapperBase {
   private static final StringIndexMap keywords = new StringIndexMap(new String[]{"balance", "auto"});

   @Override
   public String format(BitFlags _value) {
      switch(((CodeSetO)_value).getBits()) {
      case 0:
         return "balance";
      case 1:
         return "auto";
      default:
         throw new ArgumentException("value");
      }
   }

   @Override
   public boolean parseInto(String source, BitFlags[] result) {
      CodeSetO[] results = (CodeSetO[]) result;
      // Text not in the table makes indexOf miss, so the default branch throws with the message
      // "token"; parseInto never returns false.
      switch(keywords.indexOf(StringUtils2.toLowerCurrent(source))) {
      case 0:
         results[0] = CodeSetO.BALANCE;
         return true;
      case 1:
         results[0] = CodeSetO.AUTO;
         return true;
      default:
         throw new ArgumentException("token");
      }
   }
}
