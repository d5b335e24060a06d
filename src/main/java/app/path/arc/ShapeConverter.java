/*
 * Converts styled elements into scene shapes: path curve segments become single cubic curves,
 * point lists become polylines, and rect, circle and ellipse attributes become outlines made of
 * lines and cubics. Lengths are turned into numbers through the shared resolver, and where a
 * transform attribute is handled, the transformer applies it after the geometry is built. Rounded
 * rectangle corners come from the nested CurveTable. buildPath records each segment's points on
 * that segment so the next smooth segment can reflect the previous control point.
 */
package app.path.arc;

import a.a.a.x5.collections.GrowableList;
import a.a.a.x5.b.a.array.ConvertUtil;
import a.a.a.x5.b.a.array.MathOps;
import a.a.a.x5.b.a.array.StringUtils2;
import app.collections.MapEntry;
import a.a.a.x5.b.a.convert.StringIndexMap;
import a.a.a.x5.b.a.paint.FloatPoint;
import a.a.a.x5.b.a.paint.FloatRect;
import a.a.a.x5.b.a.paint.FloatSize;
import a.a.a.x5.b.a.paths.PathShapes;
import a.a.a.x5.b.a.scene.ControlPoints;
import a.a.a.x5.b.a.scene.CubicCurveShape;
import a.a.a.x5.b.a.scene.Curve;
import a.a.a.x5.b.a.scene.Group;
import a.a.a.x5.b.a.scene.Polyline;
import a.a.a.x5.b.a.scene.TextGroup;
import app.svg.style.StyledNode;

import java.util.Iterator;

final class ShapeConverter {
  /**
   * The circle and ellipse switches test these index positions 0 to 4, so reordering the keys
   * changes what both read.
   */
  private static final StringIndexMap ellipseKeys = new StringIndexMap("cx", "cy", "r", "rx", "ry");

  private CurveTable curves;
  private LengthResolver resolver;
  private TransformParser transformer;

  ShapeConverter(LengthResolver resolver, TransformParser transformer) {
    this.resolver = resolver;
    this.transformer = transformer;
    this.curves = new CurveTable();
  }

  // Mirrors pt1 about pt2.
  private static FloatPoint reflect(FloatPoint pt1, FloatPoint pt2) {
    FloatPoint result = new FloatPoint();
    result.setX(pt2.getX() + (pt2.getX() - pt1.getX()));
    result.setY(pt2.getY() + (pt2.getY() - pt1.getY()));
    return result;
  }

