/*
 * Converts page size names to Gear values and back. format switches on the value's bit ordinal and
 * returns the name, and parseInto lowercases the input, finds its index in KEYWORDS and stores the
 * matching Gear in the first element of the array.
 */
package a.a.a.x5.b.a.cssconv;

import a.a.a.x5.b.a.array.StringUtils2;
import app.codes2.Gear;
import a.a.a.x5.b.a.convert.BitFlags;
import a.a.a.x5.b.a.convert.StringIndexMap;
import app.convert.ArgumentException;

final class PageSize extends KeywordMapperBase {
   /**
    * Entries are lower case and in the same order as the format ordinals, so lowercased input
    * matches them directly.
    */
   private static final StringIndexMap KEYWORDS = new StringIndexMap(new String[]{"a5", "a4", "a3", "b5", "b4", "letter", "legal", "ledger"});

   /**
    * A5, A4, A3, B5 and B4 come back in upper case, while letter, legal and ledger stay lower
    * case.
    */
   @Override
   public final String format(BitFlags value) {
      Gear typedValue = (Gear)value;
      int ordinal = typedValue.getBits();
      switch(ordinal) {
      case 0:
         return "A5";
      case 1:
         return "A4";
      case 2:
         return "A3";
      case 3:
         return "B5";
      case 4:
         return "B4";
      case 5:
         return "letter";
      case 6:
         return "legal";
      case 7:
         return "ledger";
      default:
         throw new ArgumentException("value");
      }
   }

   /**
    * Upper-case output parses again: "B4" lowercases to "b4" at index 4, giving Gear.B4; unknown
    * names throw ArgumentException.
    */
   @Override
   public final boolean parseInto(String input, BitFlags[] value) {
      Gear[] outValue = (Gear[])value;
      input = StringUtils2.toLowerCurrent(input);
      int index = KEYWORDS.indexOf(input);
      switch(index) {
      case 0:
         outValue[0] = Gear.A5;
         return true;
      case 1:
         outValue[0] = Gear.A4;
         return true;
      case 2:
         outValue[0] = Gear.A3;
         return true;
      case 3:
         outValue[0] = Gear.B5;
         return true;
      case 4:
         outValue[0] = Gear.B4;
         return true;
      case 5:
         outValue[0] = Gear.LETTER;
         return true;
      case 6:
         outValue[0] = Gear.LEGAL;
         return true;
      case 7:
         outValue[0] = Gear.LEDGER;
         return true;
      default:
         throw new ArgumentException("value");
      }
   }
}
