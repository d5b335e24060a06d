/*
 * Maps a contiguous run of character codes straight to glyph ids: the code baseCode + n gets
 * glyphIndex[n], and codes outside [baseCode, baseCode + count) give 0. readFrom fills baseCode,
 * count and glyphIndex and must run before lookup or buildMappings. buildMappings walks the range
 * and pairs each nonzero glyph id with its HmtxTable metric.
 */
package a.a.a.x5.b.a.charmap;

import a.a.a.x5.b.a.convert.ValueConverter;
import app.font.CharGlyph;
import app.font.CmapTable;
import app.font.FontWriter;
import app.font.GlyphMap;
import app.font.HmtxTable;
import app.font.MetricRecord;
import app.util.ByteReader;
import app.convert.ArgumentOutOfRangeException;

public class SingleByteMap extends CharsetCoder {
   /**
    * 偏移量
    */
   private long baseCode;
   /**
    * 记录个数
    */
   private long count;
   /**
    * 字符索引表
    */
   private int[] glyphIndex;

   public SingleByteMap(int platformId, int encodingId, FontWriter writer) {
      super(platformId, encodingId, writer);
   }

   @Override
   public GlyphMap buildMappings(HmtxTable table) {
      // The loop bound is inclusive and capped at 0xFFFF. With baseCode 32 and count 3, codes 32
      // to 35 are tried; 35 is outside lookup's range, yields 0 and is skipped.
      int _baseCode = (int) baseCode;

      CmapTable cmap = (CmapTable) getDefinition();
      GlyphMap mapping = new GlyphMap(cmap.hasSymbolSubtable());

      // 码点按 char 回绕
      for (_baseCode = (char) _baseCode;
           _baseCode <= Math.min(ValueConverter.toUnsignedLongByType(ValueConverter.toUnsignedLongByType(baseCode, 10) + ValueConverter.toUnsignedLongByType(count, 10), 10), 0xFFFF);
           _baseCode = _baseCode + 1) {

         int i = lookup((char) _baseCode);
         if (i == 0)
            continue;

         MetricRecord metric = table.getMetric(i);
         CharGlyph glyph = new CharGlyph((char) _baseCode, i, metric.advanceWidth & 0xFFFF, metric.leftSideBearing);
         mapping.addGlyph(glyph);

         if (glyph.getGlyphId() == 0)
            mapping.setDefaultGlyph(glyph);
      }

      return mapping;
   }

   @Override
   public void readFrom(ByteReader reader) {
      // 跳过两个头部字段
      reader.readLong();
      reader.readLong();

      /**
       *  子表最小字符偏移量
       */
      baseCode = reader.readLong();

      count = reader.readLong();
      long entryCount = ValueConverter.toUnsignedLongByType(count, 10);
      // Each entry is read as a two-byte value, so count may not exceed half the bytes left. With
      // 100 bytes left, at most 50 entries are accepted before the array is allocated.
      if (entryCount > (reader.getStream().getLength() - reader.getStream().getPosition()) / 2)
         throw new ArgumentOutOfRangeException("count", "glyph index count exceeds the subtable data.");
      glyphIndex = new int[(int) entryCount];

      for (int i = 0; i < ValueConverter.toUnsignedLongByType(count, 10); ++i)
         glyphIndex[i] = reader.readUnsignedShort();

      super.readFrom(reader);
   }

   /**
    * For baseCode 0x20, code 0x41 reads glyphIndex[0x21].
    */
   public int lookup(char code) {
      // 转换字符到字形
      long charCode = code;

      // 在记录范围内找到字符索引
      if (charCode >= ValueConverter.toUnsignedLongByType(baseCode, 10) &&
          charCode < ValueConverter.toUnsignedLongByType(ValueConverter.toUnsignedLongByType(baseCode, 10) + ValueConverter.toUnsignedLongByType(count, 10), 10))
         return ValueConverter.toIntByType(glyphIndex[(int) ((charCode - ValueConverter.toUnsignedLongByType(baseCode, 10)))], 8);
      else
         return 0;
   }
}
