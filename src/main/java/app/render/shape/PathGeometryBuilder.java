/*
 * Turns path segment lists into scene geometry (a TextGroup of Polyline children), and builds such
 * paths from indexed point lists, border matrix values or rotated copies of a path. toGeometry
 * reads a PathBuilder's segments in order and keeps one current-point `pointer`, which each
 * segment kind reads and then updates; buildPolyline and buildBorder fill a PathBuilder and then
 * hand it to toGeometry. rotatePath returns a PathBuilder instead of geometry, and computeBounds
 * measures finished geometry with a BoundsCollector visitor. Points stay in path units until
 * SymbolConverter.toPoint turns them into pixels with y negated.
 */
package app.render.shape;

import a.a.a.x5.b.a.scene.ControlPoints;
import a.a.a.x5.b.a.scene.CubicCurveShape;
import a.a.a.x5.b.a.scene.Polyline;
import a.a.a.x5.b.a.scene.TextGroup;
import app.engine.drawing.ConvertUtil;
import app.engine.drawing.CurveSmoother;
import app.render.path.PathBuilder;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.render.bounds.BoundsCollector;
import net.brimeza.ntlm.message.NtlmBufferListMessage;
import net.brimeza.ntlm.message.NtlmHeaderMessage;
import net.brimeza.ntlm.message.NtlmMessage;
import net.brimeza.ntlm.message.NtlmSignatureMessage;
import net.brimeza.ntlm.message.NtlmSimpleMessage;
import net.brimeza.ntlm.message.NtlmTargetMessage;
import net.brimeza.ntlm.message.NtlmType3Message;
import app.imaging.FloatPoint;
import app.imaging.FloatRect;
import a.a.a.x5.collections.GrowableList;
import pdf.cos.objects.PdfIndexedPoints;
import pdf.cos.objects.PdfMatrixObject;
import pdf.cos.objects.PdfTransform;
import app.graphics.model.Point2;
import app.draw.style.Transform;

public final class PathGeometryBuilder {