  /**
   * Builds one cubic for the segment in sh[0] starting at the current point (x, y); res holds
   * start, two control points and end as eight floats. Coordinates come from sh[0].weights, and
   * the points used are appended to sh[0].widths for a following smooth segment to read through
   * last. A code outside 9 to 16 leaves res all zero, so all four points sit at the origin.
   */
  final CubicCurveShape buildPath(StyleState[] sh, StyleState last, float x, float y) {
    float[] res = new float[8];
    // Codes after which a smooth cubic may reflect the previous control point; sc does the same
    // for smooth quadratics.
    GrowableList tc = new GrowableList();
    tc.appendArray(new Integer[] {9, 10, 11, 12});

    GrowableList sc = new GrowableList();
    sc.appendArray(new Integer[] {13, 14, 15, 16});

    if ((sh[0].sizeLimit == 9) || (sh[0].sizeLimit == 10)) // Cubic Bézier curve
    {
      res[0] = x;
      res[1] = y;
      // Odd codes take weights as absolute coordinates and even ones add the current point: with x
      // 10, y 5 and weights starting 1, 2, the first control point is (1, 2) or (11, 7).
      if (sh[0].sizeLimit == 9) {
        res[2] = sh[0].weights.get(0);
        res[3] = sh[0].weights.get(1);
        res[4] = sh[0].weights.get(2);
        res[5] = sh[0].weights.get(3);
        res[6] = sh[0].weights.get(4);
        res[7] = sh[0].weights.get(5);
      }
      else {
        res[2] = sh[0].weights.get(0) + x;
        res[3] = sh[0].weights.get(1) + y;
        res[4] = sh[0].weights.get(2) + x;
        res[5] = sh[0].weights.get(3) + y;
        res[6] = sh[0].weights.get(4) + x;
        res[7] = sh[0].weights.get(5) + y;
      }
      // Appended at the end of widths, so its last four values are the second control point and
      // end point that a later smooth cubic reflects.
      for (int i = 0; i < 8; i++) {
        sh[0].widths.add(sh[0].widths.size(), res[i]);
      }
    }
    else if ((sh[0].sizeLimit == 11) || (sh[0].sizeLimit == 12)) // Smooth cubic Bézier curve
    {
      // last must be non-null here; when its code is 9 to 12, the new first control point is its
      // end point plus that end's offset from its second control point, otherwise it is the
      // current point.
      if (tc.containsItem(last.sizeLimit)) {
        res[0] = x;
        res[1] = y;
        FloatPoint fp = reflect(new FloatPoint(last.widths.get(last.widths.size() - 4).floatValue(), last.widths.get(last.widths.size() - 3).floatValue()), new FloatPoint(last.widths.get(last.widths.size() - 2).floatValue(), last.widths.get(last.widths.size() - 1).floatValue()));
        res[2] = fp.getX();
        res[3] = fp.getY();
      }
      else {
        res[0] = x;
        res[1] = y;
        res[2] = x;
        res[3] = y;
      }
      if (sh[0].sizeLimit == 11) {
        res[4] = sh[0].weights.get(0);
        res[5] = sh[0].weights.get(1);
        res[6] = sh[0].weights.get(2);
        res[7] = sh[0].weights.get(3);
      }
      else {
        res[4] = sh[0].weights.get(0) + x;
        res[5] = sh[0].weights.get(1) + y;
        res[6] = sh[0].weights.get(2) + x;
        res[7] = sh[0].weights.get(3) + y;
      }
      for (int i = 0; i < 8; i++) {
        sh[0].widths.add(sh[0].widths.size(), res[i]);
      }
    }
    else if ((sh[0].sizeLimit == 13) || (sh[0].sizeLimit == 14)) // Quadratic Bézier curve
    {
      float[] partial = new float[6];
      partial[0] = x;
      partial[1] = y;
      if (sh[0].sizeLimit == 13) {
        partial[2] = sh[0].weights.get(0);
        partial[3] = sh[0].weights.get(1);
        partial[4] = sh[0].weights.get(2);
        partial[5] = sh[0].weights.get(3);
      }
      else {
        partial[2] = sh[0].weights.get(0) + x;
        partial[3] = sh[0].weights.get(1) + y;
        partial[4] = sh[0].weights.get(2) + x;
        partial[5] = sh[0].weights.get(3) + y;
      }
      // res becomes the cubic form of start, control and end, from which the four points below are
      // read, while widths gets the six quadratic values so that widths size-4 and size-3 hold the
      // control point.
      res = PathShapes.quadToCubic(partial);
      for (int i = 0; i < 6; i++) {
        sh[0].widths.add(sh[0].widths.size(), partial[i]);
      }
    }
    else if ((sh[0].sizeLimit == 15) || (sh[0].sizeLimit == 16)) // Smooth quadratic Bézier curve
    {
      float[] partial = new float[6];
      // After a quadratic segment (codes 13 to 16), the previous control point is mirrored about
      // the current point (x, y) rather than about last's end; otherwise the control point is the
      // current point.
      if (sc.containsItem(last.sizeLimit)) {
        partial[0] = x;
        partial[1] = y;
        FloatPoint fp = new FloatPoint();
        reflect(new FloatPoint(last.widths.get(last.widths.size() - 4).floatValue(), last.widths.get(last.widths.size() - 3).floatValue()), new FloatPoint(x, y)).copyTo(fp);
        partial[2] = fp.getX();
        partial[3] = fp.getY();
      }
      else {
        partial[0] = x;
        partial[1] = y;
        partial[2] = x;
        partial[3] = y;
      }
      if (sh[0].sizeLimit == 15) {
        partial[4] = sh[0].weights.get(0);
        partial[5] = sh[0].weights.get(1);
      }
      else {
        partial[4] = sh[0].weights.get(0) + x;
        partial[5] = sh[0].weights.get(1) + y;
      }
      res = PathShapes.quadToCubic(partial);
      for (int i = 0; i < 6; i++) {
        sh[0].widths.add(sh[0].widths.size(), partial[i]);
      }
    }

    ControlPoints pts = new ControlPoints();
    pts.setFirst(new FloatPoint(res[0], res[1]));
    pts.setSecond(new FloatPoint(res[2], res[3]));
    pts.setThird(new FloatPoint(res[4], res[5]));
    pts.setFourth(new FloatPoint(res[6], res[7]));

    return new CubicCurveShape(pts);
  }

