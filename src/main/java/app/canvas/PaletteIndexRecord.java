package app.canvas;

import app.error.DecodeException;

/**
 * Single-value record type that stores its value in the canvas state.
 */
final class PaletteIndexRecord extends ShortValueRecord
{
  @Override
  public void apply (VectorCanvas canvas, WmfImage wmf, int recordNo) throws DecodeException
  {
    // Stores the short value in the canvas state field charExtra, then runs the base step.
    canvas.state.charExtra = this.value;

    super.apply (canvas, wmf, recordNo);
  }

  @Override
  public short getFunctionId ()
  {
    return 264;
  }
}
