/*
 * Converts box-sizing keywords to Tone values and back: format turns the value's bit ordinal into
 * its keyword, and parseInto lowercases the input, finds its position in KEYWORDS and writes the
 * matching Tone into the first array slot.
 */
package a.a.a.x5.b.a.cssconv;

import a.a.a.x5.b.a.array.StringUtils2;
import app.codes2.Tone;
import a.a.a.x5.b.a.convert.BitFlags;
import a.a.a.x5.b.a.convert.StringIndexMap;
import app.convert.ArgumentException;

final class BoxSizing extends KeywordMapperBase {
   /**
    * Positions 0 to 2 line up with the ordinals format handles, so content-box is 0 and border-box
    * is 2 in both directions.
    */
   private static final StringIndexMap KEYWORDS = new StringIndexMap(new String[]{"content-box", "padding-box", "border-box"});

   @Override
   public final String format(BitFlags value) {
      Tone typedValue = (Tone)value;
      int ordinal = typedValue.getBits();
      switch(ordinal) {
      case 0:
         return "content-box";
      case 1:
         return "padding-box";
      case 2:
         return "border-box";
      default:
         throw new ArgumentException("value");
      }
   }

   /**
    * Needs a Tone[] with at least one element; "Border-Box" lowercases to index 2 and stores
    * Tone.BORDER_BOX, while unknown text throws ArgumentException.
    */
   @Override
   public final boolean parseInto(String input, BitFlags[] value) {
      Tone[] outValue = (Tone[])value;
      input = StringUtils2.toLowerCurrent(input);
      int index = KEYWORDS.indexOf(input);
      switch(index) {
      case 0:
         outValue[0] = Tone.CONTENT_BOX;
         return true;
      case 1:
         outValue[0] = Tone.PADDING_BOX;
         return true;
      case 2:
         outValue[0] = Tone.BORDER_BOX;
         return true;
      default:
         throw new ArgumentException("value");
      }
   }
}