  /**
   * Builds one curve from the points attribute, each non-empty token resolved as a length with no
   * attribute name, places it in a polyline inside a text group, and applies any transform to that
   * group.
   */
  final TextGroup convertPolyline(StyledNode elem, FloatSize pRes, boolean close) {
    pRes.copy();

    String points = ConvertUtil.toString(elem.attributes.getAttr("points"));
    String[] coords = StringUtils2.splitOnAny(points, new String[] {",", " "}, 1);
    // Two extra slots take the repeated first point when closing: "0,0 10,0 10,10" closed becomes
    // eight values ending 0, 0.
    float[] crd = new float[close ? coords.length + 2 : coords.length];
    int i = 0;
    int j = 0;

    for (String s : coords) {
      if (StringUtils2.isNullOrEmpty(s.trim())) {
        continue;
      }

      if (j == 0) {
        crd[i] = resolver.resolve(StringUtils2.trim(s), StringUtils2.EMPTY, elem);
        j = 1;
      }
      else {
        crd[i] = resolver.resolve(StringUtils2.trim(s), StringUtils2.EMPTY, elem);
        j = 0;
      }
      i += 1;
    }

    if (close) {
      crd[i] = crd[0];
      crd[i + 1] = crd[1];
    }

    TextGroup grp = new TextGroup();
    Polyline p = new Polyline();
    p.addChild(new Curve(crd));
    grp.addChild(p);

    if (elem.attributes.containsKey("transform")) {
      transformer.applyTransform(elem, grp, pRes.copy());
    }
    return grp;
  }

  /**
   * Returns an empty, unclosed polyline unless x, y, width and height are all present; otherwise
   * it holds a plain rectangle, or four corner pieces when rx or ry is given, is closed and gets
   * any transform.
   */
  final Polyline convertRect(StyledNode elem, FloatSize pRes) {
    Polyline p = new Polyline();
    elem.applyStyle();

    if ((elem.attributes.containsKey("x")) && (elem.attributes.containsKey("y")) && (elem.attributes.containsKey("width")) && (elem.attributes.containsKey("height"))) {
      float w, h, x, y;
      w = resolver.resolve(elem.attributes.getAttr("width").toString(), "width", elem);
      h = resolver.resolve(elem.attributes.getAttr("height").toString(), "height", elem);
      x = resolver.resolve(elem.attributes.getAttr("x").toString(), "x", elem);
      y = resolver.resolve(elem.attributes.getAttr("y").toString(), "y", elem);

      if ((!elem.attributes.containsKey("rx") && (!elem.attributes.containsKey("ry")))) {
        FloatRect r = new FloatRect(x, y, w, h);
        p.addRectangle(r);
      }
      else {
        FloatRect r = new FloatRect(x, y, w, h);
        float rx, ry;
        if (elem.attributes.containsKey("rx")) {
          rx = resolver.resolve(elem.attributes.getAttr("rx").toString(), "rx", elem);
        }
        else {
          rx = 0;
        }
        if (elem.attributes.containsKey("ry")) {
          ry = resolver.resolve(elem.attributes.getAttr("ry").toString(), "ry", elem);
        }
        else {
          ry = 0;
        }

        // A missing or non-positive radius takes the other one, so rx absent with ry 3 gives rx 3
        // and ry 3; with both non-positive, both end at 0.
        rx = rx <= 0 ? MathOps.maxFloat(ry, 0) : rx;
        ry = (ry <= 0) ? rx : ry;

        // Radii are capped at half the side, after the copy above so a copied radius is capped
        // too. For example, width 8 with rx 10 gives rx 4.
        if (rx > w / 2) {
          rx = w / 2;
        }
        if (ry > h / 2) {
          ry = h / 2;
        }

        // Corners are added top-left, top-right, bottom-right, bottom-left, each piece carrying
        // its arc and the edge that follows it, so the children trace the outline in that order.
        Group p1 = curves.topLeftCorner(r, rx, ry);
        for (int i = 0; i < p1.getChildCount(); i++) {
          p.addChild(p1.getChild(i));
        }

        Group p2 = curves.topRightCorner(r, rx, ry);
        for (int i = 0; i < p2.getChildCount(); i++) {
          p.addChild(p2.getChild(i));
        }

        Group p3 = curves.bottomRightCorner(r, rx, ry);
        for (int i = 0; i < p3.getChildCount(); i++) {
          p.addChild(p3.getChild(i));
        }

        Group p4 = curves.bottomLeftCorner(r, rx, ry);
        for (int i = 0; i < p4.getChildCount(); i++) {
          p.addChild(p4.getChild(i));
        }
      }

      p.setClosed(true);

      if (elem.attributes.containsKey("transform")) {
        transformer.applyTransform(elem, p, pRes.copy());
      }
    }

    return p;
  }

