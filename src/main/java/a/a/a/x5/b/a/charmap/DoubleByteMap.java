/*
 * Translates 16-bit character codes to glyph ids through a two-level table. A 256-entry table
 * keyed by a code's first byte picks a Segment. The Segment bounds the accepted byte values and
 * points into one shared glyphIndex array. readFrom must run first, because it fills
 * byteToSegment, segments, baseOffset and glyphIndex, which lookup only reads. buildMappings sends
 * every code through lookup and pairs each nonzero glyph id with its HmtxTable metric in a
 * GlyphMap.
 */
package a.a.a.x5.b.a.charmap;

import a.a.a.x5.b.a.array.ArrayUtil;
import a.a.a.x5.b.a.array.ByteConverter;
import a.a.a.x5.b.a.array.SystemArray;
import app.collections.Attributes;
import a.a.a.x5.b.a.convert.BaseHolder;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.font.CharGlyph;
import app.font.CmapTable;
import app.font.FontWriter;
import app.font.GlyphMap;
import app.font.HmtxTable;
import app.font.MetricRecord;
import app.util.ByteReader;

public class DoubleByteMap extends CharsetCoder {
  /**
   * One entry per first byte. lookup divides the value by 8 to get a segment index, and index 0
   * means the first byte itself is matched against segment 0.
   */
  private int[] byteToSegment = new int[256];
  private Segment[] segments;
  private long baseOffset;
  private int[] glyphIndex;

  public DoubleByteMap(int platformId, int encodingId, FontWriter writer) {
    super(platformId, encodingId, writer);
  }

  @Override
  public GlyphMap buildMappings(HmtxTable table) {
    CmapTable cmap = (CmapTable) super.getDefinition();
    GlyphMap mapping = new GlyphMap(cmap.hasSymbolSubtable());

    // The cast to char after the increment keeps code in 0..65535. Without the break at 65535 the
    // counter would wrap to 0 and the loop would never end.
    for (int code = 0; code <= 65535; ++code, code = (char) code) {
      int i = lookup((char) code);
      if (i > 0) {
        int advanceWidth;
        MetricRecord metric = table.getMetric(i);
        advanceWidth = ValueConverter.toIntByType(metric.advanceWidth, 8);
        CharGlyph glyph = new CharGlyph((char) code, i, advanceWidth, metric.leftSideBearing);
        mapping.addGlyph(glyph);

        if (glyph.getGlyphId() == 0)
          mapping.setDefaultGlyph(glyph);
      }

      if (code >= 65535)
        break;
    }

    return mapping;
  }

  @Override
  public void readFrom(ByteReader reader) {
    // 跳过两个头部字段
    reader.readUnsignedShort();
    reader.readUnsignedShort();
    Attributes glyphIndexArray = new Attributes();

    for (int i = 0; i < byteToSegment.length; ++i) {
      byteToSegment[i] = ValueConverter.toIntByType(reader.readUnsignedShort(), 8);
      glyphIndexArray.setItem(byteToSegment[i], null);
    }

    a.a.a.x5.b.a.array.TypeInfo segType = ValueConverter.typeOf(Segment.class);
    segments = (Segment[]) SystemArray.unwrap(SystemArray.newArray(segType, glyphIndexArray.size()));
    // Starts at the stream's last position, so any run start inside the stream replaces it; the
    // smallest start found becomes the position of glyphIndex[0].
    baseOffset = reader.getStream().getLength() - 1;
    long maxOffset = 0;

    for (int i = 0; i < segments.length; ++i) {
      segments[i] = new Segment();
      segments[i].start = reader.readUnsignedShort();
      segments[i].codeCount = reader.readUnsignedShort();
      segments[i].flags = reader.readShort();
      segments[i].span = reader.readUnsignedShort();

      // After span is read the reader sits two bytes past span's own position, so offset is where
      // span was read and span counts from there. For offset 1000, span 50 and codeCount 10, the
      // run covers positions 1050 up to 1070.
      segments[i].offset = reader.getStream().getPosition() - 2;
      long startCodeOffset = segments[i].offset + (segments[i].span & 0xFFFF);
      long idRangeDeltaOffset = segments[i].offset + (segments[i].span & 0xFFFF) + ((segments[i].codeCount & 0xFFFF) << 1);

      if (startCodeOffset < baseOffset) baseOffset = startCodeOffset;
      if (idRangeDeltaOffset > maxOffset) maxOffset = idRangeDeltaOffset;
    }

    // Spans every run from the earliest start to the latest end in two-byte entries; a lone run
    // from 1050 to 1070 gives 10 entries.
    glyphIndex = new int[(int) ((maxOffset - baseOffset) / 2)];
    reader.getStream().seek(baseOffset, 0);

    for (long i = 0; i < glyphIndex.length; ++i)
      glyphIndex[(int) i] = reader.readUnsignedShort();

    super.readFrom(reader);
  }

