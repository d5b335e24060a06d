/*
 * Record of type 36 whose 28-byte body is a 24-byte affine transform followed by a 4-byte render
 * mode. apply passes both values to the context's applyTransform unless the transform is locked.
 */
package app.metafile.records2;

import app.record.BinaryRecord;
import font.table.BlockException;
import app.metafile.render.Metafile;
import app.render2.LayerContext;
import codec.bytes.BinaryIo;

import java.awt.geom.AffineTransform;
import java.io.IOException;

public final class TransformedRecord
    extends BinaryRecord
{
  private AffineTransform transform;
  private int renderMode;

  @Override
  public final int getType() { return /* 0x24 */ 0x0024; }
  @Override
  public final int getSize() { return /* 0x001C */ 0x001C; }

  @Override
  public final void read(byte[] bytes, int offset, int count)
    throws BlockException, IOException
  {
    this.transform = BinaryIo.readAffine(bytes, offset);
    // The mode comes right after the affine: 3 * 8 = 24 bytes past offset.
    this.renderMode = BinaryIo.readInt(bytes, offset + /* 0b011 */ 0x0003 * 0x0008);
  }

  @Override
  public final int write(byte[] buffer, int offset)
  {
    BinaryIo.writeAffine(buffer, offset, this.transform);
    // The offset parameter itself moves forward by 24 before the int is written, so the return
    // adds only the int's 4 bytes; starting at offset 100, the int lands at 124 and 128 is
    // returned.
    BinaryIo.writeInt(buffer, offset += /* 0b011 */ 0x0003 * 0x0008, this.renderMode);

    return offset + 0x0004;
  }

  @Override
  protected final void apply(LayerContext context, Metafile metafile, int index)
    throws BlockException
  {
    if (! context.isTransformLocked()) context.applyTransform(this.transform, this.renderMode);
  }
}
