/*
 * Record made of a 4-byte object id, a short count, a short entry count and 4 bytes per colour.
 * readData checks the entry count against the record end before allocating. dataSize and writeData
 * reproduce the same layout, and applyTable renumbers only the id.
 */
package app.canvas;

import static app.canvas.EmfParser.readColor;
import static app.canvas.EmfParser.readInt;
import static app.canvas.EmfParser.readShort;
import static app.canvas.EmfParser.writeColor;
import static app.canvas.EmfParser.writeInt;
import static app.canvas.EmfParser.writeShort;

import app.error.DecodeException;
import java.awt.Color;

final class PaletteRecord2 extends AbstractDataRecord {
  private int id;
  private ColorTable palette;

  @Override
  public final int opcode() {
    return 49;
  }

  @Override
  public final void readData(final byte[] data, int offset, final int data_end) throws DecodeException {
    this.id = readInt(data, offset);
    offset += 4;

    palette = new ColorTable();

    palette.count = readShort(data, offset);
    offset += 2;
    final short values = readShort(data, offset);
    offset += 2;
    // Rejects a negative entry count or one whose 4-byte entries would run past data_end; with
    // offset 100 and 10 entries, 140 must not exceed data_end.
    if (values < 0 || offset + ((long) values << 2) > data_end)
      throw new DecodeException("Palette entry count exceeds record size.");
    palette.colors = new Color[values];

    for (short k = 0; k < values; ++k) {
      palette.colors[k] = readColor(data, offset);
      offset += 4;
    }
  }

  @Override
  protected final int dataSize() {
    // 4 bytes for the id, plus, when there is a palette, 4 header bytes and 4 per colour; three
    // colours give 20.
    return 4 + ((palette != null) ? (((palette.colors != null) ? palette.colors.length : 0) << 2) + 4 : 0);
  }

  @Override
  public final int writeData(final byte[] data, int index) {
    writeInt(data, index, id);
    index += 4;

    // Both counts are written back as shorts, and the entry count is taken from the array length.
    writeShort(data, index, (short) palette.count);
    index += 2;
    writeShort(data, index, (short) palette.colors.length);
    index += 2;
    for (int k = 0; k < palette.colors.length; ++k) {
      writeColor(data, index, palette.colors[k]);
      index += 4;
    }

    return index;
  }

  @Override
  public final void applyTable(final int[] table) {
    id = DrawOp.lookup(table, id);
  }
}
