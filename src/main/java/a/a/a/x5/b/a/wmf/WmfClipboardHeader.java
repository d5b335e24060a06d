/*
 * Holds the fields shared by the 16- and 32-bit clipboard headers; each subclass fills them in
 * read, which returns the bytes consumed.
 */
package a.a.a.x5.b.a.wmf;

import font.table.BlockException;

public abstract class WmfClipboardHeader
{
  int mapMode;
  int width;
  int height;
  int objectCount;

  public abstract int read(byte[] in, int i) throws BlockException;

  /** The METAFILEPICT fields: mapping mode, width and height. */
  public int getMapMode() {
    return this.mapMode;
  }

  public int getWidth() {
    return this.width;
  }

  public int getHeight() {
    return this.height;
  }
}