  /**
   * Reads cx, cy and r from the attributes present, leaving absent ones at 0, and turns each
   * eight-float segment from PathShapes.circlePath into a cubic of start, two control points and
   * end.
   */
  final Polyline convertCircle(StyledNode elem) {
    float cx, cy, r;
    cx = cy = r = 0;

    Iterator iterator = elem.attributes.iterator();
    while (iterator.hasNext()) {
      MapEntry item = (MapEntry) iterator.next();
      switch (ellipseKeys.indexOf(item.getKey().toString())) {
        case 0: // cx
          cx = resolver.resolve(elem.attributes.getAttr("cx").toString(), "cx", elem);
          break;
        case 1: // cy
          cy = resolver.resolve(elem.attributes.getAttr("cy").toString(), "cy", elem);
          break;
        case 2: // r
          r = resolver.resolve(elem.attributes.getAttr("r").toString(), "r", elem);
          break;
      }
    }

    GrowableList l = PathShapes.circlePath(r, cx, cy);
    Polyline p = new Polyline();
    for (int i = 0; i < l.size(); i++) {
      float[] item = (float[]) l.itemAt(i);

      ControlPoints pts = new ControlPoints();
      pts.setFirst(new FloatPoint(item[0], item[1]));
      pts.setSecond(new FloatPoint(item[2], item[3]));
      pts.setThird(new FloatPoint(item[4], item[5]));
      pts.setFourth(new FloatPoint(item[6], item[7]));

      p.addChild(new CubicCurveShape(pts));
    }

    return p;
  }

  final Polyline convertEllipse(StyledNode elem) {
    elem.applyStyle();
    float cx, cy, rx, ry;
    cx = cy = rx = ry = 0;
    Iterator iterator = elem.attributes.iterator();
    while (iterator.hasNext()) {
      MapEntry item = (MapEntry) iterator.next();
      // The r key (index 2) is not read here, so an ellipse with only r gets radii of 0.
      switch (ellipseKeys.indexOf(item.getKey().toString())) {
        case 0: // cx
          cx = resolver.resolve(elem.attributes.getAttr("cx").toString(), "cx", elem);
          break;
        case 1: // cy
          cy = resolver.resolve(elem.attributes.getAttr("cy").toString(), "cy", elem);
          break;
        case 3: // rx
          rx = resolver.resolve(elem.attributes.getAttr("rx").toString(), "rx", elem);
          break;
        case 4: // ry
          ry = resolver.resolve(elem.attributes.getAttr("ry").toString(), "ry", elem);
          break;
      }
    }

    // The ellipse is passed as its bounding box: cx 10 with rx 4 gives left edge 6 and width 8.
    GrowableList l = PathShapes.ellipsePath(cx - rx, cy - ry, 2 * rx, 2 * ry);

    Polyline p = new Polyline();

    for (int i = 0; i < l.size(); i++) {
      float[] item = (float[]) l.itemAt(i);

      ControlPoints pts = new ControlPoints();
      pts.setFirst(new FloatPoint(item[0], item[1]));
      pts.setSecond(new FloatPoint(item[2], item[3]));
      pts.setThird(new FloatPoint(item[4], item[5]));
      pts.setFourth(new FloatPoint(item[6], item[7]));

      p.addChild(new CubicCurveShape(pts));
    }

    return p;
  }

  /**
   * Each corner table has a move row, a curve row and a line row, four numbers per point: x is
   * rect x + a*width + b*rx and y is rect y + c*height + d*ry. Top-left moves to (x, y+ry), curves
   * to (x+rx, y) and lines to (x+width-rx, y).
   */
  static final class CurveTable {
    /**
     * (4/3)(sqrt 2 - 1), about 0.5523, is the usual handle length for a quarter ellipse drawn as
     * one cubic, so each control point sits that fraction of the radius from an arc end; arcFactor
     * is about 0.4477.
     */
    private static final double arcFactor = 1 - (MathOps.sqrt(2) - 1) * (4.0d / 3.0d);