   /**
    * Each segment is tried against one message type after another with ValueConverter.coerce, and
    * the first non-null match decides how it is drawn; a segment that matches none is skipped. The
    * result holds at least one Polyline, even when the segment list is empty.
    */
   public static TextGroup toGeometry(final PathBuilder pathGeom) {
      TextGroup mp = new TextGroup();
      // Current pen position in path units; every drawing branch starts at it and copies its own
      // end point back into it, so segment order matters.
      Point2 pointer = new Point2(0.0, 0.0);
      Polyline polyline = new Polyline();
      mp.addChild(polyline);
      GrowableList<NtlmMessage> pathSegments = pathGeom.getSegments();
      int pathSegCount = pathSegments.size();

      for(int i = 0; i < pathSegCount; ++i) {
         NtlmMessage ps = pathSegments.get5(i);
         NtlmSignatureMessage ms = ValueConverter.coerce(ps, NtlmSignatureMessage.class);
         if (ms != null) {
            // NtlmSignatureMessage only moves the pointer and draws nothing.
            ms.getBuffer().copyTo(pointer);
         } else {
            NtlmHeaderMessage lto = ValueConverter.coerce(ps, NtlmHeaderMessage.class);
            if (lto != null) {
               Point2 pt = lto.getBuffer();
               // Straight segment from the pointer to the buffer point, with both ends converted
               // to pixels.
               polyline.addSegment(ConvertUtil.toPoint(SymbolConverter.toPoint(pointer)), ConvertUtil.toPoint(SymbolConverter.toPoint(lto.getBuffer())));
               pt.copyTo(pointer);
            } else {
               NtlmBufferListMessage cps = ValueConverter.coerce(ps, NtlmBufferListMessage.class);
               if (cps != null) {
                  Point2[] cpoints = cps.getBuffers();
                  int splineOrder = cps.getCount();
                  // The pointer is put in front of the control points so the smoothed curve starts
                  // at the pen position; three control points give a four-entry array.
                  FloatPoint[] cpList = new FloatPoint[cpoints.length + 1];
                  cpList[0] = new FloatPoint((float)pointer.getX(), (float)pointer.getY());

                  for(int j = 1; j < cpList.length; ++j) {
                     int pi = j - 1;
                     cpList[j] = new FloatPoint((float)cpoints[pi].getX(), (float)cpoints[pi].getY());
                  }

                  // Smoothing runs on unconverted path units, with the segment's count as the
                  // spline order; the pixel conversion happens only when the curves are added.
                  FloatPoint[] smoothedFloats = ConvertUtil.toFloatPointArray(CurveSmoother.smoothCurves(ConvertUtil.toPointArray(cpList), false, splineOrder));
                  Point2[] smoothedPoints = new Point2[smoothedFloats.length];

                  for(int j = 0; j < smoothedFloats.length; ++j) {
                     smoothedPoints[j] = new Point2(smoothedFloats[j].getX(), smoothedFloats[j].getY());
                  }

                  polyline.addCurves(ConvertUtil.toPointArray(SymbolConverter.toPoints(smoothedPoints)));
                  // The last smoothed point becomes the new pointer, so the smoother must return
                  // at least one point.
                  smoothedPoints[smoothedPoints.length - 1].copyTo(pointer);
               } else {
                  NtlmSimpleMessage scp = ValueConverter.coerce(ps, NtlmSimpleMessage.class);
                  if (scp != null) {
                     // NtlmSimpleMessage opens a new Polyline child, so later segments form a
                     // separate subpath; the pointer is left where it was.
                     polyline = new Polyline();
                     mp.addChild(polyline);
                  } else {
                     NtlmType3Message cs = ValueConverter.coerce(ps, NtlmType3Message.class);
                     if (cs != null) {
                        // Four points, in order: the pointer, then the buffer, the first buffer
                        // and the second buffer; the second buffer is also where the pen ends.
                        FloatPoint[] points = new FloatPoint[]{SymbolConverter.toPoint(pointer), SymbolConverter.toPoint(cs.getBuffer()), SymbolConverter.toPoint(cs.getFirstBuffer()), SymbolConverter.toPoint(cs.getSecondBuffer())};
                        polyline.addCurves(ConvertUtil.toPointArray(points));
                        cs.getSecondBuffer().copyTo(pointer);
                     } else {
                        NtlmTargetMessage c2s = ValueConverter.coerce(ps, NtlmTargetMessage.class);
                        if (c2s == null) {
                           continue;
                        }

                        // The pointer and the message's two points make up the ControlPoints of a
                        // CubicCurveShape, which is added as a shape, not as curve points.
                        ControlPoints cps2 = new ControlPoints(ConvertUtil.toPoint(SymbolConverter.toPoint(pointer)), ConvertUtil.toPoint(SymbolConverter.toPoint(c2s.getBuffer())), ConvertUtil.toPoint(SymbolConverter.toPoint(c2s.getExtraBuffer())));
                        CubicCurveShape c2 = new CubicCurveShape(cps2);
                        polyline.addShape(c2);
                        c2s.getExtraBuffer().copyTo(pointer);
                     }
                  }
               }
            }
         }
      }

      return mp;
   }

   /**
    * Points are grouped into runs, and a positive types[i] closes the run at point i. Run size
    * picks the call: 2 points give lineTo, 3 give curveTo, more give addSpline with order
    * types[i]. The closing point also starts the next run. Example: types {0,1,0,0,2} on five
    * points gives lineTo(p1), then the spline {p1,p2,p3,p4} with order 2. types must be at least
    * as long as points. Null or empty arrays return null.
    */
   public static TextGroup buildPolyline(PdfIndexedPoints object) {
      Point2[] points = object.getPoints();
      int[] types = object.getIndices();
      if (points != null && types != null && points.length != 0 && types.length != 0) {
         PathBuilder gp = new PathBuilder();
         Point2 firstPt = points[0];
         firstPt = firstPt.copy();
         gp.moveTo(firstPt);
         GrowableList<Point2> ptsDynamic = new GrowableList<>();
         ptsDynamic.add3(firstPt.copy());

         for(int i = 1; i < points.length; ++i) {
            ptsDynamic.add3(points[i].copy());
            if (types[i] > 0) {
               if (ptsDynamic.size() == 2) {
                  gp.lineTo(ptsDynamic.get5(1));
               } else if (ptsDynamic.size() == 3) {
                  gp.curveTo(ptsDynamic.get5(1), ptsDynamic.get5(2));
               } else {
                  gp.addSpline(ptsDynamic.toArray(new Point2[0]), types[i]);
               }

               ptsDynamic.clear();
               ptsDynamic.add3(points[i].copy());
            }
         }

         // Points after the last positive type are flushed by the same size rule, using spline
         // order 1; a run of one point adds nothing.
         if (ptsDynamic.size() == 2) {
            gp.lineTo(ptsDynamic.get5(1));
         } else if (ptsDynamic.size() == 3) {
            gp.curveTo(ptsDynamic.get5(1), ptsDynamic.get5(2));
         } else if (ptsDynamic.size() > 3) {
            gp.addSpline(ptsDynamic.toArray(new Point2[0]), 1);
         }

         gp.closePath();
         return toGeometry(gp);
      } else {
         return null;
      }
   }

