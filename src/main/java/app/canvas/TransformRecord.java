/*
 * Record made of a 24-byte affine transform plus a 4-byte mode. execute hands both to the canvas's
 * modifyTransform, and readData and writeData move the same 28 bytes in the same order.
 */
package app.canvas;

import static app.canvas.EmfParser.readInt;
import static app.canvas.EmfParser.readTransform;
import static app.canvas.EmfParser.writeInt;
import static app.canvas.EmfParser.writeTransform;

import app.error.DecodeException;
import java.awt.geom.AffineTransform;

final class TransformRecord extends DrawOp {
  private AffineTransform transform;
  private int mode;

  @Override
  public final int opcode() {
    return 36;
  }

  @Override
  public final void execute(final VectorCanvas context, final EmfMetafile tracer, final int index) throws DecodeException {
    // While the canvas's skipTransform is set, the record does nothing at all, the base execute
    // included.
    if (!context.skipTransform) {
      context.modifyTransform(transform, mode);
      super.execute(context, tracer, index);
    }
  }

  @Override
  public final void readData(final byte[] data, final int offset, final int data_end) throws DecodeException {
    transform = readTransform(data, offset);
    // The mode sits directly after the 24 transform bytes.
    mode = readInt(data, offset+24);
  }

  @Override
  protected final int dataSize() {
    return 28;
  }

  @Override
  public final int writeData(final byte[] data, int index) {
    writeTransform(data, index, transform);
    index += 24;
    writeInt(data, index, mode);
    return index + 4;
  }
}
