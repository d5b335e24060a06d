/*
 * Sits between a path producer and another PathSink and splits every line and curve into pieces
 * that follow a repeating dash pattern, passing on only the visible pieces. Lines are cut by plain
 * distance; quadratic and cubic curves go through the nested CurveFlattener, which maps arc
 * lengths to curve parameters so a curve can be split where each pattern entry ends. The current
 * entry index, the length already used in it and the on/off flag carry over from segment to
 * segment. moveTo must open each sub path, because it copies the dash state worked out in the
 * constructor into the live fields, and emitSegment lifts the pen across gaps by issuing a moveTo
 * before the next visible piece.
 */
package app.dash;

import app.render.state.CurveMath;
import geometry.path.PathSink;

/**
 * A filter that breaks stroked paths into dash segments.
 */
public class DashingPathConsumer implements PathSink
{

  public DashingPathConsumer(float offset, float[] pattern, PathSink out)
  {
    this.out = out;
    // Sixteen floats hold two eight-coordinate curves side by side, the room needed when a curve
    // is split into left and right halves.
    data = new float[8 * 2];
    // The check runs after data is allocated but before the pattern is read, so a negative offset
    // fails before any state is set.
    if(offset < 0.0f) {
      throw new IllegalArgumentException("phase < 0 !");
    }

    // this dash phase is modulo the length of the dash pattern:
    dash = pattern;
    dashLen = pattern.length;
    dashOn = true;
    int idx = 0;
    // Skips whole pattern entries until the offset lies inside one. With {4,2} and offset 5 this
    // stops at entry 1 with 1 left and the dash off. It ends once some entry exceeds the
    // remaining offset. A pattern with no length never advances, so it is drawn solid instead.
    float patternLen = 0.0f;
    for (float p : pattern) {
      patternLen += p;
    }
    solid = !(patternLen > 0.0f);
    while (!solid && offset>=dash[idx]) {
      offset -= dash[idx];
      idx = (idx + 1) % dashLen;
      updateDashOn(idx);
    }

    // The starting state is kept separately so every moveTo can restart the pattern at the same
    // place.
    this.dashOffset = offset;
    savedDashOffset = offset;
    savedDashOn = dashOn;
    savedDashIdx = idx;
    recyclePath = false;
  }

  // the pattern always restarts with a visible dash; otherwise on and off alternate
  private void updateDashOn(int index)
  {
    // Example with {4,2,1,3}: index 1 turns the dash off, 2 on, 3 off and wrapping to 0 turns it
    // on again, whatever the flag was.
    dashOn = index == 0 || !dashOn;
  }

  @Override
  public void moveTo(float x0, float y0) 
  {
    // every sub path starts with the dash state computed in the constructor
    recyclePath = true;
    idx = savedDashIdx;
    dashOn = savedDashOn;
    dashOffset = savedDashOffset;

    startX = curX = x0;
    startY = curY = y0;
  }

  /**
   * Finds curve parameters at which given arc lengths are reached, by
   * repeatedly halving the curve until its pieces are nearly flat.
   */
  static final class CurveFlattener
  {
    /**
     * Number of coordinates in the curve: 6 for a quadratic, 8 for a cubic.
     */
    private int cnt;
    private float prevT;
    private float prevLen;
    private final float[] lens  = new float[3];

    // -1: not checked yet, 1: parameter is taken as linear in length, 0: it is not
    private int side = -1;
    private final float[] roots = new float[4];
    /**
     * Coefficients of the cubic in t whose root gives the parameter for a length; a negative
     * ascrs[2] marks them as needing recomputation for a new piece.
     */
    private final float[] ascrs = {0.0f, 0.0f, -1.0f, 0.f};

    // stack of curve halves, and per level 1 when only the left half is done, 2 when both are
    private final float[][] lefts = new float[5][8];
    private final int[]   hits  = new int[4];

    /**
     * These sentinel values are replaced by setCurve, which must run before tAtLength.
     */
    private float nextT = Float.MAX_VALUE;
    private float nextLen = Float.MAX_VALUE;
    private float lenSoFar = Float.MIN_VALUE;
    private int sp = Integer.MIN_VALUE;
    private float lastLen = Float.MAX_VALUE;
    private boolean done = true;

