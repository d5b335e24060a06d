/*
 * Converts lengths, rectangles and scale transforms between numbered graphics units by way of
 * inches, using a screen DPI that is measured once from a 1x1 bitmap's graphics context and cached
 * in static fields. It also applies per-channel gamma to ARGB colours, compares doubles within a
 * tolerance, blurs bitmaps with a five-point average, and turns shapes that trace an axis-aligned
 * rectangle into Rectangle2D, optionally rounding coordinates to hundredths. Headless detection
 * and screen size are also computed lazily, and none of these caches is reset once filled.
 */
package app.graphics.units;

import app.convert.ArgumentException;
import a.a.a.x5.b.a.paint.Bitmap2;
import a.a.a.x5.b.a.paint.ColorValue;
import a.a.a.x5.b.a.paint.FloatPoint;
import a.a.a.x5.b.a.paint.FloatRect;
import a.a.a.x5.b.a.paint.GraphicsContext;
import a.a.a.x5.b.a.paint.ImageEncoder;
import a.a.a.x5.b.a.paint.IntPoint;
import a.a.a.x5.b.a.paint2.GlyphPath;
import shape.path.Geometry;

import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Toolkit;
import java.awt.geom.AffineTransform;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

public class ImageUnits {
   // 0 = not yet checked, 1 = display available, 2 = headless
   private static int headlessState = 0;
   /**
    * Zero means not yet measured; either getDpiX or getDpiY fills both fields.
    */
   private static float dpiX;
   private static float dpiY;
   /**
    * Only returned by getDefaultDpi; the conversions use the measured DPI instead.
    */
   private static int defaultDpi = 96;
   /**
    * Null until the first getScreenSize call.
    */
   private static Dimension screenSize;

   public static double convertUnits(int from, int to, double value) {
      // Passes the cached vertical DPI as both source and target resolution, so a conversion
      // between two pixel units returns the value unchanged.
      return convertUnitsWithDpi(from, to, value, getDpiY(), getDpiY());
   }

   // Converts to inches first, then from inches to the target unit.
   public static double convertUnitsWithDpi(int from, int to, double value, float dpiX, float dpiY) {
      // The shortcut applies only when both DPIs match; otherwise a pixel-to-pixel call still runs
      // both switches, dividing by dpiX and multiplying by dpiY.
      if (isPixelUnit(from) && isPixelUnit(to)) {
         if (dpiX == dpiY) {
            return value;
         }
      }

      // Per-inch factors: codes 0-2 use dpiX, 3 uses 72, 5 uses 300, 6 uses 25.4 and 4 is already
      // inches, so 144 in code 3 is 144 / 72 = 2 inches. Any other code throws ArgumentException.
      switch (from) {
         case 0:
         case 1:
         case 2:
            value /= (double)dpiX;
            break;
         case 3:
            value /= 72.0;
            break;
         case 4:
            break;
         case 5:
            value /= 300.0;
            break;
         case 6:
            value /= 25.399999618530273;
            break;
         default:
            throw new ArgumentException("Invalid GraphicsUnit");
      }

      // Scales up from inches with the same factors, using dpiY for the pixel codes: 2 inches into
      // code 6 gives just under 50.8, because the factor is a float-rounded 25.4.
      switch (to) {
         case 0:
         case 1:
         case 2:
            value *= (double)dpiY;
            break;
         case 3:
            value *= 72.0;
            break;
         case 4:
            break;
         case 5:
            value *= 300.0;
            break;
         case 6:
            value *= 25.399999618530273;
            break;
         default:
            throw new ArgumentException("Invalid GraphicsUnit");
      }

      return value;
   }

   public static float convertLength(int from, int to, float length) {
      double result = 1.0;
      // Equal units give length divided by the cached vertical DPI, unless length equals that DPI
      // or the unit is 2; different units, other than the pair 1 and 2 in either order, give
      // length times the inches in one source unit, without using the target; every other case
      // gives 1.0. From 3 to 4 with length 36 gives 36 / 72 = 0.5.
      if (from == to && length != getDpiY() && to != 2) {
         result = length / getDpiY();
      } else if (from != to && (from != 1 || to != 2) && (to != 1 || from != 2)) {
         result = length * convertUnits(from, 4, 1.0);
      }

      return (float)result;
   }

   public static int getDefaultDpi() {
      return defaultDpi;
   }

