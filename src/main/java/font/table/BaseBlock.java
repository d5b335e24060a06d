/*
 * Holds one font table block, either built in memory or read lazily from a range of a source
 * stream. encode turns the block into a byte array padded to 4 bytes, plus its length and
 * checksum, returned through one-element arrays. Subclass getters call ensureLoaded, which runs
 * readFields once under a lock.
 */
package font.table;

import app.io4.EndOfStreamException;
import app.io4.MemoryStream;

/// <summary>
/// Base for font table blocks that are either newly created or loaded lazily from a source stream.
/// </summary>
public class BaseBlock {

  /**
   * Guards the one-time readFields call in ensureLoaded.
   */
  private Object lock = new Object();

  private FontNode stream;

  private FontTables source;

  private boolean created;

  private long baseOffset;

  private long length;

  boolean loaded;

  /// <summary>
  /// Initializes a new instance of the <see cref="BaseBlock" /> class.
  /// </summary>
  BaseBlock(FontTables tables, TrueTypeFont font) {
    this.created = true;
    this.source = tables;
    this.stream = new FontNode(null, font, tables);
  }

  /// <summary>
  /// Initializes a new instance of the <see cref="BaseBlock" /> class.
  /// </summary>
  BaseBlock(FontNode node, long offset, long baseOffset, long length) {
    this.created = false;
    this.stream = node;
    this.source = node.getGlyphs();
    this.baseOffset = baseOffset;
    this.length = length;
  }

  static void finishBlock(BinaryWriter writer, MemoryStream buffer, byte[][] blocks, long[] lengths, long[] checksums) {
    // The length is taken before padding, so 6 written bytes give a length of 6 but an 8-byte
    // block.
    lengths[0] = writer.position();
    while (writer.position() % 4L != 0L)
      writer.writeRawByte((byte)0);
    blocks[0] = buffer.toByteArray();
    buffer.reset();
    checksums[0] = BaseBlock.checksum(blocks[0]);
  }

  /**
   * Sums the data as big-endian 32-bit words: each byte goes to the lane of its position mod 4.
   * Bytes past the last full word are left out, which is why finishBlock pads first.
   */
  static long checksum(byte[] bytes) {
    int accum3 = 0, accum2 = 0, accum1 = 0, accum0 = 0;
    int position = 0;
    for (int loop = 0, limit = bytes.length / 4; loop < limit; loop++) {
      accum0 += bytes[position++] & 0xff & 0xff;
      accum1 += bytes[position++] & 0xff & 0xff;
      accum2 += bytes[position++] & 0xff & 0xff;
      accum3 += bytes[position++] & 0xff & 0xff;
    }

    // The mask applies to the whole int sum and yields it as unsigned, so bytes 80 00 00 00 give
    // 2147483648 rather than a negative value.
    return (accum0 << 24) + (accum1 << 16) + (accum2 << 8) + accum3 & 0xffffffffL;
  }

  /// <summary>
  /// Number of bytes of the block in the source stream.
  /// </summary>
  protected final long getLength() {
    return this.length;
  }

  /// <summary>
  /// Position of the block in the source stream.
  /// </summary>
  public long getBaseOffset() {
    return this.baseOffset;
  }

  public FontTables getSource() {
    return this.source;
  }

  void writeFields(FontDataReader reader) {
  }

  void readFields(FontDataReader reader) {
  }

  void encode(byte[][] blocks, long[] lengths, long[] checksums) {
    try {
      FontDataReader reader = new FontDataReader(this.stream.getCharStrings());
      try {
        reader.seek(this.getBaseOffset() & 0xffffffffL);

        MemoryStream buffer = new MemoryStream();
        try {
          BinaryWriter  writer = new BinaryWriter(buffer);
          try {
            writer.writeByteArray(reader.readBytes((int) this.length));
            BaseBlock.finishBlock(writer, buffer, blocks, lengths, checksums);
          } finally { writer.dispose(); }
        } finally { buffer.dispose(); }
      } finally { reader.dispose(); }
    } catch (EndOfStreamException ex)
    {
      // Only error mode 1 turns a short source into an empty block of length 0; any other mode
      // rethrows.
      if (LoadOptions.getInstance().getErrorMode() != 1)
        throw ex;
      blocks[0] = new byte[] {};
      lengths[0] = 0L;
      checksums[0] = BaseBlock.checksum(blocks[0]);
    }
  }

  final FontNode getStream() {
    return this.stream;
  }

  final boolean isCreated() {
    return this.created;
  }

  final void ensureLoaded() {
    if (!this.loaded) {
      synchronized (this.lock) {
        // The loaded flag is set in finally, so a failed read is never retried, whether its
        // exception was swallowed or rethrown.
        if (!this.loaded) {
          try {
            // Created blocks have no source range, so readFields gets null and must not use the
            // reader on that path.
            if (!this.created) {
              FontDataReader reader = new FontDataReader(this.stream.getCharStrings());
              try {
                this.readFields(reader);
              } finally { reader.dispose(); }
            } else this.readFields(null);
          } catch (EndOfStreamException ex)
          {
            if (LoadOptions.getInstance().getErrorMode() != 1)
              throw ex;
          } finally { this.loaded = true; }
        }
      }
    }
  }
}
