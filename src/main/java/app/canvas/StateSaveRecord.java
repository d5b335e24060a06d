package app.canvas;

import app.error.DecodeException;

/**
 * Single-value record type to define the text alignment.
 */
final class StateSaveRecord extends ShortValueRecord
{
  @Override
  public void apply (VectorCanvas canvas, WmfImage wmf, int recordNo) throws DecodeException
  {
    // Sets the canvas text alignment from the short value, then runs the base step.
    canvas.setTextAlign (this.value);

    super.apply (canvas, wmf, recordNo);
  }

  @Override
  public short getFunctionId ()
  {
    return 302;
  }
}