   /**
    * Traces a box from (0,0) down to minY, right to width, up to 0 and back left. The corners are
    * (0,minY) for C, (width,minY) for S, (width,0) for Q and (0,0) for D, and each corner is cut
    * only when its value is positive. Each cut's horizontal size is value/E, capped at width, and
    * its vertical size is value/F, capped at the box height. Mode 0 and mode 1 make curves with
    * different control points, and mode 2 makes a straight chamfer.
    */
   public static TextGroup buildBorder(PdfMatrixObject border) {
      PathBuilder path = new PathBuilder();
      // When D cuts the top-left corner, the path starts below the origin at the height where the
      // final D curve ends, so the two meet. Example: D=2, F=1 gives y=-2, raised to minY when
      // minY is -1.
      if (border.getD() > 0.0) {
         double y = -(border.getD() / border.getF());
         if (y < border.getMinY()) {
            y = border.getMinY();
         }

         path.moveTo(new Point2(0.0, y));
      } else {
         path.moveTo(new Point2(0.0, 0.0));
      }

      // Mode values other than 0, 1 and 2 draw only the straight approach line at a cut corner,
      // leaving a notch.
      int borderTh = border.getMode();
      double y;
      if (border.getC() > 0.0) {
         // Example: C=4, E=2, F=4 gives x=2 and y=1, so the cut runs from (0, minY+1) to (2,
         // minY).
         double x = border.getC() / border.getE();
         y = border.getC() / border.getF();
         if (x > border.getWidth()) {
            x = border.getWidth();
         }

         if (-y < border.getMinY()) {
            y = -border.getMinY();
         }

         path.lineTo(new Point2(0.0, border.getMinY() + y));
         if (borderTh == 0) {
            Point2 pt2A = new Point2(0.0, border.getMinY());
            Point2 pt2B = new Point2(x, border.getMinY());
            path.curveTo(pt2A, pt2B);
         } else if (borderTh == 1) {
            Point2 pt2A = new Point2(x, border.getMinY() + y);
            Point2 pt2B = new Point2(x, border.getMinY());
            path.curveTo(pt2A, pt2B);
         } else if (borderTh == 2) {
            Point2 pt2 = new Point2(x, border.getMinY());
            path.lineTo(pt2);
         }
      } else {
         Point2 pt2 = new Point2(0.0, border.getMinY());
         path.lineTo(pt2);
      }

      // Bottom-right cut: the path runs along the bottom to width-x and then turns up to minY+y on
      // the right edge.
      if (border.getS() > 0.0) {
         double x = border.getS() / border.getE();
         y = border.getS() / border.getF();
         if (x > border.getWidth()) {
            x = border.getWidth();
         }

         if (-y < border.getMinY()) {
            y = -border.getMinY();
         }

         path.lineTo(new Point2(border.getWidth() - x, border.getMinY()));
         if (borderTh == 0) {
            Point2 pt2A = new Point2(border.getWidth(), border.getMinY());
            Point2 pt2B = new Point2(border.getWidth(), border.getMinY() + y);
            path.curveTo(pt2A, pt2B);
         } else if (borderTh == 1) {
            Point2 pt2A = new Point2(border.getWidth() - x, border.getMinY() + y);
            Point2 pt2B = new Point2(border.getWidth(), border.getMinY() + y);
            path.curveTo(pt2A, pt2B);
         } else if (borderTh == 2) {
            Point2 pt2 = new Point2(border.getWidth(), border.getMinY() + y);
            path.lineTo(pt2);
         }
      } else {
         Point2 pt2 = new Point2(border.getWidth(), border.getMinY());
         path.lineTo(pt2);
      }

      if (border.getQ() > 0.0) {
         double x = border.getQ() / border.getE();
         y = border.getQ() / border.getF();
         if (x > border.getWidth()) {
            x = border.getWidth();
         }

         // y is negated here so the offset runs downward from the top edge, and it is then clamped
         // at minY.
         y = -y;
         if (y < border.getMinY()) {
            y = border.getMinY();
         }

         path.lineTo(new Point2(border.getWidth(), y));
         if (borderTh == 0) {
            Point2 pt2A = new Point2(border.getWidth(), 0.0);
            Point2 pt2B = new Point2(border.getWidth() - x, 0.0);
            path.curveTo(pt2A, pt2B);
         } else if (borderTh == 1) {
            Point2 pt2A = new Point2(border.getWidth() - x, y);
            Point2 pt2B = new Point2(border.getWidth() - x, 0.0);
            path.curveTo(pt2A, pt2B);
         } else if (borderTh == 2) {
            Point2 pt2 = new Point2(border.getWidth() - x, 0.0);
            path.lineTo(pt2);
         }
      } else {
         Point2 pt2 = new Point2(border.getWidth(), 0.0);
         path.lineTo(pt2);
      }

      // Top-left cut: the path runs left along the top to x and ends at (0,y), the same point the
      // path started from.
      if (border.getD() > 0.0) {
         double x = border.getD() / border.getE();
         y = border.getD() / border.getF();
         if (x > border.getWidth()) {
            x = border.getWidth();
         }

         y = -y;
         if (y < border.getMinY()) {
            y = border.getMinY();
         }

         path.lineTo(new Point2(x, 0.0));
         if (borderTh == 0) {
            Point2 pt2A = new Point2(0.0, 0.0);
            Point2 pt2B = new Point2(0.0, y);
            path.curveTo(pt2A, pt2B);
         } else if (borderTh == 1) {
            Point2 pt2A = new Point2(x, y);
            Point2 pt2B = new Point2(0.0, y);
            path.curveTo(pt2A, pt2B);
         } else if (borderTh == 2) {
            Point2 pt2 = new Point2(0.0, y);
            path.lineTo(pt2);
         }
      } else {
         Point2 pt2 = new Point2(0.0, 0.0);
         path.lineTo(pt2);
      }

      path.closePath();
      return toGeometry(path);
   }

