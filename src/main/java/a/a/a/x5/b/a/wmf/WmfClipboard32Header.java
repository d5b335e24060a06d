package a.a.a.x5.b.a.wmf;

import codec.bytes.BinaryIo;
import font.table.BlockException;

/**
 * Sixteen-byte header of four 32-bit fields, checked the same way as the 16-bit form.
 */
public final class WmfClipboard32Header extends WmfClipboardHeader
{
  @Override
  public final int read(byte[] in, int i)
    throws BlockException
  {
    this.type = BinaryIo.readInt(in, i); i += 4;
    if ((this.type <= 0) || (this.type > 8)) {
      throw new BlockException("Error reading WMFClipboard32Metaheader.");
    }
    this.version = BinaryIo.readInt(in, i); i += 4;
    if (this.version <= 0) {
      throw new BlockException("Error reading WMFClipboard32Metaheader.");
    }
    this.size = BinaryIo.readInt(in, i); i += 4;
    if (this.size <= 0) {
      throw new BlockException("Error reading WMFClipboard32Metaheader.");
    }
    // objectCount is taken without any check.
    this.objectCount = BinaryIo.readInt(in, i);

    return 16;
  }
}