    /**
     * Halves the piece on top of the stack until its control polygon length is within 0.01 of its
     * chord, or depth 4 is reached, then accepts it as the next piece with the mean of those two
     * lengths as its arc length.
     */
    private void goLeft()
    {
      for(;;) {
        final float[] pts = lefts[sp];
        float x0 = pts[0];
        float y0 = pts[1];
        float len = 0.0f;
        for(int idx = 2; idx<cnt; idx+=2) {
          final float x = pts[idx];
          final float y = pts[idx+1];
          float llen = CurveMath.distance(x0, y0, x, y);
          len += llen;
          lens[idx/2 - 1] = llen;
          x0 = x;
          y0 = y;
        }
        float chord = CurveMath.distance(pts[0], pts[1], pts[cnt - 2], pts[cnt - 1]);
        float avgLen;
        if (!((len - chord) < 0.01f) && sp != 4) {
          avgLen = -1.0f;
        } else {
          avgLen = (len + chord) / 2.0f;
        }
        if (avgLen >= 0.0f) {
          prevT = nextT;
          prevLen = nextLen;
          // A piece at depth sp covers 1/2^sp of the curve's parameter range: 2^(4-sp)/16, so
          // depth 2 adds 0.25 and depth 4 adds 0.0625.
          nextT = prevT + (1 << (4 - sp)) * (1f / (1 << 4));
          nextLen = prevLen + avgLen;
          ascrs[2] = -1.0f;
          side = -1;
          return;
        }
        // The left half goes one level deeper and the right half is stored back in lefts[sp], to
        // be taken when that level is marked 2.
        CurveMath.halveCurve(lefts[sp], 0, lefts[sp+1], 0, lefts[sp], 0, cnt);
        hits[sp] = 1;
        ++sp;
      }
    }

    final float tAtLength(float rawlen)
    {
      // Lengths accumulate over calls, so each call asks for the parameter rawlen further along
      // than the last one.
      final float goalLen = lenSoFar + rawlen;
      outer:
      while (nextLen < goalLen) {
        if (done) {
          // When the curve runs out first, the length actually used is what was left of the curve,
          // which lastSegLen then reports.
          lastLen = nextLen - lenSoFar;
          return 1.0f;
        }
        int level;
        // Climbs to the deepest level whose right half is still pending; once none remain the
        // curve is exhausted and the next pass returns 1.
        for (level = sp - 1; hits[level] == 2; level--) {
          if (level == 0) {
            sp = 0;
            done = true;
            continue outer;
          }
        }
        hits[level] = 2;
        System.arraycopy(lefts[level], 0, lefts[level + 1], 0, 8);
        sp = level + 1;
        goLeft();
      }
      lenSoFar = goalLen;
      // Fraction of the current flat piece's length covered by the goal, used directly as the
      // parameter when the piece is taken as linear.
      float goal = (goalLen - prevLen) / (nextLen - prevLen);
      if (side == -1) {
        // If the control polygon legs are within 5% of each other, parameter is treated as
        // proportional to length; otherwise a cubic is solved.
        if (CurveMath.withinTolerance(lens[0], lens[1], lens[1] * 0.05f)) {
          if (cnt == 8) {
            if (!CurveMath.withinTolerance(lens[1], lens[2], 0.05f*lens[2]) ||
                !CurveMath.withinTolerance(lens[0], lens[2], 0.05f*lens[2]))
            {
              side = 0;
            } else {
              side = 1;
            }
          } else {
            side = 1;
          }
        } else {
          side = 0;
        }
      }
      boolean trySolve = (side != 1);
      if (trySolve) {
        if (ascrs[2] < 0.0f) {
          // d1, d2, d3 are running sums of the leg lengths; the coefficients expand the Bezier
          // curve with control values 0, d1, d2, d3 (or 0, d1, d2 for a quadratic), and
          // goal*ascrs[3] sets it equal to goal times the total.
          float d1 = lens[0] + 0.0f;
          float d2 = lens[1] + d1;
          if (cnt == 8) {
            float d3 = lens[2] + d2;
            ascrs[0] = (d1 - d2) * 3.0f + d3;
            ascrs[1] = (d2 - 2.0f * d1) * 3.0f;
            ascrs[2] = d1 * 3.0f;
            ascrs[3] = -d3;
          } else if (cnt == 6) {
            ascrs[0] = 0.0f;
            float twice = d1 * 2.0f;
            ascrs[1] = d2 - twice;
            ascrs[2] = twice;
            ascrs[3] = -d2;
          }
        }
        // The root is used only if exactly one lies in [0,1] and it is a number; otherwise the
        // linear fraction stays.
        if (CurveMath.solveCubic(ascrs[0], ascrs[1], ascrs[2], (goal * ascrs[3]), roots, 0, 0f, 1f) == 1
            && !Float.isNaN(roots[0])) {
          goal = roots[0];
        }
      }
      // Maps the piece-local parameter into the whole curve's range; reaching 1 marks the curve
      // finished.
      float retVal = goal * (nextT - prevT) + prevT;
      if (retVal >= 1.0f) {
        retVal = 1.0f;
        done = true;
      }
      lastLen = rawlen;
      return retVal;
    }

