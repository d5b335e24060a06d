/*
 * Reads the 32-bit clipboard header: mapping mode 1 to 8, positive width and height, then object
 * count, each a four-byte integer; a bad field throws BlockException.
 */
package a.a.a.x5.b.a.wmf;

import codec.bytes.BinaryIo;
import font.table.BlockException;

public final class WmfClipboard32Header extends WmfClipboardHeader
{
  @Override
  public final int read(byte[] in, int i)
    throws BlockException
  {
    this.mapMode = BinaryIo.readInt(in, i); i += 4;
    if ((this.mapMode <= 0) || (this.mapMode > 8)) {
      throw new BlockException("Error reading WMFClipboard32Metaheader.");
    }
    this.width = BinaryIo.readInt(in, i); i += 4;
    if (this.width <= 0) {
      throw new BlockException("Error reading WMFClipboard32Metaheader.");
    }
    this.height = BinaryIo.readInt(in, i); i += 4;
    if (this.height <= 0) {
      throw new BlockException("Error reading WMFClipboard32Metaheader.");
    }
    this.objectCount = BinaryIo.readInt(in, i);

    // Bytes consumed: four fields of four bytes.
    return 16;
  }
}
