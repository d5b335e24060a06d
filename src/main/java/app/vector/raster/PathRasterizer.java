/*
 * Rasterises a vector path read from layer records into an 8-bit coverage mask sized to the path's
 * pixel bounds. The constructor runs a fixed sequence. Knot records are grouped into closed
 * subpaths, and each pair of neighbouring knots becomes a cubic segment with per-axis coefficients
 * and a bounding box. Every segment is then crossed with horizontal and vertical pixel lines,
 * giving boundary points keyed by segment index plus curve parameter. Those points fill the shared
 * pathPoints and rows maps and fix the pixel bounds, which isInside and render read afterwards.
 * render walks the boundary points in path order, writes full or split anti-aliased coverage, and
 * can fill row gaps that a ray-casting test places inside the path.
 */
package app.vector.raster;

import a.a.a.x5.collections.GrowableList;
import a.a.a.x5.collections.HashDictionary;
import a.a.a.x5.collections.KeyValuePair;
import a.a.a.x5.collections.Enumerator;
import a.a.a.x5.collections.SortedMap;
import app.imaging.FloatPoint;
import app.imaging.FloatRect;
import app.imaging.IntPoint;
import app.imaging.IntRect;
import app.pair.DualBuffer;
import app.records.BezierKnotRecord;
import app.records.LengthRecord;
import app.records.Record;
import app.psd.resource.AbstractLayerRecords;
import app.convert.Disposable;
import a.a.a.x5.b.a.array.MathOps;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.convert.ArgumentOutOfRangeException;
import app.convert.NullArgumentException;

/**
 * Instances are built completely by the constructor; getBounds, isInside and render only read the
 * fields it leaves behind.
 */
public class PathRasterizer {
  /**
   * One cubic segment per pair of neighbouring knots, in the same order as triangleXs and
   * triangleYs; a segment's index is the integer part of every crossing key it produces.
   */
  private DualBuffer[] triangles;
  /**
   * Per-segment bounding box in path units, looked up by the segment object and used by
   * intersectTriangles as a cheap reject before solving the curve.
   */
  private HashDictionary<DualBuffer, FloatRect> triangleBounds;
  private double[][] triangleXs;
  private double[][] triangleYs;
  /**
   * Pixel rectangle of the rasterised boundary, set at the end of buildScanlines; it sets the size
   * and origin of the array returned by render.
   */
  private IntRect bounds = new IntRect();
  /**
   * Pixel row y maps to a sorted map of boundary pixel x to the path key that produced it; only
   * the fill pass of render reads it.
   */
  private final HashDictionary<Integer, SortedMap<Integer, Double>> rows;
  /**
   * Boundary points in path units keyed by segment index plus curve parameter, so key order
   * follows the path from segment to segment.
   */
  private final SortedMap<Double, FloatPoint> pathPoints;
  private final AbstractLayerRecords vectorPathResource;
  private int imageWidth;
  private int imageHeight;
  private double stepX;
  private double stepY;

  /**
   * Throws for a null resource or a dimension outside 1 through 65535, then builds all geometry
   * eagerly.
   */
  public PathRasterizer(AbstractLayerRecords vectorPathResource, int imageWidth, int imageHeight) {
    if (vectorPathResource == null) {
      throw new NullArgumentException("Argument 'vectorPathResource' must be not NULL.");
    }
    if (imageWidth <= 0 || imageHeight <= 0 || imageWidth > 65535 || imageHeight > 65535) {
      throw new ArgumentOutOfRangeException(StringUtils2.format(
          "Argument 'imageWidth' and 'imageHeight' must be between 0 and {0}.", Integer.valueOf(65535)));
    }
    this.rows = new HashDictionary<>();
    this.pathPoints = new SortedMap<>();
    this.vectorPathResource = vectorPathResource;
    this.imageWidth = imageWidth;
    this.imageHeight = imageHeight;
    // path units per pixel
    this.stepX = 1.677696E07 / (imageWidth - 1);
    this.stepY = 1.677696E07 / (imageHeight - 1);
    // Order matters: segments must exist before buildScanlines, because collectBoundaryPoints
    // intersects pixel lines with the segment arrays built here.
    GrowableList polygons = collectTriangles(vectorPathResource);
    FloatRect pathBounds = new FloatRect();
    // One-element holder acting as an out parameter, since buildTriangles replaces the rectangle
    // in slot 0 rather than mutating it.
    FloatRect[] boundsRef = new FloatRect[]{pathBounds};
    this.buildTriangles(polygons, boundsRef);
    boundsRef[0].copyTo(pathBounds);
    this.buildScanlines(pathBounds.copy());
  }

