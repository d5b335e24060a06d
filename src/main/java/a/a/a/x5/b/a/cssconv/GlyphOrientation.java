/*
 * Maps glyph orientation keywords to CodeSetN3 values and back. format reads the value's bits as
 * an ordinal from 0 to 5 and returns its keyword; parseInto lowercases the input, takes its index
 * in KEYWORDS and stores the matching constant in the first array slot.
 */
package a.a.a.x5.b.a.cssconv;

import a.a.a.x5.b.a.array.StringUtils2;
import app.codes2.CodeSetN3;
import a.a.a.x5.b.a.convert.BitFlags;
import a.a.a.x5.b.a.convert.StringIndexMap;
import app.convert.ArgumentException;

final class GlyphOrientation extends KeywordMapperBase {
   /**
    * Index order matches the format ordinals, with sideways-right at 2, sideways-left at 3 and
    * plain sideways at 4 as separate entries.
    */
   private static final StringIndexMap KEYWORDS = new StringIndexMap(new String[]{"mixed", "upright", "sideways-right", "sideways-left", "sideways", "use-glyph-orientation"});

   @Override
   public final String format(BitFlags value) {
      CodeSetN3 typedValue = (CodeSetN3)value;
      int ordinal = typedValue.getBits();
      switch(ordinal) {
      case 0:
         return "mixed";
      case 1:
         return "upright";
      case 2:
         return "sideways-right";
      case 3:
         return "sideways-left";
      case 4:
         return "sideways";
      case 5:
         return "use-glyph-orientation";
      default:
         throw new ArgumentException("value");
      }
   }

   /**
    * For "Sideways-Left" the lowercased text sits at index 3, giving CodeSetN3.SIDEWAYS_LEFT; text
    * not in the table throws ArgumentException.
    */
   @Override
   public final boolean parseInto(String input, BitFlags[] value) {
      CodeSetN3[] outValue = (CodeSetN3[])value;
      input = StringUtils2.toLowerCurrent(input);
      int index = KEYWORDS.indexOf(input);
      switch(index) {
      case 0:
         outValue[0] = CodeSetN3.MIXED;
         return true;
      case 1:
         outValue[0] = CodeSetN3.UPRIGHT;
         return true;
      case 2:
         outValue[0] = CodeSetN3.SIDEWAYS_RIGHT;
         return true;
      case 3:
         outValue[0] = CodeSetN3.SIDEWAYS_LEFT;
         return true;
      case 4:
         outValue[0] = CodeSetN3.SIDEWAYS;
         return true;
      case 5:
         outValue[0] = CodeSetN3.USE_GLYPH_ORIENTATION;
         return true;
      default:
         throw new ArgumentException("value");
      }
   }
}