    /**
     * order is the coordinate count, 6 or 8; eight floats are copied either way, so the source
     * needs at least eight.
     */
    final void setCurve(float[] pts, int order)
    {
      System.arraycopy(pts, 0, this.lefts[0], 0, 8);
      this.cnt = order;
      sp = 0;
      prevT = 0.0f;
      prevLen = 0.0f;
      nextT = 0.0f;
      nextLen = 0.0f;
      goLeft();
      lenSoFar = 0.f;
      // If the first piece needed splitting, level 0 still has a right half pending; otherwise the
      // whole curve is one piece and done is set at once.
      if (sp > 0) {
        hits[0] = 1;
        done = false;
      } else {
        hits[0] = 2;
        done = true;
      }
      lastLen = 0.0f;
    }

    float lastSegLen()
    {
      return lastLen;
    }
  }

  private final CurveFlattener flattener = new CurveFlattener();

  @Override
  public void lineTo2(float x1, float y1)
  {
    float dx = x1 - curX;
    float dy = y1 - curY;
    float len = (float)Math.sqrt(dx * dx + dy * dy);
    // Zero, infinite or NaN lengths are skipped, which avoids dividing by zero in the unit
    // direction below.
    if (len != 0.f && !Float.isInfinite(len) && !Float.isNaN(len)) {
      float dx_dl = dx / len;
      float dy_dl = dy / len;
      float lx;
      float ly;
      float len_l;
      float llen;
      float[] tmp = data;
      float[] dash = this.dash;
      for(;;) {
        // the rest of the line fits into the current dash entry:
        if (len <= (len_l = dash[idx]-dashOffset) || solid) {
          tmp[0] = x1;
          tmp[1] = y1;
          emitSegment(tmp, 0, 4);
          dashOffset += len;
          // Ending exactly on the entry boundary advances to the next entry now, so the next
          // segment starts fresh.
          if (len == len_l) {
            dashOffset = 0.f;
            idx = (idx + 1) % dashLen;
            updateDashOn(idx);
          }
          break;
        }
        // The cut point lies len_l along the unit direction; when the entry is fresh len_l equals
        // the whole entry. Example: pattern {4,2}, offset 1, a 10-long line cuts at 3, 5 and 9 and
        // keeps 1 used in the final gap.
        lx = (dx_dl * (dash[idx]));
        ly = (dy_dl * (dash[idx]));
        if (dashOffset == 0.f) {
          tmp[0] = curX + lx;
          tmp[1] = curY + ly;
        } else {
          llen = len_l/dash[idx];
          tmp[0] = curX + llen*lx;
          tmp[1] = curY + llen*ly;
        }
        emitSegment(tmp, 0, 4);
        len -= len_l;
        idx = (idx + 1) % dashLen;
        updateDashOn(idx);
        dashOffset = 0.f;
      }
    }
  }


  @Override
  public void curveTo(float a, float b,
                       float c, float d,
                       float e, float f)
  {
    float[] pts1 = data;
    pts1[0] = curX;  pts1[1] = curY;
    pts1[2] = a;  pts1[3] = b;
    pts1[4] = c;  pts1[5] = d;
    pts1[6] = e;  pts1[7] = f;

    flattenCurve(8);
  }