   /**
    * Builds the original path plus rotated copies about the origin, then scales and moves the
    * whole sheet. numCopies 0 returns null. The step angle is -360/numCopies, and each jump covers
    * `variant` steps. Example: 6 copies with variant 2 gives a -120° jump. The copies are placed
    * at 0, -120 and -240; the path closes, one -60° step gives -300, then -60 and -180, and the
    * path closes again: six shapes. With variant 0 only the original is kept.
    */
   public static PathBuilder rotatePath(PdfTransform ws, PathBuilder path) {
      int numCopies = ws.getIndex();
      int variant = ws.getCount();
      if (numCopies == 0) {
         return null;
      } else {
         PathBuilder sheet = new PathBuilder();
         sheet.appendPath(path);
         PathBuilder newSpoke = PathBuilder.copyOf(path);
         float junkAngle = -360.0F / numCopies;
         float junkToNextAngle = junkAngle * variant;
         Transform angleTransform = new Transform();
         angleTransform.rotate(junkToNextAngle);
         // If variant does not divide numCopies evenly, the jump is applied numCopies times. For 5
         // copies with variant 2 that gives six shapes, the last one at -720°.
         if (variant != 0 && numCopies % variant != 0) {
            for(int i = 0; i < numCopies; ++i) {
               newSpoke.applyTransform(angleTransform);
               sheet.appendPath(newSpoke);
            }
         } else {
            Transform junkTransform = new Transform();
            junkTransform.rotate(junkAngle);

            for(int c = 0; c < variant; ++c) {
               if (c != 0) {
                  newSpoke.applyTransform(junkTransform);
                  sheet.appendPath(newSpoke);
               }

               for(int i = 1; i < numCopies / variant; ++i) {
                  newSpoke.applyTransform(angleTransform);
                  sheet.appendPath(newSpoke);
               }

               sheet.closePath();
            }
         }

         sheet.closePath();
         // The finished sheet is scaled by ws's X and Y values and moved to ws's point.
         sheet.applyTransform(new Transform((float)ws.getX(), 0.0F, 0.0F, (float)ws.getY(), (float)ws.getPoint().getX(), (float)ws.getPoint().getY()));
         return sheet;
      }
   }

   /**
    * A null path gives an empty rectangle instead of failing.
    */
   public static FloatRect computeBounds(TextGroup path) {
      if (path == null) {
         return FloatRect.empty();
      } else {
         BoundsCollector collector = new BoundsCollector();
         path.accept(collector);
         return ConvertUtil.toFloatRect(collector.getBounds().getRect());
      }
   }
}
