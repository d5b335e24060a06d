package a.a.a.x5.b.a.wmf;

import codec.bytes.BinaryIo;
import font.table.BlockException;

/**
 * Eight-byte header of four 16-bit fields. Type must be 1 to 8 and version and size positive,
 * otherwise BlockException.
 */
public final class WmfClipboard16Header extends WmfClipboardHeader
{
  @Override
  public final int read(byte[] in, int i) throws BlockException {
    type = BinaryIo.readShort(in, i); i += 2;
    if ((this.type <= 0) || (this.type > 8)) {
      throw new BlockException("Error reading WMFClipboard16Metaheader.");
    }
    version = BinaryIo.readShort(in, i); i += 2;
    if (this.version <= 0) {
      throw new BlockException("Error reading WMFClipboard16Metaheader.");
    }
    size = BinaryIo.readShort(in, i); i += 2;
    if (this.size <= 0) {
      throw new BlockException("Error reading WMFClipboard16Metaheader.");
    }
    // objectCount is taken without any check.
    objectCount = BinaryIo.readShort(in, i);

    // Returns the number of bytes consumed.
    return 8;
  }
}
