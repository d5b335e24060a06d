package a.a.a.x5.b.a.wmf;

import font.table.BlockException;

/**
 * Fields shared by both clipboard layouts. read fills them from in at offset i.
 */
public abstract class WmfClipboardHeader
{
  int type;
  int version;
  int size;
  int objectCount;

  public int getType()
  {
    return this.type;
  }

  /**
   * Returns the bytes consumed, or throws BlockException on an out-of-range field.
   */
  public abstract int read(byte[] in, int i) throws BlockException;

  public int getVersion()
  {
    return this.version;
  }
  public int getSize() {
    return this.size;
  }

  /** The METAFILEPICT fields these hold: mapping mode (type), width (version), height (size). */
  public int getMapMode() {
    return this.type;
  }

  public int getWidth() {
    return this.version;
  }

  public int getHeight() {
    return this.size;
  }
}
