/*
 * Fills the inherited bounds rectangle, adds it to the current path, then runs the parent's
 * execute.
 */
package app.canvas;

import app.error.DecodeException;

@SuppressWarnings("javadoc")
final class ClipRegionRecord2 extends RectOutlineRecordBase
{
  public ClipRegionRecord2 ()
  {
  }

  @Override
  public int opcode ()
  {
    return 43;
  }

  @Override
  public void execute (VectorCanvas canvas, EmfMetafile emf, int pos) throws DecodeException
  {
    canvas.fillPathShape (this.bounds);
    canvas.appendPath (this.bounds);

    super.execute (canvas, emf, pos);
  }
}
