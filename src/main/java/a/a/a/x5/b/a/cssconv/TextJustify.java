/*
 * Converts text-justify keywords to Motif values and back. format switches on the value's bit
 * ordinal from 0 to 6 and returns its keyword, while parseInto lowercases the input, finds its
 * index in KEYWORDS and stores the matching Motif in the first element of the caller's array.
 */
package a.a.a.x5.b.a.cssconv;

import a.a.a.x5.b.a.array.StringUtils2;
import app.codes2.Motif;
import a.a.a.x5.b.a.convert.BitFlags;
import a.a.a.x5.b.a.convert.StringIndexMap;
import app.convert.ArgumentException;

final class TextJustify extends KeywordMapperBase {
   /**
    * Positions 0 to 6 here equal the format ordinals, so "distribute" is 5 in both directions.
    */
   private static final StringIndexMap KEYWORDS = new StringIndexMap(new String[]{"auto", "none", "inter-word", "inter-ideograph", "inter-cluster", "distribute", "kashida"});

   @Override
   public final String format(BitFlags value) {
      Motif typedValue = (Motif)value;
      int ordinal = typedValue.getBits();
      switch(ordinal) {
      case 0:
         return "auto";
      case 1:
         return "none";
      case 2:
         return "inter-word";
      case 3:
         return "inter-ideograph";
      case 4:
         return "inter-cluster";
      case 5:
         return "distribute";
      case 6:
         return "kashida";
      default:
         throw new ArgumentException("value");
      }
   }

   /**
    * "Inter-Cluster" lowercases to index 4 and yields Motif.INTER_CLUSTER; text outside the seven
    * keywords throws ArgumentException, so whenever the method returns, it returns true.
    */
   @Override
   public final boolean parseInto(String input, BitFlags[] value) {
      Motif[] outValue = (Motif[])value;
      input = StringUtils2.toLowerCurrent(input);
      int index = KEYWORDS.indexOf(input);
      switch(index) {
      case 0:
         outValue[0] = Motif.AUTO;
         return true;
      case 1:
         outValue[0] = Motif.NONE;
         return true;
      case 2:
         outValue[0] = Motif.INTER_WORD;
         return true;
      case 3:
         outValue[0] = Motif.INTER_IDEOGRAPH;
         return true;
      case 4:
         outValue[0] = Motif.INTER_CLUSTER;
         return true;
      case 5:
         outValue[0] = Motif.DISTRIBUTE;
         return true;
      case 6:
         outValue[0] = Motif.KASHIDA;
         return true;
      default:
         throw new ArgumentException("value");
      }
   }
}