  /**
   * Picks a second pixel-space point near path point i, used to split a diagonal step's coverage.
   * The return value is in pixel units on every branch. multiPointed[0] reports whether two path
   * crossings were found.
   */
  private FloatPoint findBoundaryPoint(int i, FloatPoint pt, boolean[] multiPointed) {
    FloatPoint result = new FloatPoint();
    // The last point has no successor, so its predecessor is mirrored through pt: a predecessor at
    // (10,4) and pt at (12,5) give (14,6). This needs at least two path points.
    if (i == this.pathPoints.size() - 1) {
      this.pathPoints.getValues().get(i - 1).copyTo(result);
      result = new FloatPoint(pt.getX() + (pt.getX() - result.getX()), pt.getY() + (pt.getY() - result.getY()));
    } else {
      this.pathPoints.getValues().get(i + 1).copyTo(result);
    }
    // x1,y1 is the neighbour and x2,y2 the point itself, both in pixel units.
    double x1 = result.getX() / this.stepX;
    double y1 = result.getY() / this.stepY;
    double x2 = pt.getX() / this.stepX;
    double y2 = pt.getY() / this.stepY;
    FloatPoint nextPointA = new FloatPoint();
    FloatPoint nextPointB = FloatPoint.zero().copy();
    // Two offset candidates are tried in turn, and the first one inside the path becomes the
    // result.
    GeometryUtil.offsetPoint(x1, y1, x2, y2, 1.0D, 1.0D).copyTo(nextPointA);
    boolean inside = this.isInside(nextPointA.getX(), nextPointA.getY());
    if (inside)
      nextPointA.copyTo(result);
    if (!inside) {
      GeometryUtil.offsetPoint(x1, y1, x2, y2, 1.0D, -1.0D).copyTo(nextPointB);
      inside = this.isInside(nextPointB.getX(), nextPointB.getY());
      if (inside)
        nextPointB.copyTo(result);
    }

    // Cleared on every call so a stale true from an earlier point is never reported.
    multiPointed[0] = false;
    if (!inside) {
      // Neither candidate is inside, so the segment between them is crossed with the path, and the
      // crossings returned are in path units.
      HashDictionary<Double, FloatPoint> outersect = this.intersectTriangles(nextPointA.getX(), nextPointA.getY(), nextPointB.getX(), nextPointB.getY());
      if (outersect.size() == 1) {
        HashDictionary.HashEnumerator<Double, FloatPoint> single = outersect.getEnumerator();
        try {
          // The return value is ignored because size 1 guarantees one entry; the enumerator is
          // disposed on the error path here and on the normal path below.
          single.hasNext();
          single.currentPair().getValue().copyTo(result);
        } catch (Throwable error) {
          if (single instanceof Disposable)
            single.dispose();
          throw error;
        }
        single.dispose();
      } else if (outersect.size() == 2) {
        // take the crossing farthest from the point
        double maxDistance = 0.0D;
        HashDictionary.HashEnumerator nativeObject = outersect.getEnumerator();
        try {
          while (nativeObject.hasNext()) {
            KeyValuePair entry = nativeObject.next();
            // Manhattan distance, with both the crossing and pt in path units.
            double distance = MathOps.absFloat(((FloatPoint) entry.getValue()).getX() - pt.getX()) + MathOps.absFloat(((FloatPoint) entry.getValue()).getY() - pt.getY());
            if (distance > maxDistance) {
              ((FloatPoint) entry.getValue()).copyTo(result);
              maxDistance = distance;
            }
          }
        } finally {
          if (ValueConverter.isInstanceOf(nativeObject, Disposable.class))
            nativeObject.dispose();
        }
        multiPointed[0] = true;
      } else if (MathOps.absDouble(x2 - x1) > 1.001D || MathOps.absDouble(y2 - y1) > 1.001D) {
        pt.copyTo(result);
      }

      // Only this branch still holds path units, so it is scaled here to match the pixel-unit
      // results of the inside branches.
      result = new FloatPoint((float) (result.getX() / this.stepX), (float) (result.getY() / this.stepY));
    }

    return result;
  }

