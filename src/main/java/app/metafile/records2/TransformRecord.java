/*
 * Record of type 35 whose 24-byte body is one affine transform. read and write copy the body
 * through BinaryIo, and apply installs it on the layer context.
 */
package app.metafile.records2;

import app.record.BinaryRecord;
import font.table.BlockException;
import app.metafile.render.Metafile;
import app.render2.LayerContext;
import codec.bytes.BinaryIo;

import java.awt.geom.AffineTransform;
import java.io.IOException;

public final class TransformRecord
    extends BinaryRecord
{
  @Override
  public final int getType() { return /* 35 */ 0x0023; }
  @Override
  public final int getSize() { return /* 24 */ 0x0018; }

  private AffineTransform transform;

  @Override
  public final void read(byte[] bytes, int offset, int count)
    throws BlockException, IOException
  {
      // Only offset is used to read the body; count is not consulted.
      this.transform = BinaryIo.readAffine(bytes, offset);
  }

  @Override
  public final int write(byte[] buffer, int offset)
  {
      BinaryIo.writeAffine(buffer, offset, this.transform);

      return offset + /* 24 */ 0x0018;
  }

  @Override
  protected final void apply(LayerContext context, Metafile metafile, int index) throws BlockException
  {
    // Replaces the context's transform instead of combining with it, and does nothing while the
    // transform is locked.
    if (! context.isTransformLocked()) context.setTransform(this.transform);
  }
}
