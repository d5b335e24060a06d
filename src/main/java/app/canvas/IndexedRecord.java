/*
 * Looks up the pen object stored under its inherited short value, passes it to the canvas as the
 * clip region, then runs the base apply.
 */
package app.canvas;

import app.error.DecodeException;

final class IndexedRecord
  extends ShortRecord2 {
  public IndexedRecord() {}

  @Override
  public final void apply(final VectorCanvas context, final WmfImage carrier, final int index) throws DecodeException {
    context.clipRegion(context.getPenObject(value));
    super.apply(context, carrier, index);
  }

  @Override
  public final short getFunctionId() {
    return 300;
  }
}
