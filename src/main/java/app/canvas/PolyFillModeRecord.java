/*
 * Passes its inherited colour to the canvas as the background colour, then runs the base execute.
 */
package app.canvas;

import app.error.DecodeException;

final class PolyFillModeRecord extends ColorFieldRecord {
  @Override
  public final int opcode() {
    return 25;
  }

  @Override
  public final void execute(final VectorCanvas target, final EmfMetafile carrier, final int index) throws DecodeException {
    target.setBackground(color);
    super.execute(target, carrier, index);
  }
}
