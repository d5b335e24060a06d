package a.a.a.x5.b.a.cssconv;

import a.a.a.x5.b.a.array.StringUtils2;
import app.lib.render.css.style.core.codes2.MarqueeKind;
import a.a.a.x5.b.a.convert.BitFlags;
import a.a.a.x5.b.a.convert.StringIndexMap;
import app.lib.render.css.style.core.errors.ArgumentException;

/**
 * Converts marquee behavior keywords to MarqueeKind. "scroll", "slide" and "alternate" sit at
 * index and ordinal 0, 1 and 2.
 */
final class MarqueeBehavior extends KeywordMapperBase {
   private static final StringIndexMap KEYWORDS = new StringIndexMap(new String[]{"scroll", "slide", "alternate"});

   @Override
   public final String print(BitFlags value) {
      MarqueeKind typedValue = (MarqueeKind)value;
      int ordinal = typedValue.getBits();
      switch(ordinal) {
      case 0:
         return "scroll";
      case 1:
         return "slide";
      case 2:
         return "alternate";
      default:
         throw new ArgumentException("value");
      }
   }

   /**
    * Stores the match in value[0], which must be a MarqueeKind[]. Unknown input throws
    * ArgumentException instead of returning false.
    */
   @Override
   public final boolean parse(String input, BitFlags[] value) {
      MarqueeKind[] outValue = (MarqueeKind[])value;
      input = StringUtils2.toLowerCurrent(input);
      int index = KEYWORDS.indexOf(input);
      switch(index) {
      case 0:
         outValue[0] = MarqueeKind.SCROLL;
         return true;
      case 1:
         outValue[0] = MarqueeKind.SLIDE;
         return true;
      case 2:
         outValue[0] = MarqueeKind.ALTERNATE;
         return true;
      default:
         throw new ArgumentException("token");
      }
   }
}
