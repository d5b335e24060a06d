package a.a.a.x5.b.a.wmf;

import codec.bytes.BinaryIo;
import font.table.BlockException;

/**
 * Eight-byte header of four 16-bit fields. The mapping mode must be 1 to 8 and width and height positive,
 * otherwise BlockException.
 */
public final class WmfClipboard16Header extends WmfClipboardHeader
{
  @Override
  public final int read(byte[] in, int i) throws BlockException {
    mapMode = BinaryIo.readShort(in, i); i += 2;
    if ((this.mapMode <= 0) || (this.mapMode > 8)) {
      throw new BlockException("Error reading WMFClipboard16Metaheader.");
    }
    width = BinaryIo.readShort(in, i); i += 2;
    if (this.width <= 0) {
      throw new BlockException("Error reading WMFClipboard16Metaheader.");
    }
    height = BinaryIo.readShort(in, i); i += 2;
    if (this.height <= 0) {
      throw new BlockException("Error reading WMFClipboard16Metaheader.");
    }
    // objectCount is taken without any check.
    objectCount = BinaryIo.readShort(in, i);

    // Returns the number of bytes consumed.
    return 8;
  }
}
