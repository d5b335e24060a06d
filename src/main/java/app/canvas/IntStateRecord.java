/*
 * Record carrying one int, which the canvas applies as its raster operation before the base
 * execute runs; the int constructor presets value for records built in code.
 */
package app.canvas;

import app.error.DecodeException;

final class IntStateRecord extends IntValueRecord {
  IntStateRecord(final int value) {
    this.value = value;
  }

  IntStateRecord() {}

  @Override
  public final void execute(final VectorCanvas target, final EmfMetafile input, final int n) throws DecodeException {
    target.setRasterOp(value);
    super.execute(target, input, n);
  }

  @Override
  public final int opcode() {
    return 20;
  }
}