  public int lookup(char code) {
    // 转换字符到字形
    byte[] _code = ByteConverter.getBytesForShort((short) code);
    // When isNotBig5 reports false, the character is encoded through encodeChar instead, and the
    // switch below also handles a one-byte result.
    if (!super.isNotBig5())
      _code = encodeChar(code);

    int byteCode = _code[0];
    int index = 0;
    int glyphId = 0;

    // 在表中找到与代码的相应的字符索引
    switch (_code.length) {
      case 1: {
        index = 0;
        break;
      }
      default: {
        // A nonzero index means the first byte only selects the segment, and the second byte
        // becomes the code within it.
        index = byteToSegment[byteCode & 0xFF] / 8;
        if (index != 0)
          byteCode = _code[1];
        break;
      }
    }

    // 查找段
    if (index < 0 || index >= segments.length)
      return 0;
    Segment segment = segments[index].copy();

    // 从子表(分组)获取段索引
    if (ValueConverter.toUnsignedShortByType(segment.start, 8) <= (byteCode & 0xFF) &&
      (byteCode & 0xFF) < ValueConverter.toIntByType(segment.start, 8) + ValueConverter.toIntByType(segment.codeCount, 8)) {

      // 获取字形索引（或差值偏移量，不是计算值）
      long gdoIndex = ((segment.offset + (segment.span & 0xFFFFL)) - baseOffset) / 2 + ((byteCode & 0xFF) - (segment.start & 0xFFFFL));
      // gdoIndex is the run start counted in entries from baseOffset plus the code's distance from
      // start. With run start 1050, baseOffset 1040, start 0x40 and code 0x43, it is 5 + 3 = 8. An
      // index outside the array gives glyph 0.
      if (gdoIndex < 0 || gdoIndex >= glyphIndex.length)
        return 0;
      int gdo = glyphIndex[(int) gdoIndex];

      // Zero stays zero; any other value is shifted by flags and wrapped to 16 bits, so 65535 with
      // flags 2 gives 1.
      glyphId = gdo & 0xFFFF;
      if (glyphId != 0)
        glyphId = (glyphId + segment.flags) % 65536;
    }

    // 返回字符索引
    return glyphId;
  }

  /**
   * One segment header as readFrom reads it, plus offset, the stream position of its span field;
   * copy gives an independent instance for lookup to read.
   */
  static class Segment extends BaseHolder<Segment> {
    public int start;
    public int codeCount;
    public short flags;
    public int span;
    public long offset;

    public Segment() {
    }

    private void copyTo(Segment dest) {
      dest.start = start;
      dest.codeCount = codeCount;
      dest.flags = flags;
      dest.span = span;
      dest.offset = offset;
    }

    @Override
    public boolean equals(Object obj) {
      if (ArrayUtil.referenceEquals(null, obj))
        return false;

      if (ArrayUtil.referenceEquals(this, obj))
        return true;

      if (!(obj instanceof Segment))
        return false;

      Segment value = (Segment) obj;

      return value.start == start &&
          value.codeCount == codeCount &&
          value.flags == flags &&
          value.span == span &&
          value.offset == offset;
    }

    @Override
    public int hashCode() {
      return codeCount | start | (flags ^ span) & (int) offset;
    }

    @Override
    public Object cloneValue() {
      return copy();
    }

    // 将本段的字段复制到 target
    @Override
    public void assign(Object target) {
      copyTo((Segment) target);
    }

    public final Segment copy() {
      Segment ret = new Segment();
      copyTo(ret);
      return ret;
    }
  }
}
