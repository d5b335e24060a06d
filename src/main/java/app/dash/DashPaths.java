/*
 * Builds the stroke helpers that dashing needs from a Pen. createDasher turns the pen's dash
 * settings into a DashingPathConsumer that writes dashes to the given sink, or null when the line
 * should stay solid. createDashCap picks the object that draws the cap at each dash end from the
 * pen's dash cap and transform.
 */
package app.dash;

import a.a.a.x5.b.a.paint.Pen;
import a.a.a.x5.b.a.paint2.GlyphPath;
import app.render.marker.AffineMarkDrawer;
import app.render.marker.ArrowMarkDrawer;
import app.render.marker.MarkDrawer;
import app.render.marker.NoOpMarkDrawer;
import app.render.marker.RoundMarkDrawer;
import app.render.marker.TransformedMarkDrawer;
import app.stroke2.Shape2;
import app.stroke2.SolidStroke;
import app.convert.InvalidValueException;
import geometry.path.PathSink;

public class DashPaths
{

  public static DashingPathConsumer createDasher(Pen pen, GlyphPath path, PathSink out)
  {
    // Dash style 0 and style 5 with a single-entry pattern both mean no gaps, so no dasher is made
    // and callers must handle null.
    if(pen.getDashStyle() == 0) {
      return null;
    }
    if(pen.getDashStyle() == 5 && pen.getDashPattern().length == 1) {
      return null;
    }
    PathSink out2;
    float dashOffset;
    boolean hasCloseMarks = path.hasCloseMarks();
    // The start offset is one unit of pen width; with dash caps on a path that has close marks it
    // grows by the whole pattern length in pen widths minus one width.
    dashOffset = pen.getUnitSize() * pen.getWidth();
    if (pen.getDashCap() != 0 && hasCloseMarks) {
      float sum = 0;
      for(float dash : pen.getDashPattern()) {
        sum += dash;
      }
      dashOffset = dashOffset + sum*pen.getWidth()- pen.getWidth();
    }
    // the pattern is padded to an even number of entries
    float[] pattern = pen.getDashPattern();
    float[] realDash;
    int realDashLen;
    if ((pattern.length % 2) == 0) {
      realDashLen = pattern.length;
    } else {
      realDashLen = pattern.length+1;
    }
    // An odd pattern gets one trailing entry left at 0 by array creation, so dash and gap entries
    // keep alternating.
    realDash = new float[realDashLen];
    for(int i = 0; i < pattern.length; i ++) {
      realDash[i] = pattern[i];
    }
    float scaleX = pen.getWidth();
    // Entries are scaled to pen widths; with dash caps each dash shrinks by one width (never below
    // 0.01) and each gap grows by one width, so caps fill the shortened dash. Example: pattern
    // {3,1} at width 2 gives {6,2}, then {4,4}, same total 8.
    for(int i = 0; i < realDashLen; i++) {
      realDash[i] *= scaleX;
      if(pen.getDashCap() != 0) {
        if(((i % 2) == 0)) {
          realDash[i] = Math.max(realDash[i] - pen.getWidth(), 0.01f);
        } else {
          realDash[i] += pen.getWidth();
        }
      }
    }
    out2 = new DashingPathConsumer(dashOffset, realDash, out);
    return (DashingPathConsumer)out2;
  }


  /**
   * Cap 0 draws nothing, 2 draws round caps and 3 draws arrow caps; non-identity pen transforms
   * switch to drawers given half the pen width and the transform.
   */
  public static MarkDrawer createDashCap(Pen pen, Shape2 path1)
  {
    switch(pen.getDashCap()) {
      case 0:
        return new NoOpMarkDrawer();
      case 2:
        if(pen.getTransform().isIdentity()) {
          return new RoundMarkDrawer();
        } else {
          return new TransformedMarkDrawer(pen.getWidth()/2, pen.getTransform().getTransform());
        }
      case 3:
        if(path1 instanceof SolidStroke) {
          // For a SolidStroke path, cap 3 yields null instead of a drawer, so callers must handle
          // null here as well.
          return null;
        } else {
          if(pen.getTransform().isIdentity()) {
            return new ArrowMarkDrawer();
          } else {
            return new AffineMarkDrawer(pen.getWidth()/2, pen.getTransform().getTransform());
          }

        }
      default:
        // Any other cap value is rejected with an exception naming DashCap.
        throw new InvalidValueException("DashCap");
    }

  }
}