  /**
   * Records are scanned in order. For L,K,K,K,L,K,K, the leading L is ignored because no knots are
   * pending, the first three knots close at the second L, and the last two knots form a final
   * subpath.
   */
  private static GrowableList<IntPoint[][]> collectTriangles(AbstractLayerRecords vectorPathResource) {
    GrowableList polygons = new GrowableList<>();
    GrowableList knots = new GrowableList<>();
    for (Record record : vectorPathResource.getRecords()) {
      BezierKnotRecord bezierKnotRecord = ValueConverter.coerce(record, BezierKnotRecord.class);
      if (bezierKnotRecord != null) {
        knots.add(bezierKnotRecord.getKnots());
      } else if (ValueConverter.isType(record, LengthRecord.class) && knots.size() > 0) {
        // a length record starts the next subpath
        polygons.add(knots.toArray(new IntPoint[0][]));
        knots.clear();
      }
    }
    // Added even when empty; an empty subpath produces no segments in buildTriangles.
    polygons.add(knots.toArray(new IntPoint[0][0]));
    return polygons;
  }

  /**
   * Flattens the per-segment boundary points into pathPoints, builds the per-row pixel index, and
   * derives the pixel bounds from the rounded points.
   */
  private void buildScanlines(FloatRect bounds) {
    HashDictionary<Integer, SortedMap<Double, FloatPoint>> boundaryPoints = this.collectBoundaryPoints(bounds);
    this.pathPoints.clear();
    this.rows.clear();
    HashDictionary.HashEnumerator rowIterator = boundaryPoints.getEnumerator();
    int lastX = -1;
    int maxY = Integer.MIN_VALUE;
    int minX = Integer.MAX_VALUE;
    int minY = Integer.MAX_VALUE;
    int lastY = -1;
    int maxX = Integer.MIN_VALUE;

    try {
      while (rowIterator.hasNext()) {
        Enumerator it = ((SortedMap) rowIterator.next().getValue()).openEnumerator();
        try {
          while (it.hasNext()) {
            KeyValuePair entry = (KeyValuePair) it.next();
            // Every point goes into pathPoints before the duplicate check, so the check below
            // thins rows and bounds only.
            this.pathPoints.add((Double) entry.getKey(), ((FloatPoint) entry.getValue()).copy());
            int x = ValueConverter.doubleToInt(MathOps.rint(((FloatPoint) entry.getValue()).getX() / this.stepX));
            int y = ValueConverter.doubleToInt(MathOps.rint(((FloatPoint) entry.getValue()).getY() / this.stepY));
            // Compared only with the previous rounded pixel, which carries over from one segment
            // group to the next.
            if (x == lastX && y == lastY) {
              continue;
            }

            if (x < minX) {
              minX = x;
            }

            if (y < minY) {
              minY = y;
            }

            if (x > maxX) {
              maxX = x;
            }

            if (y > maxY) {
              maxY = y;
            }

            SortedMap[] rowRef = new SortedMap[]{null};
            boolean missing = !this.rows.tryGetValue(Integer.valueOf(y), rowRef);
            SortedMap row = rowRef[0];
            if (missing) {
              row = new SortedMap<>();
              this.rows.set(y, row);
            }

            // A later point rounding to the same x in this row replaces the stored key.
            row.set(x, entry.getKey());
            lastY = y;
            lastX = x;
          }
        } finally {
          if (ValueConverter.isInstanceOf(it, Disposable.class))
            it.dispose();
        }
      }
    } finally {
      if (ValueConverter.isInstanceOf(rowIterator, Disposable.class))
        rowIterator.dispose();
    }

    // The bounds are inclusive at both ends: minX 3 and maxX 7 give width 5.
    this.bounds = (new IntRect(minX, minY, maxX - minX + 1, maxY - minY + 1)).copy();
  }

