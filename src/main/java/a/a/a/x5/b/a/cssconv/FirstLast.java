package a.a.a.x5.b.a.cssconv;

import a.a.a.x5.b.a.array.StringUtils2;
import app.lib.render.css.style.core.codes2.FirstLastKind;
import a.a.a.x5.b.a.convert.BitFlags;
import a.a.a.x5.b.a.convert.StringIndexMap;
import app.lib.render.css.style.core.errors.ArgumentException;

/**
 * Converts "start", "first" and "last" to FirstLastKind. Keyword indexes 0 to 2 equal the ordinals
 * print reads back.
 */
final class FirstLast extends KeywordMapperBase {
   private static final StringIndexMap KEYWORDS = new StringIndexMap(new String[]{"start", "first", "last"});

   @Override
   public final String print(BitFlags value) {
      FirstLastKind typedValue = (FirstLastKind)value;
      int ordinal = typedValue.getBits();
      switch(ordinal) {
      case 0:
         return "start";
      case 1:
         return "first";
      case 2:
         return "last";
      default:
         throw new ArgumentException("value");
      }
   }

   /**
    * Lowercases the input, looks it up, and stores the result in value[0], which must be a
    * FirstLastKind[]. Unknown keywords throw ArgumentException.
    */
   @Override
   public final boolean parse(String input, BitFlags[] value) {
      FirstLastKind[] outValue = (FirstLastKind[])value;
      input = StringUtils2.toLowerCurrent(input);
      int index = KEYWORDS.indexOf(input);
      switch(index) {
      case 0:
         outValue[0] = FirstLastKind.START;
         return true;
      case 1:
         outValue[0] = FirstLastKind.FIRST;
         return true;
      case 2:
         outValue[0] = FirstLastKind.LAST;
         return true;
      default:
         throw new ArgumentException("token");
      }
   }
}