   public static int gammaCorrectChannel(byte value, double gamma) {
      // Masks the byte to 0..255, raises its fraction of 255 to gamma and rescales with rounding:
      // 128 with gamma 2.2 gives 0.502^2.2 ≈ 0.2195, times 255 ≈ 56.
      double fraction = (double)(value & 255) / 255.0;
      double c = Math.pow(fraction, gamma);
      long correctedValue = Math.round(255.0 * c);
      return (int)(correctedValue & 255L);
   }

   public static int compare(double a, double b) {
      return compareWithTolerance(a, b, 0.005F);
   }

   public static int compareWithTolerance(double a, double b, float tolerance) {
      double diff = a - b;
      // Differences strictly inside the tolerance count as equal; otherwise the sign of a - b is
      // returned, so compare(1.0, 1.004) is 0 and compare(1.0, 1.01) is -1.
      return Math.abs(diff) < (double)tolerance ? 0 : (int)Math.signum(diff);
   }

   public static int compareLoose(float a, float b) {
      return compareWithTolerance((double)a, (double)b, 0.03F);
   }

   public static int gammaCorrectArgb(int argb, double gamma) {
      // -1.0 stands for the default gamma of 2.2, which applyDefaultGamma relies on.
      if (gamma == -1.0) {
         gamma = 2.2;
      }

      // Alpha is corrected along with the colour channels; each byte cast keeps only the low eight
      // bits of the shifted value.
      int a = gammaCorrectChannel((byte)(argb >>> 24), gamma);
      int r = gammaCorrectChannel((byte)(argb >> 16), gamma);
      int g = gammaCorrectChannel((byte)(argb >> 8), gamma);
      int b = gammaCorrectChannel((byte)argb, gamma);
      return b | g << 8 | r << 16 | a << 24;
   }

   public static FloatRect convertVector(int from, int to, FloatRect vector) {
      // Each of x, y, width and height is converted on its own with the same unit pair.
      return new FloatRect(
         (float)convertUnits(from, to, (double)vector.getX()),
         (float)convertUnits(from, to, (double)vector.getY()),
         (float)convertUnits(from, to, (double)vector.getWidth()),
         (float)convertUnits(from, to, (double)vector.getHeight())
      );
   }

   public static Bitmap2 smoothImage(Bitmap2 image) {
      Bitmap2 result;
      // Indexed images are redrawn at the same size onto a new bitmap of format 2498570, other
      // formats are copied, and the smoothed pixels are then written over that result.
      if (ImageEncoder.isIndexedFormat(image.getPixelFormat())) {
         result = new Bitmap2(image.getWidth(), image.getHeight(), 2498570);
         GraphicsContext g = GraphicsContext.fromTarget(result);
         g.drawImage(image, new IntPoint(0, 0));
      } else {
         result = (Bitmap2)image.copy();
      }

      int w = image.getWidth();
      int h = image.getHeight();
      // Channels are read from the untouched source image first, so every averaged pixel uses
      // unsmoothed neighbours rather than values already written to result.
      int[][][] argb = new int[w][h][4];

      for (int i = 0; i < w; i++) {
         for (int j = 0; j < h; j++) {
            ColorValue color = image.getPixel(i, j);
            argb[i][j][0] = color.getAlpha() & 255;
            argb[i][j][1] = color.getRed() & 255;
            argb[i][j][2] = color.getGreen() & 255;
            argb[i][j][3] = color.getBlue() & 255;
         }
      }

      // Average each pixel with its four neighbours, then blend the average with the original.
      for (int ix = 0; ix < w; ix++) {
         for (int iy = 0; iy < h; iy++) {
            int[] sum = new int[]{argb[ix][iy][0], argb[ix][iy][1], argb[ix][iy][2], argb[ix][iy][3]};
            // Neighbour indices are clamped, so on an edge the pixel itself stands in for the
            // missing neighbour and is counted again.
            int ix1 = Math.max(0, ix - 1);
            int ix2 = Math.min(w - 1, ix + 1);
            int iy1 = Math.max(0, iy - 1);
            int iy2 = Math.min(h - 1, iy + 1);

            sum[0] += argb[ix1][iy][0] + argb[ix][iy2][0] + argb[ix][iy1][0] + argb[ix2][iy][0];
            sum[1] += argb[ix1][iy][1] + argb[ix][iy2][1] + argb[ix][iy1][1] + argb[ix2][iy][1];
            sum[2] += argb[ix1][iy][2] + argb[ix][iy2][2] + argb[ix][iy1][2] + argb[ix2][iy][2];
            sum[3] += argb[ix1][iy][3] + argb[ix][iy2][3] + argb[ix][iy1][3] + argb[ix2][iy][3];

            // Integer division truncates: a channel of 100 whose four neighbours are 0 gives 100 /
            // 5 = 20, then (20 + 100) / 2 = 60.
            sum[0] /= 5;
            sum[1] /= 5;
            sum[2] /= 5;
            sum[3] /= 5;
            sum[0] = (sum[0] + argb[ix][iy][0]) / 2;
            sum[1] = (sum[1] + argb[ix][iy][1]) / 2;
            sum[2] = (sum[2] + argb[ix][iy][2]) / 2;
            sum[3] = (sum[3] + argb[ix][iy][3]) / 2;
            result.setPixel(ix, iy, ColorValue.fromArgb(sum[0], sum[1], sum[2], sum[3]));
         }
      }

      return result;
   }