  /**
   * Converts knots to segments, records per-segment coefficients and boxes, and returns through
   * bounds[0] the union of all boxes scaled to pixels.
   */
  private void buildTriangles(GrowableList<IntPoint[][]> polygons, FloatRect[] bounds) {
    this.triangleBounds = new HashDictionary<>();
    GrowableList trianges = new GrowableList<>();
    GrowableList trianglesXs = new GrowableList<>();
    GrowableList trianglesYs = new GrowableList<>();
    // Seeded with extreme float values rather than an empty rectangle at the origin, so the union
    // is built from the segment boxes.
    bounds[0] = new FloatRect(3.4028235E38F, 3.4028235E38F, -3.4028235E38F, -3.4028235E38F);

    GrowableList.Enumerator<IntPoint[][]> polygonIterator = polygons.getEnumerator();
    try {
      while (polygonIterator.hasNext()) {
        IntPoint[][] curvesWhole = polygonIterator.next();

        for (int i = 0; i < curvesWhole.length; ++i) {
          int previousIndex;
          // Index 0 pairs with the last knot, so a subpath of n knots yields n segments including
          // the closing one; a single knot pairs with itself.
          if (i == 0) {
            previousIndex = curvesWhole.length - 1;
          } else {
            previousIndex = i - 1;
          }

          IntPoint[] c1Intersect = curvesWhole[previousIndex];
          IntPoint[] c2Intersect = curvesWhole[i];
          // segment from the previous knot's anchor to this knot's anchor
          DualBuffer triangle = new DualBuffer(IntPoint.toFloat(new IntPoint(c1Intersect[1].getX(), c1Intersect[1].getY())).copy(), IntPoint.toFloat(new IntPoint(c1Intersect[2].getX(), c1Intersect[2].getY())).copy(), IntPoint.toFloat(new IntPoint(c2Intersect[0].getX(), c2Intersect[0].getY())).copy(), IntPoint.toFloat(new IntPoint(c2Intersect[1].getX(), c2Intersect[1].getY())).copy());
          trianges.add(triangle);
          // Coefficients are computed once per segment and reused for every scanline in
          // findCurveIntersections.
          trianglesXs.add(GeometryUtil.cubicCoefficients((double) triangle.getStart().getX(), (double) triangle.getControl1().getX(), (double) triangle.getControl2().getX(), (double) triangle.getEnd().getX()));
          trianglesYs.add(GeometryUtil.cubicCoefficients((double) triangle.getStart().getY(), (double) triangle.getControl1().getY(), (double) triangle.getControl2().getY(), (double) triangle.getEnd().getY()));
          // The rectangle takes the Y extremes as left and width and the X extremes as top and
          // height, the same axis order in which intersectTriangles passes triangleYs before
          // triangleXs.
          this.triangleBounds.set(triangle, (new FloatRect(MathOps.minFloat(triangle.getStart().getY(), MathOps.minFloat(triangle.getControl1().getY(), MathOps.minFloat(triangle.getControl2().getY(), triangle.getEnd().getY()))), MathOps.minFloat(triangle.getStart().getX(), MathOps.minFloat(triangle.getControl1().getX(), MathOps.minFloat(triangle.getControl2().getX(), triangle.getEnd().getX()))), MathOps.maxFloat(triangle.getStart().getY(), MathOps.maxFloat(triangle.getControl1().getY(), MathOps.maxFloat(triangle.getControl2().getY(), triangle.getEnd().getY()))) - MathOps.minFloat(triangle.getStart().getY(), MathOps.minFloat(triangle.getControl1().getY(), MathOps.minFloat(triangle.getControl2().getY(), triangle.getEnd().getY()))), MathOps.maxFloat(triangle.getStart().getX(), MathOps.maxFloat(triangle.getControl1().getX(), MathOps.maxFloat(triangle.getControl2().getX(), triangle.getEnd().getX()))) - MathOps.minFloat(triangle.getStart().getX(), MathOps.minFloat(triangle.getControl1().getX(), MathOps.minFloat(triangle.getControl2().getX(), triangle.getEnd().getX()))))).copy());
          FloatRect total = bounds[0];
          FloatRect triangleRect = this.triangleBounds.get(triangle);
          // Accumulates across all segments of all subpaths into one path box.
          FloatRect.union(total.copy(), triangleRect.copy()).copyTo(bounds[0]);
        }
      }
    } finally {
      if (ValueConverter.isInstanceOf(polygonIterator, Disposable.class))
        polygonIterator.dispose();
    }

    this.triangles = (DualBuffer[]) trianges.toArray(new DualBuffer[0]);
    this.triangleXs = (double[][]) trianglesXs.toArray(new double[0][]);
    this.triangleYs = (double[][]) trianglesYs.toArray(new double[0][]);
    // Scales the union to pixels. collectBoundaryPoints scans from left() to left() + width() and
    // from top() to top() + height().
    bounds[0] = new FloatRect((float) MathOps.rint(bounds[0].left() / this.stepX), (float) MathOps.rint(bounds[0].top() / this.stepY), (float) MathOps.rint(bounds[0].width() / this.stepX), (float) MathOps.rint(bounds[0].height() / this.stepY));
  }