  @Override
  public void quadTo2(float a, float b,
                      float c, float d)
  {
    float[] pts1 = data;
    pts1[0] = curX;  pts1[1] = curY;
    pts1[2] = a;  pts1[3] = b;
    pts1[4] = c;  pts1[5] = d;

    flattenCurve(6);
  }

  @Override
  public void closePath()
  {
    // Closing draws back to the sub path's start and then restarts the dash state there, so the
    // next sub path starts from the saved phase.
    lineTo2(startX, startY);
    this.moveTo(startX, startY);
  }


  @Override
  public void done()
  {
    out.done();
  }

  // coords from off on hold a segment without its start point;
  // count is the number of coordinates including the start point.
  private void emitSegment(float[] coords, int off, int count)
  {
    // The end point is the last coordinate pair: coords[0] for a line at offset 0, coords[6] for a
    // cubic at offset 2.
    int end = off + count;
    float endX = coords[end - 4];
    float endY = coords[end - 3];
    if(dashOn) {
      // After a gap or a new sub path, the sink gets a moveTo to the current point before the
      // first visible piece.
      if(recyclePath) {
        out.moveTo(curX, curY);
        recyclePath = false;
      }

      switch (count) {
        case 4 : {
          out.lineTo2( coords[0+off],  coords[1+off]);
          break;
        }
        case 6 : {
          out.quadTo2( coords[0+off],  coords[1+off],
              coords[2+off],  coords[3+off]);
          break;
        }
        case 8 : {
          out.curveTo( coords[0+off],  coords[1+off],
              coords[2+off],  coords[3+off],
              coords[4+off],  coords[5+off]);
          break;
        }
      }
    } else {
      // Hidden pieces still move the current point but mark that the next visible piece must start
      // with a moveTo.
      recyclePath = true;
    }
    curX = endX;
    curY = endY;
  }

  // Splits the curve held in data into dash segments.
  private void flattenCurve(final int order)
  {
    float[] pts1 = data;
    // a curve whose coordinates do not change has nothing to draw
    boolean allEqual = true;
    // Each coordinate is compared with the one two places earlier, i.e. x with x and y with y, so
    // equality throughout means every control point coincides.
    for(int cidx = 2; cidx < order; cidx++) {
      if (pts1[cidx] != pts1[cidx-2]) {
        allEqual = false;
        break;
      }
    }
    if(allEqual) {
      return;
    }
    if (solid) {
      emitSegment(data, 2, order);
      return;
    }
    // The flattener works on a copy in lefts, while data is cut in place as dash boundaries are
    // found.
    flattener.setCurve(data, order);
    float llenT = dash[idx] - dashOffset;
    int curveStart = 0;
    float tsave = 0f;
    while (true) {
      float tsaveN = flattener.tAtLength(llenT);
      if (tsaveN < 1f) {
        // A parameter of 0 means the current entry had no length left, so the entry advances
        // without emitting a piece.
        if (tsaveN != 0f) {
          // The remaining curve covers parameters tsave to 1, so the split point is rescaled to
          // it: tsave 0.4 and tsaveN 0.7 give 0.5. The left part lands at offset 0 and the rest at
          // offset order.
          CurveMath.subdivideCurve((tsaveN - tsave)/(1f - tsave), pts1, curveStart, pts1, 0, pts1, order, order);
          emitSegment(data, 2, order);
          curveStart = order;
          tsave = tsaveN;
        }
        idx = (idx + 1) % dashLen;
        updateDashOn(idx);
        dashOffset = 0f;
        llenT = dash[idx];
      } else {
        break;
      }
    }
    // Whatever follows the last cut goes out as one piece, and its length is added to the current
    // entry's used length.
    emitSegment(data, curveStart + 2, order);
    dashOffset += flattener.lastSegLen();
    if (dashOffset >= dash[idx]) {
      dashOffset = 0.f;
      idx = (idx + 1) % dashLen;
      updateDashOn(idx);
    }
  }


  // dash state:
  private final float[] data;
  private float startX, startY, curX, curY, dashOffset;

  private int idx, dashLen, savedDashIdx;
  private float savedDashOffset;

  private boolean dashOn, savedDashOn, recyclePath, solid;

  private float[] dash;

  // receives the dashed segments:
  private PathSink out;
}
