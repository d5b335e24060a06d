/*
 * Maps one contiguous run of character codes to glyph ids: readData skips two 16-bit values, then
 * reads the start code, the count and one 16-bit glyph id per code, and glyphIndex and getIds
 * answer from those values.
 */
package font.table;

import app.collections4.ObjectList;
import app.value.ValueConverter;

public class SegmentCmap extends CmapSubtable {
   private int startCode;
   private int codeCount;
   private int[] glyphIds;

   SegmentCmap(int first, int second, GlyphTable2 table) {
      super(first, second, table);
   }

   @Override
   public ObjectList<Long> getIds() {
      ObjectList<Long> ids = new ObjectList<>();
      long endCode = ValueConverter.toUnsignedInt(this.startCode + this.codeCount, 8);
      // the end of the range is clamped to the largest 32-bit value
      long limit = 4294967295L;
      if(endCode <= 4294967295L) {
         limit = ValueConverter.toUnsignedInt(this.startCode + this.codeCount, 8);
      }

      // With startCode 32 and codeCount 3 the list holds 32, 33 and 34; a count of 0 gives an
      // empty list.
      for(long code = ValueConverter.toUnsignedInt(this.startCode, 8); code < limit; ++code) {
         ids.addItem(code);
      }

      return ids;
   }

   @Override
   public int glyphIndex(char character) {
      int start = this.startCode;
      // Codes outside the run give glyph 0; for the same run, code 33 returns glyphIds[1].
      if(character >= (start & '\uffff') && character < (start & '\uffff') + (this.codeCount & '\uffff')) {
         return this.glyphIds[character - (start & '\uffff')] & '\uffff';
      } else {
         return 0;
      }
   }

   @Override
   final void readData(FontDataReader reader) {
      reader.readUint16();
      reader.readUint16();
      this.startCode = reader.readUint16();
      this.codeCount = reader.readUint16();
      this.glyphIds = new int[this.codeCount & '\uffff'];

      for(int index = 0; index < (this.codeCount & '\uffff'); ++index) {
         this.glyphIds[index] = reader.readUint16();
      }

      super.readData(reader);
   }
}