  /**
   * Writes one byte at bounds-relative (x,y) in row-major order; the value is rounded and clamped
   * to 0..255.
   */
  private void setPixel(int x, int y, double value, byte[] pixels) {
    if (x >= 0 && y >= 0) {
      value = MathOps.rint(value);
      if (value < 0.0D) {
        value = 0.0D;
      }

      if (value > 255.0D) {
        value = 255.0D;
      }

      int offset = y * this.getBounds().width() + x;
      byte cur = pixels[offset];
      // faint values only overwrite pixels that are already set
      if ((cur & 255) != 0)
        pixels[offset] = ValueConverter.doubleToSignedByte(value);
      else if (value >= 10.0D)
        pixels[offset] = ValueConverter.doubleToSignedByte(value);

    }
  }

  /**
   * Distance from coord to the pixel-cell edge in the direction of travel, where cell n spans
   * n-0.5 to n+0.5. For coord 3.2 this is 0.3 when moving positive and 0.7 when moving negative;
   * zero direction gives 0.
   */
  private static double edgeOffset(double coord, double direction) {
    return direction > 0.0D ? MathOps.rint(coord) - coord + 0.5D : (direction < 0.0D ? coord - MathOps.rint(coord) + 0.5D : 0.0D);
  }

  /**
   * Maps each segment index to its crossings with every pixel row and column inside bounds, sorted
   * by key, plus end points added afterwards.
   */
  private HashDictionary<Integer, SortedMap<Double, FloatPoint>> collectBoundaryPoints(FloatRect bounds) {
    int canvasHeight = this.imageHeight;
    int canvasWidth = this.imageWidth;
    HashDictionary<Integer, SortedMap<Double, FloatPoint>> points = new HashDictionary<>();

    // horizontal scanlines
    for (int y = ValueConverter.floatToInt(bounds.top()); y < bounds.top() + bounds.height(); ++y) {
      double lineY = y;
      HashDictionary.HashEnumerator nativeObject = this.intersectTriangles(0.0D, lineY, canvasWidth, lineY).getEnumerator();
      try {
        while (nativeObject.hasNext()) {
          KeyValuePair entry = nativeObject.next();
          // Truncating the key yields the segment index. set keeps one point per key, so a
          // crossing found by both a row and a column is stored once.
          int segment = ValueConverter.doubleToInt((Double) entry.getKey());
          SortedMap[] subPointsRef = new SortedMap[]{null};
          boolean missing = !points.tryGetValue(Integer.valueOf(segment), subPointsRef);
          SortedMap subPoints = subPointsRef[0];
          if (missing) {
            subPoints = new SortedMap<>();
            points.set(segment, subPoints);
          }

          subPoints.set(entry.getKey(), ((FloatPoint) entry.getValue()).copy());
        }
      } finally {
        if (ValueConverter.isInstanceOf(nativeObject, Disposable.class))
          nativeObject.dispose();
      }
    }

    // vertical scanlines
    for (int x = ValueConverter.floatToInt(bounds.left()); x < bounds.left() + bounds.width(); ++x) {
      double lineX = x;
      HashDictionary.HashEnumerator columnIterator = this.intersectTriangles(lineX, 0.0D, lineX, canvasHeight).getEnumerator();
      try {
        while (columnIterator.hasNext()) {
          KeyValuePair entry = columnIterator.next();
          int segment = ValueConverter.doubleToInt((Double) entry.getKey());
          SortedMap[] subPointsRef = new SortedMap[]{null};
          boolean missing = !points.tryGetValue(Integer.valueOf(segment), subPointsRef);
          SortedMap subPoints = subPointsRef[0];
          if (missing) {
            subPoints = new SortedMap<>();
            points.set(segment, subPoints);
          }

          subPoints.set(entry.getKey(), ((FloatPoint) entry.getValue()).copy());
        }
      } finally {
        if (ValueConverter.isInstanceOf(columnIterator, Disposable.class))
          columnIterator.dispose();
      }
    }

    // Just below 1, so for segment 3 the key is 3.999999999999999, which sorts after that
    // segment's crossings and still truncates to 3.
    double epsilon = 1.0D - MathOps.pow(0.1D, 15.0D);

    // add the segment end points where the scanlines missed them
    for (int i = 0; i < this.triangles.length; ++i) {
      SortedMap[] pathPointsRef = new SortedMap[]{null};
      boolean missing = !points.tryGetValue(i, pathPointsRef);
      SortedMap segmentPoints = pathPointsRef[0];
      // A segment with no crossings gets no entry here, so it gets no end points either.
      if (!missing) {
        FloatPoint first = ((FloatPoint) segmentPoints.get(segmentPoints.getKeys().get(0))).copy();
        FloatPoint last = ((FloatPoint) segmentPoints.get(segmentPoints.getKeys().get(segmentPoints.size() - 1))).copy();
        // The start is added only when the earliest crossing already shares a coordinate with it;
        // the knot Y is compared with the point's X, and the point is stored in that swapped
        // order.
        if (GeometryUtil.nearlyEquals(first.getX(), this.triangles[i].getStart().getY()) || GeometryUtil.nearlyEquals(first.getY(), this.triangles[i].getStart().getX())) {
          segmentPoints.set((double) i, new FloatPoint(this.triangles[i].getStart().getY(), this.triangles[i].getStart().getX()));
        }

        if (GeometryUtil.nearlyEquals(last.getX(), this.triangles[i].getEnd().getY()) || GeometryUtil.nearlyEquals(last.getY(), this.triangles[i].getEnd().getX())) {
          segmentPoints.set(i + epsilon, new FloatPoint(this.triangles[i].getEnd().getY(), this.triangles[i].getEnd().getX()));
        }
      }
    }

    return points;
  }

