/*
 * Draws the inherited point list as a polygon on the canvas, then runs the base execute.
 */
package app.canvas;

import app.error.DecodeException;

final class ObjectIndexRecord extends PointsRecordBase {
  public ObjectIndexRecord() {}

  @Override
  public final int opcode() {
    return 3;
  }

  @Override
  public final void execute(final VectorCanvas target, final EmfMetafile carrier, final int index) throws DecodeException {
    target.drawPolygon(points);
    super.execute(target, carrier, index);
  }
}
