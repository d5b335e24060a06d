/*
 * Translates document style records into drawing objects: RGB colors, dashed strokes, solid,
 * gradient and image brushes, and pixel points. toSymbol branches on the record's flags. Flags
 * 7–11 go to buildEmbeddedSymbol, which looks up an image, raster or byte-string resource in the
 * record's document by the token value and wraps the encoded bytes in a StopsBrush. toPoint and
 * toPoints, which PathGeometryBuilder also uses, scale by 96 and negate y.
 */
package app.render.shape;

import app.veldevan.IntList;
import app.draw.style.Color2;
import app.draw.style.DashedStroke;
import app.draw.style.ColorBrush;
import app.draw.style.StopsBrush;
import app.draw.style.Brush;
import app.draw.style.FillSymbolizer;
import app.draw.style.GradientBrush;
import app.draw.style.GradientStop;
import app.draw.style.SegmentedBrush;
import app.draw.style.Transform;
import a.a.a.x5.b.a.array.IntConversions;
import a.a.a.x5.b.a.array.MathOps;
import app.chart.settings.ModeSettings;
import app.chart.settings.ResolutionOptions;
import app.imaging.IntRect;
import app.imaging.FloatRect;
import app.imaging.FloatPoint;
import app.imaging.ImageOptions;
import app.imaging.RasterImage;
import a.a.a.x5.collections.GrowableList;
import pdf.cos.objects.PdfByteString;
import pdf.cos.objects.PdfColorObject;
import pdf.cos.objects.PdfImageData;
import pdf.cos.objects.PdfRecord;
import pdf.cos.objects.PdfStyleObject;
import app.graphics.model.Marker;
import app.graphics.model.Point2;
import app.graphics.model.Token;
import app.graphics.model.Shape2;
import a.a.a.x5.b.a.scene.LineSegment;
import a.a.a.x5.b.a.scene.Polyline;
import a.a.a.x5.b.a.scene.TextGroup;
import app.engine.drawing.ConvertUtil;
import app.io.files.ByteArraySource;
import app.io.files.Stream;
import bmp.codec.BmpUtils;

public final class SymbolConverter {
   /**
    * Example: 0.5 becomes 48.0.
    */
   public static float toPixels(double value) {
      return (float)(value * 96.0);
   }

   /**
    * The one-element array receives the parsed value from tryParseIntDefault; defaultInt is
    * returned when parsing fails.
    */
   public static int parseIntOrDefault(String s, int defaultInt) {
      int[] result = new int[]{0};
      boolean success = IntConversions.tryParseIntDefault(s, result);
      return success ? result[0] : defaultInt;
   }

   /**
    * Weight 1 means no stroke, so null is returned. Otherwise the color comes from the font and
    * the width is the size in pixels. A null or empty dash list leaves the dashes unset.
    */
   public static DashedStroke createStroke(PdfStyleObject style) {
      if (style.getWeight() == 1) {
         return null;
      } else {
         DashedStroke at = new DashedStroke(toColor(style.getFont().getZ()), toPixels(style.getSize()));
         IntList dashCollection = style.getColor();
         if (dashCollection != null && !dashCollection.isEmpty()) {
            int count = dashCollection.size();
            float[] patterns = new float[count];
            at.setDashes(patterns);

            for (int i = 0; i < count; i++) {
               float pattern = dashCollection.get(i);
               patterns[i] = pattern;
            }
         }

         return at;
      }
   }