  /**
   * Takes a line in pixel units and returns crossings in path units, keyed by segment index plus
   * curve parameter.
   */
  private HashDictionary<Double, FloatPoint> intersectTriangles(double x1, double y1, double x2, double y2) {
    x1 *= this.stepX;
    y1 *= this.stepY;
    x2 *= this.stepX;
    y2 *= this.stepY;
    HashDictionary<Double, FloatPoint> results = new HashDictionary<>();

    for (int i = 0; i < this.triangles.length; ++i) {
      FloatRect bounds = this.triangleBounds.get(this.triangles[i]).copy();
      // The curve is solved only when an endpoint lies in the segment box or the line meets the
      // box.
      if (bounds.containsPoint((float) x1, (float) y1) || bounds.containsPoint((float) x2, (float) y2) || GeometryUtil.intersectsRect(bounds.copy(), x1, y1, x2, y2)) {
        double[] xs = this.triangleXs[i];
        HashDictionary.HashEnumerator entries = GeometryUtil.findCurveIntersections(this.triangleYs[i], xs, x1, y1, x2, y2).getEnumerator();
        try {
          while (entries.hasNext()) {
            KeyValuePair entry = entries.next();
            // key is the segment index plus the curve parameter
            results.set((Double) entry.getKey() + (double) i, ((FloatPoint) entry.getValue()).copy());
          }
        } finally {
          if (ValueConverter.isInstanceOf(entries, Disposable.class))
            entries.dispose();
        }
      }
    }

    return results;
  }

