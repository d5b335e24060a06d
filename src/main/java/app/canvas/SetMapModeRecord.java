/*
 * Short-valued record that asks the canvas to select the object stored under its value, then runs
 * the base apply.
 */
package app.canvas;

import app.error.DecodeException;

final class SetMapModeRecord extends ShortRecord2 {
  public SetMapModeRecord() {}

  @Override
  public final void apply(final VectorCanvas context, final WmfImage carrier, final int index) throws DecodeException {
    context.selectObject(value);
    super.apply(context, carrier, index);
  }

  @Override
  public final short getFunctionId() {
    return 301;
  }
}
