/*
 * Record of a single 4-byte int that becomes the canvas state's arcDirection. ArcRecord3 and
 * PieRecord read that field when they build their arcs, so this record affects only arc records
 * executed after it.
 */
package app.canvas;

import static app.canvas.EmfParser.readInt;
import static app.canvas.EmfParser.writeInt;

import app.error.DecodeException;

final class IntValueRecord3 extends DrawOp {
  private int value;

  @Override
  public final int opcode() {
    return 57;
  }

  @Override
  public final void execute(final VectorCanvas context, final EmfMetafile tracer, final int index) throws DecodeException {
    context.state.arcDirection = value;
    super.execute(context, tracer, index);
  }

  @Override
  public final void readData(final byte[] data, final int index_start, final int index_end) throws DecodeException {
    value = readInt(data, index_start);
  }

  @Override
  protected final int dataSize() {
    return 4;
  }

  @Override
  public final int writeData(final byte[] data, final int index) {
    writeInt(data, index, value);
    return index + 4;
  }
}
