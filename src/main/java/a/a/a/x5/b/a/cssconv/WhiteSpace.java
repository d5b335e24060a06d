package a.a.a.x5.b.a.cssconv;

import a.a.a.x5.b.a.array.StringUtils2;
import app.lib.render.css.style.core.codes2.WhiteSpaceKind;
import a.a.a.x5.b.a.convert.BitFlags;
import a.a.a.x5.b.a.convert.StringIndexMap;
import app.lib.render.css.style.core.errors.ArgumentException;

/**
 * Converts white-space keywords to WhiteSpaceKind. Index and print ordinal match: 0 is "collapse",
 * 1 is "preserve" and 2 is "preserve-breaks".
 */
final class WhiteSpace extends KeywordMapperBase {
   private static final StringIndexMap KEYWORDS = new StringIndexMap(new String[]{"collapse", "preserve", "preserve-breaks"});

   @Override
   public final String print(BitFlags value) {
      WhiteSpaceKind typedValue = (WhiteSpaceKind)value;
      int ordinal = typedValue.getBits();
      switch(ordinal) {
      case 0:
         return "collapse";
      case 1:
         return "preserve";
      case 2:
         return "preserve-breaks";
      default:
         throw new ArgumentException("value");
      }
   }

   /**
    * Lowercases the input before lookup, then stores the match in value[0], which must be a
    * WhiteSpaceKind[]. When nothing matches, it throws ArgumentException rather than returning
    * false.
    */
   @Override
   public final boolean parse(String input, BitFlags[] value) {
      WhiteSpaceKind[] outValue = (WhiteSpaceKind[])value;
      input = StringUtils2.toLowerCurrent(input);
      int index = KEYWORDS.indexOf(input);
      switch(index) {
      case 0:
         outValue[0] = WhiteSpaceKind.COLLAPSE;
         return true;
      case 1:
         outValue[0] = WhiteSpaceKind.PRESERVE;
         return true;
      case 2:
         outValue[0] = WhiteSpaceKind.PRESERVE_BREAKS;
         return true;
      default:
         throw new ArgumentException("value");
      }
   }
}