   /**
    * Returns a new Rectangle2D.Double when the path holds four move or line points, optionally
    * followed by a return to the first point and a close, and they pass the corner test below;
    * otherwise it returns the same shape object. Null gives null, and an empty path is returned
    * unchanged.
    */
   public static Shape normalizeRectangle(Shape shape) {
      if (shape == null) {
         return null;
      } else {
         Shape result = shape;
         Point2D.Double[] points = new Point2D.Double[4];
         PathIterator iterator = shape.getPathIterator(null);
         if (!iterator.isDone()) {
            int cnt = 0;
            boolean isClosed = false;

            while (!iterator.isDone()) {
               double[] coords = new double[6];
               byte segment = (byte)iterator.currentSegment(coords);
               // Segment codes are the PathIterator constants: 0 and 1 are move and line, 2 and 3
               // are curves and 4 is close. Once four points are held cnt stays 4, so any later
               // point must equal the first.
               if (segment == 0 || segment == 1) {
                  if (cnt < 4) {
                     points[cnt] = new Point2D.Double(coords[0], coords[1]);
                     cnt++;
                  } else if (!new Point2D.Double(coords[0], coords[1]).equals(points[cnt % 4])) {
                     isClosed = true;
                  }
               } else if (segment == 2 || segment == 3 || segment == 4 && cnt < 4) {
                  isClosed = true;
               }

               if (isClosed) {
                  return shape;
               }

               iterator.next();
            }

            if (cnt < 4) {
               return shape;
            }

            double x1 = points[0].getX();
            double y1 = points[0].getY();

            for (int i = 0; i < 4; i++) {
               // Moves the corner to any point no greater in both x and y, within 1e-7, so an
               // axis-aligned rectangle ends on its minimum corner.
               if (points[i].getX() - x1 <= 1.0E-7 && points[i].getY() - y1 <= 1.0E-7) {
                  x1 = points[i].getX();
                  y1 = points[i].getY();
               }
            }

            // The edges meeting at point 1 give the size: (0,0),(10,0),(10,5),(0,5) yields w =
            // max(10, 0) = 10 and h = max(0, 5) = 5, placed at (0,0).
            double w = Math.max(Math.abs(points[1].getX() - points[0].getX()), Math.abs(points[1].getX() - points[2].getX()));
            double h = Math.max(Math.abs(points[1].getY() - points[0].getY()), Math.abs(points[1].getY() - points[2].getY()));
            // Accepts only when Geometry.segmentSlope returns equal values for the diagonals 0-2
            // and 1-3 and the first edge is vertical or horizontal.
            if (Geometry.segmentSlope(points[0].getX(), points[0].getY(), points[2].getX(), points[2].getY())
                  == Geometry.segmentSlope(points[1].getX(), points[1].getY(), points[3].getX(), points[3].getY())
               && (points[0].getX() == points[1].getX() || points[0].getY() == points[1].getY())) {
               result = new Rectangle2D.Double(x1, y1, w, h);
            }
         }

         return result;
      }
   }

   public static Shape transformAndNormalize(Shape rect, AffineTransform transform) {
      // Normalizing after the transform lets a scaled rectangle come back as a Rectangle2D, while
      // a rotation that leaves the first edge neither horizontal nor vertical keeps a general
      // shape.
      return normalizeRectangle(transform.createTransformedShape(rect));
   }

   public static AffineTransform getImageTransform(GraphicsContext g) {
      // unitScale is how many unit-1 values one page unit holds at the cached DPI, and page scale
      // is applied only for page units other than 1; page unit 4 at 96 DPI with scale 1 gives 96.
      float unitScale = (float)convertUnits(g.getPageUnit(), 1, 1.0);
      if (g.getPageUnit() != 1) {
         unitScale *= g.getPageScale();
      }

      float xScale = unitScale;
      float yScale = unitScale;
      // For non-pixel page units, a context DPI unlike the cached screen DPI scales each axis by
      // their ratio, so a context dpiX of 192 against 96 doubles xScale.
      if (!isPixelUnit(g.getPageUnit()) && (g.getDpiX() != getDpiX() || g.getDpiY() != getDpiY())) {
         xScale = unitScale * (g.getDpiX() / getDpiX());
         yScale = unitScale * (g.getDpiY() / getDpiY());
      }

      return AffineTransform.getScaleInstance((double)xScale, (double)yScale);
   }

