/*
 * Reads and writes the fixed metafile header: type, header size in 16-bit words, version, file
 * size, object count and largest record size. Declared size beyond the 18 fixed bytes is kept as
 * raw parameter bytes and written back after the fields; getSize and getHeaderSize count them in
 * bytes and in words. The setters let a writer fill in the totals before calling write.
 */
package a.a.a.x5.b.a.wmf;

import codec.bytes.BinaryIo;
import font.table.BlockException;

public final class WmfHeader
{
  /**
   * Defaults used when the header is written without being read.
   */
  private short type = 1;
  private short version = 768;
  private int fileSize;
  private short numObjects;
  private int maxRecord;
  private byte[] parameters;

  public final int getSize()
  {
    int size = 18;
    if (this.parameters != null)
      size += this.parameters.length;
    return size;
  }

  public final int read(byte[] in, int i) throws BlockException {
    int iInit = i;
    this.type = BinaryIo.readShort(in, i); i += 2;
    // Only types 1 and 2 are accepted; a declared size under nine words also throws
    // BlockException.
    if ((this.type <= 0) || (this.type > 2)) {
      throw new BlockException("Error reading WMFHeader.");
    }
    int headerSize = BinaryIo.readShort(in, i); i += 2;
    if (headerSize < 9) {
      throw new BlockException("Error reading WMFHeader.");
    }
    this.version = BinaryIo.readShort(in, i); i += 2;
    this.fileSize = BinaryIo.readInt(in, i); i += 4;
    this.numObjects = BinaryIo.readShort(in, i); i += 2;
    // The extra 2 skips the trailing word that write always emits as zero.
    this.maxRecord = BinaryIo.readInt(in, i); i += 4 + 2;

    // Header size is given in 16-bit words
    int headerSizeBytes = headerSize << 1;
    // Example: a declared size of 10 words is 20 bytes; 18 were read, so two bytes go into
    // parameters.
    if (i - iInit < headerSizeBytes) {
      this.parameters = new byte[headerSizeBytes - i + iInit];
      System.arraycopy(in, i, this.parameters, 0, this.parameters.length);
    }
    // Returns the declared byte count, while write returns the offset after the data.
    return headerSizeBytes;
  }

  public final void setFileSize(int fileSize)
  {
    this.fileSize = fileSize;
  }

  public final int write(byte[] out, int i)
  {
    BinaryIo.writeShort(out, i, this.type); i += 2;
    BinaryIo.writeShort(out, i, getHeaderSize()); i += 2;
    BinaryIo.writeShort(out, i, this.version); i += 2;
    BinaryIo.writeInt(out, i, this.fileSize); i += 4;
    BinaryIo.writeShort(out, i, this.numObjects); i += 2;
    BinaryIo.writeInt(out, i, this.maxRecord); i += 4;
    BinaryIo.writeShort(out, i, (short)0); i += 2;
    if (this.parameters != null) {
      System.arraycopy(this.parameters, 0, out, i, this.parameters.length);
      i += this.parameters.length;
    }
    return i;
  }

  public final short getHeaderSize()
  {
    int size = 9;
    if (this.parameters != null) {
      size += this.parameters.length / 2;
    }
    return (short)size;
  }

  public final void setMaxRecord(int maxRecord)
  {
    this.maxRecord = maxRecord;
  }

  public final void setNumObjects(short numObjects)
  {
    this.numObjects = numObjects;
  }

  public final int getFileSize()
  {
    return this.fileSize;
  }
}