   /**
    * A null entry and flag 0 give null. Flag 2 builds a gradient, and flags 7–11 build embedded
    * symbols. Every other flag, 1 included, gives a solid color from the first color, or the
    * second if the first is null, or null if both are missing. The default label appears before
    * case 2, but Java matches labels by value, and each branch returns, so nothing falls through.
    */
   public static Brush toSymbol(PdfRecord entry, FloatRect bounds) {
      if (entry == null) {
         return null;
      } else {
         short entryType = entry.getFlags();
         switch (entryType) {
            case 0:
               return null;
            default:
               app.graphics.model.Color2 color = entry.getFirst();
               if (color == null) {
                  color = entry.getSecond();
               }

               if (color == null) {
                  return null;
               }

               return new ColorBrush(toColor(color.getZ()));
            case 2:
               Shape2 d = entry.getThird();
               if (d == null) {
                  return null;
               }

               // getHeight is used as a fraction on both axes. Example: bounds (0,0,100,50) with
               // 0.5 give the point (50,25).
               FloatPoint pt = new FloatPoint((float)(bounds.left() + bounds.width() * d.getHeight()), (float)(bounds.top() + bounds.height() * d.getHeight()));
               int transformType = d.getType();
               SegmentedBrush brush;
               // Type 1 gives a FillSymbolizer over the bounds, types 2 and 3 give a gradient over
               // an enlarged rectangle, and type 4 gives a gradient over the bounds themselves.
               // Type 0 and unknown types lead to null.
               switch (transformType) {
                  case 0:
                     brush = null;
                     break;
                  case 1:
                     brush = new FillSymbolizer(ConvertUtil.toFloatRect(bounds), d.getWidth(), false);
                     break;
                  case 2:
                  case 3:
                     // Both sides are scaled by diagonal/width and the rectangle is kept centred.
                     // Example: 40×30 gives diagonal 50 and a scaled height of 37.5, so it grows
                     // by 5 on each side horizontally and by 3.75 vertically.
                     float xAspectRatio = bounds.width() / bounds.height();
                     float diagonal = (float) MathOps.sqrt(bounds.width() * bounds.width() + bounds.height() * bounds.height());
                     float scaledHeight = diagonal / xAspectRatio;
                     float dxPadding = (diagonal - bounds.width()) / 2.0F;
                     float dyPadding = (scaledHeight - bounds.height()) / 2.0F;
                     float left = bounds.left() - dxPadding;
                     float top = bounds.top() - dyPadding;
                     FloatRect fr = new FloatRect(left, top, diagonal, scaledHeight);
                     FloatPoint fp = new FloatPoint((float)(fr.left() + fr.width() * d.getHeight()), (float)(fr.top() + fr.height() * d.getHeight()));
                     brush = new GradientBrush(toImageFill(fr), ConvertUtil.toPoint(fp));
                     brush.setWrapMode(ConvertUtil.toMode(4));
                     break;
                  case 4:
                     brush = new GradientBrush(TextGroup.fromBoundsWithFill(ConvertUtil.toFloatRect(bounds), null), ConvertUtil.toPoint(pt));
                     brush.setWrapMode(ConvertUtil.toMode(4));
                     break;
                  default:
                     brush = null;
               }

               if (brush == null) {
                  return null;
               }

               // One stop per marker, with the marker's weight as its position. At least one
               // marker is needed, because lastStopIdx would be -1 for an empty list.
               GrowableList<Marker> markers = d.getSegments();
               int markerCount = markers.size();
               GradientStop[] sr = new GradientStop[markerCount];

               for (int markerIdx = 0; markerIdx < markerCount; markerIdx++) {
                  Marker markerData = markers.get5(markerIdx);
                  sr[markerIdx] = new GradientStop(toColor(markerData.getColor().getZ()), (float)markerData.getWeight());
               }

               int lastStopIdx = markerCount - 1;
               // The last stop is forced to position 1 so the gradient reaches the end of its
               // range.
               if (sr[lastStopIdx].getPosition() != 1.0F) {
                  sr[lastStopIdx].setPosition(1.0F);
               }

               brush.setSegments(sr);
               return brush;
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
               return buildEmbeddedSymbol(entry, bounds);
         }
      }
   }

   /**
    * The top byte is ignored. Example: 0x336699 gives r=51, g=102, b=153.
    */
   public static Color2 toColor(int value) {
      int r = value >> 16 & 0xFF;
      int g = value >> 8 & 0xFF;
      int b = value & 0xFF;
      return Color2.fromRgb(r, g, b);
   }

   /**
    * Wraps the rectangle's outline in a single Polyline inside a new TextGroup.
    */
   public static TextGroup toImageFill(FloatRect bounds) {
      LineSegment seg = new LineSegment(ConvertUtil.toFloatRect(bounds));
      Polyline heatMap = new Polyline();
      heatMap.addOutline(seg);
      TextGroup collection = new TextGroup(null);
      collection.addChild(heatMap);
      return collection;
   }

   public static FloatPoint toPoint(Point2 point) {
      float x = toPixels(point.getX());
      float y = -toPixels(point.getY());
      return new FloatPoint(x, y);
   }

   /**
    * Width and height are cast to short, so values above 32767 wrap. Unlike encodeImage, the
    * bitmap is built with a fixed 1 where encodeImage passes the image's color space.
    */
   public static byte[] encodeRaster(PdfColorObject colorObj) {
      byte[] bytes = colorObj.getBytes();
      short width = (short)colorObj.getWidth();
      short height = (short)colorObj.getHeight();
      return BmpUtils.buildBitmap(12, width, height, (short)1, 1, null, bytes);
   }

