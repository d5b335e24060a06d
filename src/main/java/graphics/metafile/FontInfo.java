/*
 * Holds one font definition read from a binary record and turns it into a drawable font. readFrom
 * reads 32-bit fields and starts with the object index, while readWmf reads 16-bit fields and
 * leaves the index to setIndex. Both skip unused fields, remap the face name through SymbolFont
 * and then run applyFaceSuffix. toFont derives the style bits once and requests a font with a
 * fallback face from the shared font manager.
 */
package graphics.metafile;

import a.a.a.x5.b.a.array.MathOps;
import app.core.lib.runtime.compat.system.array.StringUtil;
import a.a.a.x5.b.a.numeric.FixedPointMath;
import app.draw.style.TextMetrics;
import app.font.FontManager;
import app.font.FontResolver;
import app.text.buffer.Encoding;
import app.util.CodePageMap;
import app.util.SymbolFont;
import value.factory.ValueFactory;

final class FontInfo implements IntCallback {
   private int height;
   /**
    * Style bits built by toFont. Zero means they are not yet derived, so once they are set,
    * re-reading weight or the style booleans does not change them.
    */
   private int flags;
   private String faceName;
   private int size;
   private int charSet;
   private int value;
   private boolean strikeout;
   private int weight;
   private boolean italic;
   private boolean underline;

   public FontInfo() {
      this.size = 0;
      this.height = 0;
      this.weight = 0;
      this.flags = 0;
      this.italic = false;
      this.underline = false;
      this.strikeout = false;
      this.faceName = "Microsoft Sans Serif";
   }

   private void applyFaceSuffix() {
      if (StringUtil.equalsCurrent(this.faceName, "@")) {
         // Scales the size by 0.8 with half-even rounding, so 20 becomes 16 and 13 (10.4) becomes
         // 10. The name is then shortened to start at its second character.
         this.size = FixedPointMath.roundHalfEvenInt((double)this.size * 0.8D);
         this.faceName = StringUtil.substringRange(this.faceName, 1, this.faceName.length() - 1);
      }
   }

   final void readFrom(OpReaderBase reader) {
      // The reads without a target are fields this class ignores, but they must still be consumed
      // so that later fields stay aligned.
      this.value = reader.readInt32();
      this.size = reader.readInt32();
      reader.readInt32();
      this.height = reader.readInt32();
      reader.readInt32();
      this.weight = reader.readInt32();
      this.italic = reader.readBoolean();
      this.underline = reader.readBoolean();
      this.strikeout = reader.readBoolean();
      // Masked to 0..255 so that a high byte is not sign-extended before the code-page lookup.
      this.charSet = reader.readByte() & 255;
      reader.readByte();
      reader.readByte();
      reader.readByte();
      reader.readByte();
      this.faceName = SymbolFont.mapFontName(reader.readString(32));
      this.applyFaceSuffix();
   }

   @Override
   public final void setIndex(int idx) {
      this.value = idx;
   }

   final void readWmf(OpReader writer) {
      this.size = writer.readInt16();
      writer.readInt16();
      this.height = writer.readInt16();
      writer.readInt16();
      this.weight = writer.readInt16();
      this.italic = writer.readBoolean();
      this.underline = writer.readBoolean();
      this.strikeout = writer.readBoolean();
      this.charSet = writer.readByte() & 255;
      writer.readByte();
      writer.readByte();
      writer.readByte();
      writer.readByte();
      // charSet must already be read at this point, because getCharset uses it to decode the face
      // name.
      this.faceName = SymbolFont.mapFontName(writer.readFixedString(32, this.getCharset()));
      this.applyFaceSuffix();
   }

   final void setFaceName(String name) {
      this.faceName = name;
   }

   final TextMetrics toFont() {
      FontResolver fontManager = FontManager.getInstance();
      String actualName = this.faceName;
      float actualSize = 12.0F;
      // A zero size falls back to 12, and a negative size is used by its magnitude, so -16 gives
      // 16.
      if (this.size != 0) {
         actualSize = MathOps.absInt(this.size);
      }

      // For example, weight 700 with italic gives 1|2 = 3. A plain font keeps 0, so it is derived
      // again on every call with the same result.
      if (this.flags == 0) {
         final int BOLD_FLAG = 1;
         if (this.weight >= 700) {
            this.flags = this.flags | BOLD_FLAG;
         }

         final int ITALIC_FLAG = 2;
         if (this.italic) {
            this.flags = this.flags | ITALIC_FLAG;
         }

         final int UNDERLINE_FLAG = 4;
         if (this.underline) {
            this.flags = this.flags | UNDERLINE_FLAG;
         }

         final int STRIKETHROUGH_FLAG = 8;
         if (this.strikeout) {
            this.flags = this.flags | STRIKETHROUGH_FLAG;
         }
      }

      return fontManager.createFontWithFallback(actualName, actualSize, this.flags, "Microsoft Sans Serif");
   }

   final Encoding getCharset() {
      // Maps the unsigned charset byte to a code page, with 1252 passed to the lookup as the
      // default.
      return ValueFactory.fromInt(CodePageMap.lookupCodePage(this.charSet, 1252));
   }

   final float getPointSize() {
      // height holds tenths of a point, so 120 gives 12.0.
      return this.height / 10.0F;
   }

   final String getFaceName() {
      return this.faceName;
   }

   final int getWeight() {
      return this.charSet;
   }

   @Override
   public final int getObjectType() {
      return 6;
   }

   @Override
   public final int getIndex() {
      return this.value;
   }
}
