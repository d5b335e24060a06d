/*
 * Builds a glyph index map and its inverse for a CffFont. The primary array gets one value per
 * charstring, either read from the stream at an offset or taken from one of three predefined
 * tables. The secondary array then maps each value back to a glyph index.
 */
package font.table;

final class IndexMapReader {
  private ByteStreamReader reader;
  private CffFont font;

  public IndexMapReader(CffFont font, ByteStreamReader reader) {
    this.reader = reader;
    this.font = font;
  }

  public final void readIndexMap(IntTables tables) {
    int k, v;
    int glyphCount = font.getGlyphTable().getCharStringIndex().getCount(),
        maxValue;

    tables.setPrimary(new int[glyphCount]);

    // A value above 2 is a stream offset, while 0, 1 and 2 select a predefined table.
    if (font.getDefaultPrivate().getHeaders().timeStamp > 2)
    {
      reader.seek(font.getDefaultPrivate().getHeaders().timeStamp);
      byte format = reader.readByte();
      switch (format)
      {
        case 0:
          // Index 0 is never read here and keeps its default of 0.
          for (v = 1; v < glyphCount; v++)
          {
            tables.getPrimary()[v] = reader.readUnsignedShort();
          }
          break;
        case 1:
        case 2:
          // Each range holds a first value and the count of further consecutive values.
          v = 1;
          while (v < glyphCount)
          {
            int firstIndex = reader.readShort();
            int nRange = (format == 1) ? reader.readByte() & 0xff : reader.readShort() & 0xffff;
            int e = 0;
            int i = v;
            // Because e runs up to nRange inclusive, each range writes nRange+1 values: firstIndex
            // 5 with nRange 2 fills 5, 6 and 7. Writing also stops at glyphCount.
            while ((i < glyphCount) && (e <= nRange))
            {
              tables.getPrimary()[i] = firstIndex + e;
              e++;
              i++;
              v++;
            }
          }
          break;
      }
    } else
    {
      switch ((int)font.getDefaultPrivate().getHeaders().timeStamp)
      {
        case 0:
          for (k = 0; k < glyphCount; k++)
          {
            // k is narrowed to a byte, so indexes from 128 upward reach map as negative values.
            tables.getPrimary()[k] = TableHolder.getInstance().getThird().map((byte)k);
          }
          break;
        case 1:
          for (k = 0; k < glyphCount; k++)
          {
            tables.getPrimary()[k] = TableHolder.getInstance().getFirst().map((byte)k);
          }
          break;
        case 2:
          for (k = 0; k < glyphCount; k++)
          {
            tables.getPrimary()[k] = TableHolder.getInstance().getSecond().map((byte)k);
          }
          break;
      }
    }
    maxValue = 0;
    for (k = 0; k < glyphCount; k++)
    {
      // Values are compared as unsigned 16-bit numbers, so a negative stored value counts as a
      // large one.
      maxValue = (tables.getPrimary()[k] & 0xffff) > (maxValue & 0xffff) ? tables.getPrimary()[k] : maxValue;
    }
    maxValue = (maxValue & 0xffff) + 1;
    tables.setSecondary(new int[maxValue]);

    for (k = 0; k < maxValue; k++) tables.getSecondary()[k] = 0;

    // When several glyphs share a value, the highest index wins, and values that no glyph maps to
    // stay 0.
    for (k = 0; k < glyphCount; k++)
    {
      tables.getSecondary()[tables.getPrimary()[k] & 0xffff] = k;
    }
  }
}