   public static AffineTransform applyUnitScale(AffineTransform transform, int unit, float dpi) {
      AffineTransform correction = null;
      if (unit != 1) {
         // Converts the dpi value itself from unit into unit 2: with unit 3, dpi 72 and a cached
         // DPI of 96 this gives 72 / 72 * 96 = 96.
         double scale = convertUnits(unit, 2, (double)dpi);
         // A scale of 1 adds nothing and the input transform is returned as the same object;
         // otherwise a new transform is returned and the input is left unchanged.
         if (Math.abs(scale - 1.0) > Float.MIN_VALUE) {
            correction = AffineTransform.getScaleInstance(scale, scale);
         }
      }

      if (correction != null) {
         // After concatenate the given transform acts on points first and the scale second.
         correction.concatenate(transform);
         transform = correction;
      }

      return transform;
   }

   public static boolean isPixelUnit(int unit) {
      return unit == 1 || unit == 2 || unit == 0;
   }

   public static int applyDefaultGamma(int argb) {
      return gammaCorrectArgb(argb, -1.0);
   }

   public static Dimension getScreenSize() {
      if (screenSize == null) {
         // Headless runs get a fixed 800 x 600 instead of asking the toolkit.
         screenSize = isHeadless()
            ? new Dimension(800, 600)
            : Toolkit.getDefaultToolkit().getScreenSize();
      }

      return screenSize;
   }

   public static Shape roundShape(Shape shape) {
      if (shape == null) {
         return null;
      } else {
         Shape normalized = normalizeRectangle(shape);
         if (normalized instanceof Rectangle2D) {
            if (normalized instanceof Rectangle) {
               return normalized;
            } else {
               Rectangle2D rect = normalized.getBounds2D();
               float x1 = (float)Math.round(rect.getX() * 100.0) / 100.0F;
               float y1 = (float)Math.round(rect.getY() * 100.0) / 100.0F;
               float x2 = (float)Math.round((rect.getX() + rect.getWidth()) * 100.0) / 100.0F;
               float y2 = (float)Math.round((rect.getY() + rect.getHeight()) * 100.0) / 100.0F;
               return new Rectangle2D.Float(x1, y1, x2 - x1, y2 - y1);
            }
         } else {
            Shape result = shape;
            GlyphPath path = GlyphPath.fromShape(shape);
            if (!shape.getPathIterator(null).isDone()) {
               FloatPoint[] points = path.getPoints();
               byte[] types = path.getPointTypes();
               FloatPoint[] newPoints = new FloatPoint[points.length];

               for (int i = 0; i < points.length; i++) {
                  newPoints[i] = new FloatPoint(
                     (float)Math.round(points[i].getX() * 100.0F) / 100.0F, (float)Math.round(points[i].getY() * 100.0F) / 100.0F
                  );
               }

               result = new GlyphPath(newPoints, types).getPath();
            }

            return result;
         }
      }
   }

   public static boolean isHeadless() {
      // Decided once: even when the environment reports a display, an exception while loading the
      // default toolkit also counts as headless.
      if (headlessState == 0) {
         boolean isHeadless = GraphicsEnvironment.isHeadless();
         if (!isHeadless) {
            try {
               Toolkit.getDefaultToolkit();
            } catch (Exception ex) {
               isHeadless = true;
            }
         }

         headlessState = isHeadless ? 2 : 1;
      }

      return headlessState > 1;
   }

   public static float getDpiX() {
      // A 1x1 bitmap's context supplies both DPI values together; a reported 0 would make every
      // later call measure again.
      if (dpiX == 0.0F) {
         GraphicsContext g = GraphicsContext.fromTarget(new Bitmap2(1, 1));
         dpiX = g.getDpiX();
         dpiY = g.getDpiY();
      }

      return dpiX;
   }

   public static float getDpiY() {
      if (dpiY == 0.0F) {
         GraphicsContext g = GraphicsContext.fromTarget(new Bitmap2(1, 1));
         dpiX = g.getDpiX();
         dpiY = g.getDpiY();
      }

      return dpiY;
   }
}
