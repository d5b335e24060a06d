package a.a.a.x5.b.a.cssconv;

import a.a.a.x5.b.a.array.StringUtils2;
import app.lib.render.css.style.core.codes2.BoxKind;
import a.a.a.x5.b.a.convert.BitFlags;
import a.a.a.x5.b.a.convert.StringIndexMap;
import app.lib.render.css.style.core.errors.ArgumentException;

/**
 * Converts box keywords to BoxKind. The order starts with "border-box", the reverse of BoxSizing,
 * so the two converters give different indexes for the same keyword.
 */
final class BoxType extends KeywordMapperBase {
   private static final StringIndexMap KEYWORDS = new StringIndexMap(new String[]{"border-box", "padding-box", "content-box"});

   @Override
   public final String print(BitFlags value) {
      BoxKind typedValue = (BoxKind)value;
      int ordinal = typedValue.getBits();
      switch(ordinal) {
      case 0:
         return "border-box";
      case 1:
         return "padding-box";
      case 2:
         return "content-box";
      default:
         throw new ArgumentException("value");
      }
   }

   /**
    * Stores into value[0], which must be a BoxKind[]. An unmatched keyword throws instead of
    * returning false.
    */
   @Override
   public final boolean parse(String input, BitFlags[] value) {
      BoxKind[] outValue = (BoxKind[])value;
      input = StringUtils2.toLowerCurrent(input);
      int index = KEYWORDS.indexOf(input);
      switch(index) {
      case 0:
         outValue[0] = BoxKind.BORDER_BOX;
         return true;
      case 1:
         outValue[0] = BoxKind.PADDING_BOX;
         return true;
      case 2:
         outValue[0] = BoxKind.CONTENT_BOX;
         return true;
      default:
         throw new ArgumentException("value");
      }
   }
}
