/*
 * Int record whose value becomes the canvas text alignment before the base execute runs; the
 * one-argument constructor presets value to 24, while the no-argument one leaves value as
 * inherited.
 */
package app.canvas;

import app.error.DecodeException;

final class SetTextAlignRecord
  extends IntValueRecord {
  SetTextAlignRecord(final int none) {
    this.value = 24;
  }

  SetTextAlignRecord() {
  }

  @Override
  public final int opcode() {
    return 22;
  }

  @Override
  public final void execute(final VectorCanvas target, final EmfMetafile carrier, final int index) throws DecodeException {
    target.setTextAlign(value);
    super.execute(target, carrier, index);
  }
}