    /**
     * Row j of every table is handled as segmentOrder[j], so each table must list move, curve and
     * line in that order.
     */
    private static final int[] segmentOrder = new int[] {0, 3, 1}; // moveTo, curveTo, lineTo
    private static final double[][] topLeftCurves;
    private static final double[][] topRightCurves;
    private static final double[][] bottomRightCurves;
    private static final double[][] bottomLeftCurves;

    static {
      topLeftCurves = new double[3][];
      topLeftCurves[0] = new double[] {
          0, 0, 0, 1
      };
      topLeftCurves[1] = new double[] {
          0, 0, 0, arcFactor, 0, arcFactor, 0, 0, 0, 1, 0, 0
      };
      topLeftCurves[2] = new double[] {
          1, -1, 0, 0
      };

      topRightCurves = new double[3][];
      topRightCurves[0] = new double[] {
          1, -1, 0, 0
      };
      topRightCurves[1] = new double[] {
          1, -arcFactor, 0, 0, 1, 0, 0, arcFactor, 1, 0, 0, 1
      };
      topRightCurves[2] = new double[] {
          1, 0, 1, -1
      };

      bottomRightCurves = new double[3][];
      bottomRightCurves[0] = new double[] {
          1, 0, 1, -1
      };
      bottomRightCurves[1] = new double[] {
          1, 0, 1, -arcFactor, 1, -arcFactor, 1, 0, 1, -1, 1, 0
      };
      bottomRightCurves[2] = new double[] {
          0, 1, 1, 0
      };

      bottomLeftCurves = new double[3][];
      bottomLeftCurves[0] = new double[] {
          0, 1, 1, 0
      };
      bottomLeftCurves[1] = new double[] {
          0, arcFactor, 1, 0, 0, 0, 1, -arcFactor, 0, 0, 1, -1
      };
      bottomLeftCurves[2] = new double[] {
          0, 0, 0, 1
      };
    }

    private static Polyline buildCurveSegments(double[][] curves, FloatRect baseRect, float rx, float ry) {
      // A copy, since copyTo writes into lastPoint below and must not alter the shared ORIGIN.
      FloatPoint lastPoint = FloatPoint.ORIGIN.copy();
      FloatPoint tmp;
      Polyline result = new Polyline();
      float[] poly = new float[6];

      for (int j = 0; j < curves.length; j++) {
        double[] arr = curves[j];

        int k = 0;
        // Each point uses four table numbers and yields two floats, so the three-point curve row
        // fills all six slots of poly.
        for (int i = 0; i < arr.length; i += 4) {
          poly[k++] = (float) (baseRect.getX() + arr[i + 0] * baseRect.getWidth() + arr[i + 1] * rx);
          poly[k++] = (float) (baseRect.getY() + arr[i + 2] * baseRect.getHeight() + arr[i + 3] * ry);
        }

        switch (segmentOrder[j]) {
          case 0: // moveTo
            lastPoint = new FloatPoint(poly[0], poly[1]);
            break;
          case 1: // lineTo
            tmp = new FloatPoint(poly[0], poly[1]);
            // A zero-length edge is dropped: width 8 with rx 4 puts the line's end on the arc's
            // end at rect x + 4.
            if ((tmp.getX() != lastPoint.getX()) || (tmp.getY() != lastPoint.getY())) {
              result.addSegment(lastPoint, tmp);
              tmp.copyTo(lastPoint);
            }
            break;
          case 3: // curveTo
            FloatPoint newPoint = new FloatPoint(poly[4], poly[5]);
            // The start is a copy because the next line writes the new end into lastPoint.
            CubicCurveShape c = new CubicCurveShape(lastPoint.copy(), new FloatPoint(poly[0], poly[1]), new FloatPoint(poly[2], poly[3]), newPoint);
            newPoint.copyTo(lastPoint);
            result.addChild(c);
            break;
        }
      }

      return result;
    }

    final Polyline topLeftCorner(FloatRect baseRect, float rx, float ry) {
      return buildCurveSegments(topLeftCurves, baseRect.copy(), rx, ry);
    }

    final Polyline topRightCorner(FloatRect baseRect, float rx, float ry) {
      return buildCurveSegments(topRightCurves, baseRect.copy(), rx, ry);
    }

    final Polyline bottomRightCorner(FloatRect baseRect, float rx, float ry) {
      return buildCurveSegments(bottomRightCurves, baseRect.copy(), rx, ry);
    }

    public final Polyline bottomLeftCorner(FloatRect baseRect, float rx, float ry) {
      return buildCurveSegments(bottomLeftCurves, baseRect.copy(), rx, ry);
    }
  }
}
