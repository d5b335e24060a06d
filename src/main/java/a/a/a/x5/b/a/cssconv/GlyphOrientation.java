package a.a.a.x5.b.a.cssconv;

import a.a.a.x5.b.a.array.StringUtils2;
import app.lib.render.css.style.core.codes2.OrientationKind;
import a.a.a.x5.b.a.convert.BitFlags;
import a.a.a.x5.b.a.convert.StringIndexMap;
import app.lib.render.css.style.core.errors.ArgumentException;

/**
 * Converts glyph orientation keywords to OrientationKind and back. For all six entries, the
 * keyword index equals the print ordinal.
 */
final class GlyphOrientation extends KeywordMapperBase {
   /**
    * Moving an entry shifts its index and breaks the case numbers in parse; for example "sideways"
    * must stay at index 4.
    */
   private static final StringIndexMap KEYWORDS = new StringIndexMap(new String[]{"mixed", "upright", "sideways-right", "sideways-left", "sideways", "use-glyph-orientation"});

   @Override
   public final String print(BitFlags value) {
      OrientationKind typedValue = (OrientationKind)value;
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
    * Writes value[0], and value must be an OrientationKind[]. Unknown input throws
    * ArgumentException.
    */
   @Override
   public final boolean parse(String input, BitFlags[] value) {
      OrientationKind[] outValue = (OrientationKind[])value;
      input = StringUtils2.toLowerCurrent(input);
      int index = KEYWORDS.indexOf(input);
      switch(index) {
      case 0:
         outValue[0] = OrientationKind.MIXED;
         return true;
      case 1:
         outValue[0] = OrientationKind.UPRIGHT;
         return true;
      case 2:
         outValue[0] = OrientationKind.SIDEWAYS_RIGHT;
         return true;
      case 3:
         outValue[0] = OrientationKind.SIDEWAYS_LEFT;
         return true;
      case 4:
         outValue[0] = OrientationKind.SIDEWAYS;
         return true;
      case 5:
         outValue[0] = OrientationKind.USE_GLYPH_ORIENTATION;
         return true;
      default:
         throw new ArgumentException("value");
      }
   }
}
