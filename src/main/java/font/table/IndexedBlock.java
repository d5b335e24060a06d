package font.table;

import app.collections4.ObjectList;
import app.convert.ObjectHelper;
import app.io4.MemoryStream;
import app.value.TypedValue;
import app.value.ValueConverter;

/// <summary>
/// Table of per-glyph entries (unsigned offset and short value) followed by trailing short values,
/// sized from the horizontal header and maximum profile tables.
/// </summary>
public class IndexedBlock extends BaseBlock {

  private EntryList entries;

  private short[] shortValues;

  private int tailOffset;

  IndexedBlock(FontTables tables, TrueTypeFont font) {
    super (tables, font);
  }

  IndexedBlock(FontNode node, long offset, long baseOffset, long length) {
    super (node, offset, baseOffset, length);
  }

  /**
   * Created blocks are rebuilt from the entries and trailing values, and loaded ones copy their
   * source bytes unchanged.
   */
  @Override
  final void encode(byte[][] blocks, long[] lengths, long[] checksums) {
    if (this.isCreated()) {
      MemoryStream buffer = new MemoryStream();

      try {
        BinaryWriter  writer = new BinaryWriter(buffer, true);

        try {
          // Each entry takes 4 bytes, an unsigned short offset then a short value, in the same
          // order readFields reads them.
          for (int loop = 0; loop < this.entries.size(); loop++) {
            Entry entry = this.entries.get(loop).getValue4();

            writer.writeUnsignedShort(entry.advanceWidth);
            writer.writeShort(entry.leftSideBearing);
          }

          // Trailing values follow all entries, so they must be written after the loop.
          for (short woff : this.shortValues) writer.writeShortValue(woff);

          BaseBlock.finishBlock(writer, buffer, blocks, lengths, checksums);

        } finally { writer.dispose(); }

      } finally { buffer.dispose(); }

    } else super.encode(blocks, lengths, checksums);
  }

  @Override
  final void writeFields(FontDataReader reader) {
    super.writeFields(reader);
  }

  @Override
  final void readFields(FontDataReader reader) {
    super.readFields(reader);
    if (!this.isCreated()) {
      // The base offset is taken as unsigned 32-bit before seeking.
      reader.seek(this.getBaseOffset() & 0xffffffffL);

      // Read as unsigned 16-bit, so 0xFFFF gives 65535 entries, not -1.
      int numberOfMetrics = this.getSource().getHhea().getNumberOfHMetrics() & 0xffff;
      this.entries = new EntryList(numberOfMetrics);
      for (int index = 0; index < numberOfMetrics; index++) {
        int offset = reader.readUint16();
        short  value = reader.readWordAsShort();
        this.entries.add(new Entry(offset, value));
      }
      // The trailing count is glyphs minus metrics, for example 300 glyphs and 250 metrics give 50
      // trailing values.
      int count = (this.getSource().getMaxp().getNumGlyphs() & 0xffff) - (0xffff & this.getSource().getHhea().getNumberOfHMetrics());
      // When metrics exceed glyphs nothing more is read, shortValues stays null and tailOffset
      // stays 0.
      if (count >= 0) {
        this.shortValues = new short[count];
        // With no entries the offset falls back to the converter's default.
        this.tailOffset = (numberOfMetrics > 0 ? this.entries.get(numberOfMetrics - 1).advanceWidth : ValueConverter.toUnsignedShort(0, 9));
        for (int index = 0; index < count; index++)
          this.shortValues[index] = reader.readShort();
      }
    } else {
      // Created blocks start with no entries and no trailing values.
      this.entries = new EntryList();
      this.shortValues = new short[0];
    }
  }

  /// <summary>
  /// Offset of the last entry, or a default value when there are no entries.
  /// </summary>
  public int getTailOffset() {
    // Getters load the block on first use.
    this.ensureLoaded();
    return this.tailOffset;
  }

  /// <summary>
  /// Entries read for the first glyphs, one per metric.
  /// </summary>
  public EntryList getEntries() {
    this.ensureLoaded();
    return this.entries;
  }

  /// <summary>
  /// Short values of the remaining glyphs.
  /// </summary>
  public short[] getShortValues() {
    this.ensureLoaded();
    return this.shortValues;
  }

  /** The long horizontal metrics (advance width and left side bearing): getEntries. */
  public EntryList getLongMetrics() {
    return getEntries();
  }

  public EntryList getHorizontalMetrics() {
    return getEntries();
  }

  /** Left side bearings of the glyphs past the long metrics: getShortValues. */
  /** The advance of the glyphs past the long metrics: the last long metric's advance width. */
  public int getDefaultAdvanceWidth() {
    EntryList metrics = getHorizontalMetrics();
    return metrics.getCount() == 0 ? 0 : metrics.getItem(metrics.getCount() - 1).advanceWidth;
  }

  public short[] getLeftSideBearings() {
    return getShortValues();
  }

  public static class EntryList {

    private ObjectList<Entry> items;

    EntryList() {
      this.items = new ObjectList<Entry>();
    }

    EntryList(int capacity) {
      this.items = new ObjectList<Entry>(capacity);
    }

    public int size() {
      return this.items.size();
    }

    public Entry get(int index) {
      return this.items.get2(index);
    }

    public int getCount() {
      return size();
    }

    public Entry getItem(int index) {
      return get(index);
    }

    final void add(Entry entry) {
      // A copy is stored, so later changes to the argument do not reach the list.
      this.items.add2(entry.getValue4());
    }
  }

  public static class Entry extends TypedValue<Entry> {

    /** The glyph's left side bearing. */
    public short leftSideBearing;

    /** The glyph's advance width, an unsigned 16-bit value. */
    public int advanceWidth;

    public Entry() {
    }

    Entry(int offset, short value) {
      this.leftSideBearing = value;
      this.advanceWidth = offset;
    }

    @Override
    public Object clone() {
      return this.getValue4();
    }

    @Override
    public boolean equals(Object obj) {
      if (ObjectHelper.isSameRef(null, obj))
        return false;
      if (ObjectHelper.isSameRef(this, obj))
        return true;
      if (!(obj instanceof Entry))
        return false;
      Entry other = (Entry) obj;
      return other.advanceWidth == this.advanceWidth && other.leftSideBearing == this.leftSideBearing;
    }

    /**
     * Returns a new Entry with the same fields, and clone uses this too.
     */
    @Override
    public Entry getValue4() {
      Entry destination = new Entry();
      this.copyTo(destination);
      return destination;
    }

    public void copyTo(Entry destination) {
      destination.advanceWidth = this.advanceWidth;
      destination.leftSideBearing = this.leftSideBearing;
    }
  }
}
