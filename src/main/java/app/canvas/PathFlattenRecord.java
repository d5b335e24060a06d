/*
 * Replaces the canvas's current path with a flattened copy made only of straight segments, keeping
 * its winding rule, then runs the parent's execute. With no current path, only the parent runs.
 */
package app.canvas;

import java.awt.Rectangle;
import java.awt.geom.GeneralPath;
import java.awt.geom.Path2D;
import java.awt.geom.PathIterator;
import app.error.DecodeException;

/**
 * Empty record type that flattens the current path.
 */
final class PathFlattenRecord extends EmptyBodyRecord
{
  @Override
  public int opcode ()
  {
    return 65;
  }

  @Override
  public void execute (VectorCanvas canvas, EmfMetafile emf, int pos) throws DecodeException
  {
    Path2D path = canvas.state.path;
    if (path != null)
    {
      try
      {
        GeneralPath newPath = new GeneralPath (path.getWindingRule());
        Rectangle bounds = path.getBounds();
        // The tolerance scales with the path's size, so bounds of 400 by 600 give a flatness of
        // 1.0.
        double flatness = (bounds.getWidth() + bounds.getHeight()) / 1000d;
        PathIterator iter = path.getPathIterator (null, flatness);
        newPath.append (iter, false);
        // Assigned only after flattening succeeds, so any exception leaves the old path in place.
        canvas.state.path = newPath;
      }
      catch (Exception e)
      {
      }
    }

    super.execute (canvas, emf, pos);
  }
}