   public static byte[] encodeImage(PdfImageData image) {
      byte[] bytes = image.getPixels();
      short width = (short)image.getWidth();
      short height = (short)image.getHeight();
      return BmpUtils.buildBitmap(12, width, height, (short)1, image.getColorSpace(), null, bytes);
   }

   public static FloatPoint[] toPoints(Point2[] points) {
      FloatPoint[] floatPoints = new FloatPoint[points.length];
      int pointIdx = 0;

      // pointCount always equals pointIdx, so the output index matches the input index.
      for (int pointCount = 0; pointIdx < points.length; pointIdx++) {
         Point2 point = points[pointIdx];
         floatPoints[pointCount++] = toPoint(point);
      }

      return floatPoints;
   }

   /**
    * Returns null when the token is missing, when the flag has no matching resource, or when the
    * flag is not one of 7–11. Any Throwable from decoding is rethrown unchanged.
    */
   private static StopsBrush buildEmbeddedSymbol(PdfRecord scheme, FloatRect bounds) {
      try {
         Color2[] colorStops = null;
         Token resourceToken = scheme.getFourth();
         if (resourceToken == null) {
            return null;
         } else {
            int resourceKey = resourceToken.getValue();
            Transform transform = new Transform();
            byte[] b;
            if ((scheme.getFlags() == 9 || scheme.getFlags() == 11) && scheme.getDocument().getImageData().containsKey(resourceKey)) {
               PdfImageData image = scheme.getDocument().getImageData().get(resourceKey);
               b = encodeImage(image);
            } else if ((scheme.getFlags() == 7 || scheme.getFlags() == 8) && scheme.getDocument().getColors().containsKey(resourceKey)) {
               PdfColorObject colorObj = scheme.getDocument().getColors().get(resourceKey);
               b = encodeRaster(colorObj);
               // The four colors run in order: a palette color, the record's first color, another
               // palette color, then its second color. Only flags 7 and 8 set stops; the other
               // flags pass null.
               Color2[] gradientStops = new Color2[4];
               app.graphics.model.Color2 gradientEnd = scheme.getFirst();
               gradientStops[0] = Color2.paletteColor8;
               gradientStops[1] = toColor(gradientEnd.getZ());
               gradientStops[2] = Color2.paletteColor137;
               gradientEnd = scheme.getSecond();
               gradientStops[3] = toColor(gradientEnd.getZ());
               colorStops = gradientStops;
            } else {
               if (scheme.getFlags() != 10) {
                  return null;
               }

               if (!scheme.getDocument().getByteStrings().containsKey(resourceKey)) {
                  return null;
               }

               PdfByteString dictObj = scheme.getDocument().getByteStrings().get(resourceKey);
               byte[] data = dictObj.getBytes();
               Stream rs = new ByteArraySource(data);

               // The nested finally blocks release the output buffer, then the image, then the
               // input stream, in reverse order of opening, even when writing fails.
               try {
                  RasterImage image = RasterImage.openStreamAtStart(rs);

                  try {
                     ByteArraySource os = new ByteArraySource();

                     try {
                        ModeSettings filters = new ModeSettings();
                        filters.setMode(2);
                        filters.setColorDepth(4);
                        ImageOptions opts = new ResolutionOptions();
                        opts.setFilterSettings(filters);
                        image.writeImage(os, opts, IntRect.empty());
                        b = os.toByteArray();
                        // Moves the image down by the gap between the bounds height and the image
                        // height. Example: bounds 100 and image 60 give 40. Only flag 10 sets this
                        // transform; the other flags keep the identity transform.
                        float dy = bounds.height() - (float)image.getHeight();
                        transform.translate(0.0F, dy, 1);
                     } finally {
                        os.dispose();
                     }
                  } finally {
                     image.close();
                  }
               } finally {
                  rs.dispose();
               }
            }

            StopsBrush symbolizer = new StopsBrush(b, ConvertUtil.toMode(0));
            symbolizer.setTransform(transform);
            symbolizer.setStops(colorStops);
            return symbolizer;
         }
      } catch (Throwable ex) {
         // sneakyThrow itself throws, so the throw here only satisfies the compiler's need for a
         // return path.
         throw sneakyThrow(ex);
      }
   }

   // Rethrows checked exceptions from the image streams without declaring them.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
