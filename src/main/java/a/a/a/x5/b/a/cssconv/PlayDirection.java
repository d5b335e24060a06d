package a.a.a.x5.b.a.cssconv;

import a.a.a.x5.b.a.array.StringUtils2;
import app.lib.render.css.style.core.codes2.PlayDirectionKind;
import a.a.a.x5.b.a.convert.BitFlags;
import a.a.a.x5.b.a.convert.StringIndexMap;
import app.lib.render.css.style.core.errors.ArgumentException;

/**
 * Converts play direction keywords to PlayDirectionKind. "reverse" comes first, so index and
 * ordinal 0 is reverse and 1 is forward.
 */
final class PlayDirection extends KeywordMapperBase {
   private static final StringIndexMap KEYWORDS = new StringIndexMap(new String[]{"reverse", "forward"});

   @Override
   public final String print(BitFlags value) {
      PlayDirectionKind typedValue = (PlayDirectionKind)value;
      int ordinal = typedValue.getBits();
      switch(ordinal) {
      case 0:
         return "reverse";
      case 1:
         return "forward";
      default:
         throw new ArgumentException("value");
      }
   }

   /**
    * Stores the match in value[0], which must be a PlayDirectionKind[]. An unknown keyword throws
    * rather than returning false.
    */
   @Override
   public final boolean parse(String input, BitFlags[] value) {
      PlayDirectionKind[] outValue = (PlayDirectionKind[])value;
      input = StringUtils2.toLowerCurrent(input);
      int index = KEYWORDS.indexOf(input);
      switch(index) {
      case 0:
         outValue[0] = PlayDirectionKind.REVERSE;
         return true;
      case 1:
         outValue[0] = PlayDirectionKind.FORWARD;
         return true;
      default:
         throw new ArgumentException("token");
      }
   }
}
