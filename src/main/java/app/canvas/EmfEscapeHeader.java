/*
 * Parses a fixed 34-byte header and copies every byte after it into payload. isHeader is a quick
 * test of the leading signature alone, while isValid checks the parsed fields after construction.
 */
package app.canvas;

import static app.canvas.EmfParser.readUnsignedInt;

import app.error.DecodeException;

/**
 * Header of a META_ESCAPE_ENHANCED_METAFILE record.
 */
class EmfEscapeHeader {
  private final long signature;
  private final long version;
  private final long flags;
  private final long reserved;

  public final long width, height;
  public final long length;

  public final byte[] payload;

  public EmfEscapeHeader(final byte[] data) {
    // The reads below reach up to byte 33, so shorter input is rejected before any read.
    if (data.length < 34)
      throw new DecodeException("META_ESCAPE_ENHANCED_METAFILE record is too short.");

    signature = readUnsignedInt(data, 0);
    version = readUnsignedInt(data, 4);
    flags = readUnsignedInt(data, 8);
    reserved = readUnsignedInt(data, 14);
    width = readUnsignedInt(data, 18);
    height = readUnsignedInt(data, 22);
    length = readUnsignedInt(data, 30);

    // Input of exactly 34 bytes yields an empty payload.
    payload = new byte[data.length - 34];
    System.arraycopy(data, 34, payload, 0, payload.length);
  }

  /**
   * determine if {@code data} starts with the escape header signature.
   * @param data the structure to test.
   * @return {@code true} if {@code data} starts with the signature,
   *         {@code false} otherwise
   */
  public static boolean isHeader(final byte[] data) {
    // Needs more than 4 bytes; passing this test does not guarantee the 34 bytes the constructor
    // requires.
    return (data.length > 4 && readUnsignedInt(data, 0) == 0x43464D57L);
  }

  public final boolean isValid() {
    // Each field must equal its expected value, and height must be at most 8192 and also equal the
    // payload's byte count.
    if (signature != 0x43464D57L)
      return false;
    else if (version != 1)
      return false;
    else if (flags != 0x10000)
      return false;
    else if (reserved != 0)
      return false;
    else if (height > 8192)
      return false;
    else if (height != payload.length)
      return false;

    return true;
  }
}
