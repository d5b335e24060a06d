/*
 * Converts CSS unit suffixes to Symbol values and back. format switches on the value's bit
 * ordinal, where 0 is the empty unit, 1 is percent and 2 to 19 run from em through dppx; parseInto
 * lowercases the suffix, finds its KEYWORDS index and maps it through a separate switch into
 * value[0]. Because the two orders differ, each unit appears under one number in format and
 * another in parseInto.
 */
package a.a.a.x5.b.a.cssconv;

import a.a.a.x5.b.a.array.StringUtils2;
import app.codes2.Symbol;
import a.a.a.x5.b.a.convert.BitFlags;
import a.a.a.x5.b.a.convert.StringIndexMap;
import app.convert.ArgumentException;

final class LengthUnit extends KeywordMapperBase {
   // keyword order differs from the unit ordinals: "%" and the empty unit come last here
   private static final StringIndexMap KEYWORDS = new StringIndexMap(new String[]{"em", "ex", "px", "cm", "mm", "in", "pt", "pc", "deg", "rad", "grad", "ms", "s", "hz", "khz", "dpi", "dpcm", "dppx", "%", ""});

   /**
    * Ordinal 0 yields StringUtils2.EMPTY, and ordinals 15 and 16 yield "Hz" and "kHz" in mixed
    * case even though the lookup table stores them in lower case; any ordinal above 19 throws
    * ArgumentException.
    */
   @Override
   public final String format(BitFlags value) {
      Symbol typedValue = (Symbol)value;
      int ordinal = typedValue.getBits();
      switch(ordinal) {
      case 0:
         return StringUtils2.EMPTY;
      case 1:
         return "%";
      case 2:
         return "em";
      case 3:
         return "ex";
      case 4:
         return "px";
      case 5:
         return "cm";
      case 6:
         return "mm";
      case 7:
         return "in";
      case 8:
         return "pt";
      case 9:
         return "pc";
      case 10:
         return "deg";
      case 11:
         return "rad";
      case 12:
         return "grad";
      case 13:
         return "ms";
      case 14:
         return "s";
      case 15:
         return "Hz";
      case 16:
         return "kHz";
      case 17:
         return "dpi";
      case 18:
         return "dpcm";
      case 19:
         return "dppx";
      default:
         throw new ArgumentException("value");
      }
   }

   /**
    * Mixed-case output still parses because the input is lowercased first: "kHz" becomes "khz" at
    * index 14, giving Symbol.KHZ. Index 18 ("%") gives Symbol.PERCENT, and index 19, the empty
    * entry, gives Symbol.NONE.
    */
   @Override
   public final boolean parseInto(String input, BitFlags[] value) {
      Symbol[] outValue = (Symbol[])value;
      input = StringUtils2.toLowerCurrent(input);
      int index = KEYWORDS.indexOf(input);
      switch(index) {
      case 0:
         outValue[0] = Symbol.EM;
         return true;
      case 1:
         outValue[0] = Symbol.EX;
         return true;
      case 2:
         outValue[0] = Symbol.PX;
         return true;
      case 3:
         outValue[0] = Symbol.CM;
         return true;
      case 4:
         outValue[0] = Symbol.MM;
         return true;
      case 5:
         outValue[0] = Symbol.IN;
         return true;
      case 6:
         outValue[0] = Symbol.PT;
         return true;
      case 7:
         outValue[0] = Symbol.PC;
         return true;
      case 8:
         outValue[0] = Symbol.DEG;
         return true;
      case 9:
         outValue[0] = Symbol.RAD;
         return true;
      case 10:
         outValue[0] = Symbol.GRAD;
         return true;
      case 11:
         outValue[0] = Symbol.MS;
         return true;
      case 12:
         outValue[0] = Symbol.S;
         return true;
      case 13:
         outValue[0] = Symbol.HZ;
         return true;
      case 14:
         outValue[0] = Symbol.KHZ;
         return true;
      case 15:
         outValue[0] = Symbol.DPI;
         return true;
      case 16:
         outValue[0] = Symbol.DPCM;
         return true;
      case 17:
         outValue[0] = Symbol.DPPX;
         return true;
      case 18:
         outValue[0] = Symbol.PERCENT;
         return true;
      case 19:
         outValue[0] = Symbol.NONE;
         return true;
      // Reached for any suffix not in the table, such as "vw", and throws ArgumentException with
      // the message "token".
      default:
         throw new ArgumentException("token");
      }
   }
}