  /**
   * Returns a copy, so callers cannot change the rectangle that setPixel and render use.
   */
  public final IntRect getBounds() {
    return this.bounds.copy();
  }

  /**
   * Casts a ray from a point at negative coordinates to (x,y). When the first ray gives an even
   * count, a second ray from another origin decides, so the point counts as inside if either ray
   * gives an odd count.
   */
  public final boolean isInside(double x, double y) {
    // ray casting: an odd number of crossings means the point is inside
    HashDictionary<Double, FloatPoint> xyIntersections = this.intersectTriangles(-this.getBounds().width() / 2, -this.getBounds().height(), x, y);
    if (xyIntersections.size() % 2 != 1) {
      int halfHeight = -this.getBounds().height() / 2;
      xyIntersections = this.intersectTriangles(-this.getBounds().width(), halfHeight, x, y);
    }

    return xyIntersections.size() % 2 == 1;
  }

  /**
   * Returns a bounds-sized, row-major mask. Boundary steps are drawn first, and the optional fill
   * then sets gap pixels to 255.
   */
  public final byte[] render(boolean fill) {
    byte[] pixels = new byte[this.getBounds().width() * this.getBounds().height()];
    int count = this.pathPoints.getKeys().size();

    for (int i = 0; i < count; ++i) {
      double aDouble = this.pathPoints.getKeys().get(i);
      // The last point pairs with the first, closing the loop over all subpaths.
      double bDouble = i == count - 1 ? this.pathPoints.getKeys().get(0) : this.pathPoints.getKeys().get(i + 1);
      FloatPoint a = ((FloatPoint) this.pathPoints.get(aDouble)).copy();
      FloatPoint b = ((FloatPoint) this.pathPoints.get(bDouble)).copy();
      double ax = a.getX() / this.stepX;
      double ay = a.getY() / this.stepY;
      double bx = b.getX() / this.stepX;
      double by = b.getY() / this.stepY;
      double intAX = MathOps.rint(ax);
      double intAY = MathOps.rint(ay);
      // Diagonal means the step changes both axes; a step along one axis falls to the branch that
      // writes full coverage.
      if (!GeometryUtil.nearlyEquals(ax, bx) && !GeometryUtil.nearlyEquals(ay, by)) {
        // diagonal step: split the coverage between neighbouring pixels
        FloatPoint offsetPoint = new FloatPoint();
        FloatPoint[] boundaryRef = new FloatPoint[]{offsetPoint};
        FloatPoint start = a.copy();
        double startX = start.getX() / this.stepX;
        double startY = start.getY() / this.stepY;
        boolean[] multiPointedEdge = new boolean[]{false};
        // The boundary point comes back in pixel units, so vecX and vecY below are pixel distances
        // from the start.
        this.findBoundaryPoint(i, start.copy(), multiPointedEdge).copyTo(boundaryRef[0]);
        boolean multiPointed = multiPointedEdge[0];
        double vecX = boundaryRef[0].getX() - startX;
        double vecY = boundaryRef[0].getY() - startY;
        double[] aValue = new double[]{0.0D};
        double[] bValue = new double[]{0.0D};
        double absVy = MathOps.absDouble(vecY);
        double absVx = MathOps.absDouble(vecX);
        // The smaller axis gets half its ratio: vecX 1 and vecY 2 give aValue 0.25 and bValue
        // 0.75.
        if (absVy > absVx) {
          aValue[0] = MathOps.absDouble(absVx / absVy) / 2.0D;
          bValue[0] = 1.0D - aValue[0];
        } else if (absVy < absVx) {
          bValue[0] = MathOps.absDouble(absVy / absVx) / 2.0D;
          aValue[0] = 1.0D - bValue[0];
        } else {
          aValue[0] = 0.5D;
          bValue[0] = 0.5D;
        }

        double aCoef = aValue[0];
        double bCoef = bValue[0];
        double horizontalEdge;
        double verticalEdge;
        // With two crossings, the vector lengths serve as edge weights, and zeroing the boundary
        // point suppresses the neighbour writes below.
        if (multiPointed) {
          horizontalEdge = MathOps.absDouble(vecX);
          verticalEdge = MathOps.absDouble(vecY);
          FloatPoint.zero().copyTo(boundaryRef[0]);
        } else {
          horizontalEdge = edgeOffset(startX, vecX);
          verticalEdge = edgeOffset(startY, vecY);
        }

        // With startX 3.2 and startY 5.7 both moving positive, the edges are 0.3 and 0.8; weighted
        // 0.25 and 0.75, this gives 19.125 + 153 = 172.
        byte value = (byte) ValueConverter.doubleToInt(horizontalEdge * aCoef * 255.0D + verticalEdge * bCoef * 255.0D);
        boundaryRef[0].copyTo(offsetPoint);
        double relX = intAX - (double) this.getBounds().left();
        double relY = intAY - (double) this.getBounds().top();
        int intX = ValueConverter.doubleToInt(relX);
        int intY = ValueConverter.doubleToInt(relY);
        int unsignedValue = value & 255;
        this.setPixel(intX, intY, (double) unsignedValue, pixels);
        // Neighbours in the boundary's column and row get the complement, 255 - 172 = 83 in the
        // example above.
        if (!offsetPoint.isZero()) {
          double offsetX = MathOps.rint(offsetPoint.getX());
          double offsetY = MathOps.rint(offsetPoint.getY());
          if (!GeometryUtil.nearlyEquals(offsetX, intAX)) {
            relX = offsetX - (double) this.getBounds().left();
            relY = intAY - (double) this.getBounds().top();
            intX = ValueConverter.doubleToInt(relX);
            intY = ValueConverter.doubleToInt(relY);
            this.setPixel(intX, intY, (double) (255 - unsignedValue), pixels);
          }

          if (!GeometryUtil.nearlyEquals(offsetY, intAY)) {
            relX = intAX - (double) this.getBounds().left();
            relY = offsetY - (double) this.getBounds().top();
            intX = ValueConverter.doubleToInt(relX);
            intY = ValueConverter.doubleToInt(relY);
            this.setPixel(intX, intY, (double) (255 - unsignedValue), pixels);
          }
        }
      } else {
        // A straight step marks only the start pixel at full coverage.
        double startXBounds = intAX - (double) this.getBounds().left();
        double startYBounds = intAY - (double) this.getBounds().top();
        int addrX = ValueConverter.doubleToInt(startXBounds);
        int addrY = ValueConverter.doubleToInt(startYBounds);
        this.setPixel(addrX, addrY, 255.0D, pixels);
      }
    }

    if (fill) {
      // fill the gaps between boundary pixels that lie inside the path
      HashDictionary.HashEnumerator rowIterator = this.rows.getEnumerator();
      try {
        while (rowIterator.hasNext()) {
          KeyValuePair rowEntry = rowIterator.next();
          int key = (Integer) rowEntry.getKey();
          int startX = -1;
          Enumerator pointIterator = ((SortedMap) rowEntry.getValue()).openEnumerator();
          try {
            while (pointIterator.hasNext()) {
              int pointX = (Integer) ((KeyValuePair) pointIterator.next()).getKey();
              // Boundary pixels at x 4 and 9 leave a gap, so startX moves to 5, and pixels 5
              // through 8 are filled if the inside tests pass.
              if (startX >= 0 && pointX - startX > 1) {
                startX++;
                double lineY = key;
                // Both ends of the gap must test inside; if either fails, the whole gap stays
                // empty.
                if (this.isInside(startX, lineY) && this.isInside(pointX - 1, lineY)) {
                  for (; startX < pointX; startX++) {
                    this.setPixel(startX - this.getBounds().left(), key - this.getBounds().top(), 255.0D, pixels);
                  }
                }
              }

              startX = pointX;
            }
          } finally {
            if (ValueConverter.isInstanceOf(pointIterator, Disposable.class))
              pointIterator.dispose();
          }
        }
      } finally {
        if (ValueConverter.isInstanceOf(rowIterator, Disposable.class))
          rowIterator.dispose();
      }

      return pixels;
    }

    return pixels;
  }
}
