package a.a.a.x5.b.a.paint;

import app.collections.Cursor2;
import app.render.composite.CompositeController;
import a.a.a.x5.b.a.paint2.AffineMatrix;
import a.a.a.x5.b.a.paint2.GlyphPath;
import a.a.a.x5.b.a.paint2.GraphicsState;
import a.a.a.x5.b.a.paint2.ValueHolder;
import app.convert.ArgumentException;
import app.convert.NullArgumentException;
import font.fallback.FontUtil;
import shape.path.PathUtil;
import a.a.a.x5.b.a.calendar.Locale2;
import app.pdf.graphics.MetafileImage;
import app.debug.Log2;
import a.a.a.x5.b.a.array.FloatOps;
import app.metafile.render.EmfMetafile;
import app.metafile.render.Metafile;
import app.metafile.render.MetafileRecord;
import a.a.a.x5.b.a.paint.FontFactory;
import a.a.a.x5.b.a.paint.ImageResampler;
import app.graphics.units.ImageUnits;
import app.graphics.units.RenderHints;
import app.text.layout.ParagraphLayout;
import app.text.layout.TextRun;
import a.a.a.x5.b.a.convert.Holder;

import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.Ellipse2D;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Java2DGraphics extends GraphicsContext {
   private static int UNBOUNDED_SIZE = Integer.MAX_VALUE;
   private int textHints;
   private int compositeMode = 0;
   private Integer interpolationHint;
   Integer interpolationType = interpolationHint = 3;
   private int antialiasMode = 0;
   private int dashMode = 4;
   private int pageUnit = 1;
   private float pageScale = 1.0F;
   private AffineTransform baseTransform = new AffineTransform();
   private IntPoint pageOffset = new IntPoint(0, 0);
   private GraphicsState clipStack = null;
   @Deprecated
   private ShapePainter shapeDrawer = new ShapePainter(this);
   private ShapeRenderer pathDrawer = new ShapeRenderer(this);
   private ImageDrawer imageDrawer = new ImageDrawer(this);
   Graphics2D graphics2D;
   ImageEncoder rasterImage;
   AffineMatrix transformStack;
   private float pageWidth;
   private float pageHeight;
   private Rectangle clipBounds;
   private CompositeController textState;

   Java2DGraphics(ImageEncoder rasterImage) {
      if (rasterImage == null) {
         throw new NullArgumentException("Value of 'image' cannot be null");
      } else if (ImageEncoder.isIndexedFormat(rasterImage.getPixelFormat())) {
         throw new RuntimeException("Cannot create graphic object from indexed image format");
      } else {
         this.graphics2D = (Graphics2D)rasterImage.getFrames().current().getImage().getGraphics();
         this.rasterImage = rasterImage;
         this.transformStack = new AffineMatrix();
         this.getGraphics2D().setRenderingHint(RenderingHints.KEY_COLOR_RENDERING, RenderingHints.VALUE_COLOR_RENDER_QUALITY);
         this.setInterpolationMode(3);
         this.setTextRenderingHint(0);
         this.setSmoothingMode(3);
         this.setTextContrast(4);
         this.pageWidth = this.rasterImage.getHorizontalResolution();
         this.pageHeight = this.rasterImage.getVerticalResolution();
         this.clipBounds = new Rectangle(this.rasterImage.getWidth(), this.rasterImage.getHeight());
         this.textState = new CompositeController(this);
         this.graphics2D.setRenderingHint(RenderHints.MARKER, this);
         this.graphics2D.setRenderingHint(RenderHints.DPI_X_KEY, this.pageWidth);
         this.graphics2D.setRenderingHint(RenderHints.DPI_Y_KEY, this.pageHeight);
      }
   }

   private GraphicsState popClip() {
      GraphicsState res = this.clipStack;
      this.clipStack = res.getParent();
      return res;
   }

   private static AffineTransform buildTransform(GraphicsContext dc) {
      AffineTransform transform = new AffineTransform();
      if (!ImageUnits.isPixelUnit(dc.getPageUnit())) {
         AffineTransform widthScaling = new AffineTransform();
         widthScaling.scale(dc.getDpiX() / ImageUnits.getDpiX(), dc.getDpiY() / ImageUnits.getDpiY());
         transform.concatenate(widthScaling);
      }

      if (dc.getPageUnit() != 1) {
         AffineTransform pageScaling = new AffineTransform();
         pageScaling.scale(dc.getPageScale(), dc.getPageScale());
         transform.concatenate(pageScaling);
      }

      AffineTransform unitScaling = new AffineTransform();
      double unitScaleFactor = ImageUnits.convertUnits(dc.getPageUnit(), 1, 1.0D);
      unitScaling.scale(unitScaleFactor, unitScaleFactor);
      transform.concatenate(unitScaling);
      return transform;
   }

   private static AffineTransform inverseTransform(GraphicsContext dc) {
      AffineTransform transform = buildTransform(dc);

      try {
         return transform.createInverse();
      } catch (NoninvertibleTransformException e) {
         Log2.error(e.getMessage());
         return new AffineTransform();
      }
   }

   private FloatSize measureStringInternal(String text, FontSpec font, StringFormat stringFormat, float requiredWidth, float requiredHeight, int[] outMetrics) {
      if (text != null && !text.isEmpty()) {
         if (font == null) {
            throw new NullArgumentException("font");
         } else {
            if (requiredWidth <= 0.0F) {
               requiredWidth = (float)UNBOUNDED_SIZE;
            }

            if (requiredHeight <= 0.0F) {
               requiredHeight = (float)UNBOUNDED_SIZE;
            }

            if (outMetrics != null) {
               outMetrics[0] = 0;
               outMetrics[1] = 0;
            }

            int savedHint = this.getTextRenderingHint();

            try {
               String clustersAware = FontUtil.replaceEllipsis(font, FontUtil.shiftToPrivateUse(font.getName(), text));
               FontSpec fontAdjustable = FontUtil.findFontFor(font, clustersAware);
               String adjustableName = fontAdjustable.getName();
               FontSpec adjusted = substituteFont(fontAdjustable);
               if (!adjustableName.equalsIgnoreCase(adjusted.getName())) {
                  adjusted = FontUtil.deriveFontForText(adjusted, clustersAware, 1);
               }

               String clearText = removeCombiningMarks(removeNulls(clustersAware));
               FontSpec fontPlain = FontFactory.toDeviceFont(this, adjusted);
               FontSpec fontPublic = FontFactory.toDeviceFont(this, font);
               FontSpec fontPlainAlt = FontFactory.withFormatAndHint(fontPlain, stringFormat, this.getTextRenderingHint());
               ParagraphLayout paragraphLayout = new ParagraphLayout(this, clearText, fontPlainAlt, fontPublic, this.getGraphics2D().getFontRenderContext(), stringFormat, requiredWidth, requiredHeight, true);
               int charactersFitted = paragraphLayout.getCharCount();
               float measuredWidth = paragraphLayout.getWidth();
               float measuredHeight = paragraphLayout.getHeight();
               if (stringFormat != null && stringFormat.isDirectionVertical()) {
                  float temp = measuredHeight;
                  measuredHeight = measuredWidth;
                  measuredWidth = temp;
               }

               if (outMetrics != null) {
                  outMetrics[0] = charactersFitted;
                  outMetrics[1] = paragraphLayout.getLineCount();
               }

               if (stringFormat != null && stringFormat.isNoClip()) {
                  requiredHeight = measuredHeight;
               } else {
                  if (!(measuredWidth > requiredWidth)) {
                     requiredWidth = measuredWidth;
                  }

                  if (!(measuredHeight > requiredHeight)) {
                     requiredHeight = measuredHeight;
                  }

                  measuredWidth = requiredWidth;
               }

               return new FloatSize(measuredWidth, requiredHeight);
            } finally {
               this.setTextRenderingHint(savedHint);
            }
         }
      } else {
         return FloatSize.EMPTY.copy();
      }
   }

   static Bitmap2 scaleImage(Bitmap2 raster, float scaleX, float scaleY) {
      float absScaleX = Math.abs(scaleX);
      float absScaleY = Math.abs(scaleY);
      if (absScaleX >= 1.0F && absScaleY >= 1.0F) {
         return raster;
      } else {
         float scaleXInverse = 1.0F / absScaleX;
         float scaleYInverse = 1.0F / absScaleY;
         Bitmap2 target;
         if (ImageEncoder.isIndexedFormat(raster.getPixelFormat())) {
            target = new Bitmap2(raster.getWidth(), raster.getHeight(), 2498570);
            GraphicsContext.fromTarget(target).drawImage(raster, new IntPoint(0, 0));
         } else {
            target = (Bitmap2)raster.deepClone();
         }

         int width = raster.getWidth();
         int height = raster.getHeight();
         int[][][] colorData = new int[width][height][4];

         for(int x = 0; x < width; ++x) {
            for(int y = 0; y < height; ++y) {
               ColorValue color = raster.getPixel(x, y);
               colorData[x][y][0] = color.getA() & 255;
               colorData[x][y][1] = color.getR() & 255;
               colorData[x][y][2] = color.getG() & 255;
               colorData[x][y][3] = color.getB() & 255;
            }
         }

         ImageResampler.downsample(colorData, scaleXInverse, scaleYInverse);

         for(int x = 0; x < width; ++x) {
            for(int y = 0; y < height; ++y) {
               target.setPixel(x, y, ColorValue.fromArgb(colorData[x][y][0], colorData[x][y][1], colorData[x][y][2], colorData[x][y][3]));
            }
         }

         return target;
      }
   }

   private GraphicsState pushClip(AffineMatrix matrix, boolean savePaint) {
      GraphicsState clip = new GraphicsState(this, matrix, savePaint);
      clip.setParent(this.clipStack);
      this.clipStack = clip;
      return clip;
   }

   private static String removeCombiningMarks(String text) {
      String[] marksToRemove = new String[]{"\u0483\u0483", "\u0484\u0484", "\u0485\u0485", "\u0486\u0486"};

      for(String mark : marksToRemove) {
         // collapse repeated marks until nothing changes
         while(true) {
            String newText = text.replaceAll(mark, mark.substring(1));
            boolean unchanged = newText.length() == text.length();
            text = newText;
            if (unchanged) {
               break;
            }
         }
      }

      return text;
   }

   private void applyClip(Shape clip) {
      if (clip == null) {
         this.getGraphics2D().setClip((Shape)null);
      } else {
         Shape normalized = ImageUnits.normalizeRectangle(clip);
         if (normalized instanceof Rectangle2D.Double) {
            Rectangle drawTarget = (new BoundsSource()).getBounds();
            Rectangle2D.Double r = (Rectangle2D.Double)normalized;
            if (!(r.getWidth() >= (double)drawTarget.width) && !(r.getHeight() >= (double)drawTarget.height)) {
               this.getGraphics2D().setClip(r);
            } else {
               this.getGraphics2D().setClip((Shape)null);
            }
         } else {
            this.getGraphics2D().setClip(clip);
         }

      }
   }

   private void concatTransform(AffineTransform transform, int order) {
      AffineMatrix.applyOrder(this.transformStack.getTransform(), transform, order);
   }

   private void combineClip(Area clip, int combineMode) {
      Shape worldSpace = ImageUnits.roundShape(ImageUnits.transformAndNormalize(ImageUnits.transformAndNormalize(clip, this.getTransform().getTransform()), buildTransform(this)));

      // Reset
      if (combineMode == 0) {
         this.baseTransform = copyTransform(this.getTransform());
         this.applyClip(worldSpace);
      } else {
         Shape resActual = this.getGraphics2D().getClip();
         if (resActual == null) {
            resActual = (new BoundsSource()).getArea();
         }

         Area resp = new Area(ImageUnits.roundShape(resActual));
         Area worldArea = new Area(worldSpace);
         switch(combineMode) {
         case 1:
            resp.intersect(worldArea);
            this.applyClip(resp);
            break;
         case 2:
            resp.add(worldArea);
            this.applyClip(resp);
            break;
         case 3:
            resp.exclusiveOr(worldArea);
            this.applyClip(resp);
            break;
         case 4:
            resp.subtract(worldArea);
            this.applyClip(resp);
            break;
         case 5:
            worldArea.subtract(resp);
            this.applyClip(worldArea);
            this.baseTransform = copyTransform(this.getTransform());
            break;
         default:
            throw new ArgumentException();
         }

      }
   }

   private void drawText(String text, FontSpec fontSpecOrig, AbstractPaint brush, float x, float y, float width, float height, StringFormat stringFormat) {
      String finalText = text;
      StringFormat format = stringFormat;
      boolean antialiasWasChanged = false;
      if (brush == null) {
         throw new NullArgumentException("brush");
      } else if (fontSpecOrig == null) {
         throw new NullArgumentException("font");
      } else {
         FontSpec fontSpec;
         if (stringFormat != null) {
            Holder<FontSpec> fontSpecPlainHolder = new Holder<>(fontSpecOrig);
            int languageID = stringFormat.getDigitLanguage();
            if (languageID > 0 && (stringFormat.getDigitSubstitution() == 3 || stringFormat.getDigitSubstitution() == 2)) {
               Locale2 cultureInfo = new Locale2(languageID);
               if (cultureInfo.getName().endsWith("IN")) {
                  if (stringFormat.getDigitSubstitution() == 2) {
                     cultureInfo = new Locale2("en-IN");
                  } else {
                     cultureInfo = new Locale2("mr-IN");
                  }
               }

               Holder<List<String>> nFounds = new Holder<>(new ArrayList<>());
               Holder<List<Integer>> posOfnFounds = new Holder<>(new ArrayList<>());
               findNumbers(text, nFounds, posOfnFounds);
               List<int[]> toBeReversed = new ArrayList<>();
               if (!cultureInfo.getName().startsWith("ar")) {
                  int count = nFounds.value.size();

                  for(int i = 0; i < count; ++i) {
                     String curNFound = nFounds.value.get(i).replaceFirst("[\\.,]", cultureInfo.getNumberFormat().getNumberDecimalSeparator());

                     for(int digit = 0; digit < 10; ++digit) {
                        curNFound = curNFound.replaceAll(String.valueOf(digit), cultureInfo.getNumberFormat().getNativeDigits()[digit]);
                     }

                     finalText = finalText.substring(0, posOfnFounds.value.get(i)) + curNFound + finalText.substring(posOfnFounds.value.get(i) + nFounds.value.get(i).length());
                  }
               } else if (!nFounds.value.isEmpty()) {
                  // group numbers separated only by whitespace so they are reversed together
                  int index = 0;
                  int start = 0;
                  int end = 0;

                  while(index < posOfnFounds.value.size() - 1) {
                     int gapStart = posOfnFounds.value.get(index) + nFounds.value.get(index).length();
                     ++index;
                     String[] words = text.substring(gapStart, posOfnFounds.value.get(index)).split("[\\s]+");
                     if (words.length == 1 && words[0].length() > 0 || words.length > 1) {
                        toBeReversed.add(new int[]{start, end});
                        start = index;
                     }

                     end = index;
                  }

                  toBeReversed.add(new int[]{start, end});
                  cultureInfo.getNumberFormat().setDigitSubstitution(languageID);

                  for(int[] curBreak : toBeReversed) {
                     String reversed = "";

                     for(int i = 0; i <= curBreak[1] - curBreak[0]; ++i) {
                        String curNFound = nFounds.value.get(curBreak[1] - i).replaceFirst("[\\.,]", cultureInfo.getNumberFormat().getNumberDecimalSeparator());

                        for(int digit = 0; digit < 10; ++digit) {
                           curNFound = curNFound.replaceAll(String.valueOf(digit), cultureInfo.getNumberFormat().getNativeDigits()[digit]);
                        }

                        if (curBreak[1] > curBreak[0] && (curNFound.startsWith("+") || curNFound.startsWith("-"))) {
                           curNFound = curNFound.substring(1) + curNFound.charAt(0);
                        }

                        reversed = reversed + curNFound;
                        if (i < curBreak[1] - curBreak[0]) {
                           reversed = reversed + finalText.substring(posOfnFounds.value.get(curBreak[1] - i - 1) + nFounds.value.get(curBreak[1] - i - 1).length(), posOfnFounds.value.get(curBreak[1] - i));
                        }
                     }

                     finalText = finalText.substring(0, posOfnFounds.value.get(curBreak[0])) + reversed + finalText.substring(posOfnFounds.value.get(curBreak[1]) + nFounds.value.get(curBreak[1]).length());
                  }
               }
            }

            fontSpec = fontSpecPlainHolder.value;
         } else {
            fontSpec = fontSpecOrig;
         }

         String ref = FontUtil.replaceEllipsis(fontSpec, FontUtil.shiftToPrivateUse(fontSpec.getName(), finalText));
         FontSpec fontAdjustable = FontUtil.findFontFor(fontSpec, ref);
         String adjustableName = fontAdjustable.getName();
         FontSpec adjusted = substituteFont(fontAdjustable);
         if (!adjustableName.equalsIgnoreCase(adjusted.getName())) {
            adjusted = FontUtil.deriveFontForText(adjusted, ref, 1);
         }

         String clearText = removeCombiningMarks(removeNulls(ref));
         FontSpec fontPlainAlt = FontFactory.withFormatAndHint(adjusted, stringFormat, this.getTextRenderingHint());
         int savedHint = this.getTextRenderingHint();
         if (fontPlainAlt.getName().equalsIgnoreCase("Arial") && (stringFormat == null || !stringFormat.isNoAntialiasOverride()) && savedHint == 2 && fontPlainAlt.getStyle() != 0) {
            RenderingHints renderHints = this.getGraphics2D().getRenderingHints();
            renderHints.put(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
            this.getGraphics2D().setRenderingHints(renderHints);
            antialiasWasChanged = true;
         }

         if (clearText.contains("\t") && stringFormat == null) {
            format = (StringFormat)StringFormat.create().copy();
            format.setTabStops(0.0F, FontFactory.tabStopsFor(this, fontPlainAlt));
         }

         this.drawTextRun(clearText, fontPlainAlt, fontSpecOrig, brush, x, y, width, height, format);
         if (antialiasWasChanged) {
            this.setTextRenderingHint(this.getTextRenderingHint());
         }

      }
   }

   private void drawTextRun(String text, FontSpec fontSpec, FontSpec fontPublic, AbstractPaint brush, float x, float y, float width, float height, StringFormat stringFormat) {
      FontSpec publicFont = fontPublic;
      if (width == 0.0F) {
         width = Float.POSITIVE_INFINITY;
      }

      float layoutX;
      float layoutY;
      float layoutWidth;
      float layoutHeight;
      if (stringFormat != null && stringFormat.getLineAlignment() != 0) {
         float offsetWidth = stringFormat.isDirectionVertical() ? (float)UNBOUNDED_SIZE : width;
         float offsetHeight = stringFormat.isDirectionVertical() ? height : (float)UNBOUNDED_SIZE;
         FloatSize measured = this.measureStringInternal(text, fontSpec, stringFormat, offsetWidth, offsetHeight, (int[])null);
         float boxHeight;
         float boxWidth;
         if (FloatOps.isPositiveInfinity(width)) {
            boxHeight = 0.0F;
            boxWidth = 0.0F;
         } else {
            boxHeight = height;
            boxWidth = width;
         }

         float offset;
         if (stringFormat.isDirectionVertical()) {
            offset = boxWidth - measured.getWidth();
         } else {
            offset = boxHeight - measured.getHeight();
         }

         if (stringFormat.getLineAlignment() == 1) {
            offset /= 2.0F;
         }

         if (!stringFormat.isDirectionVertical()) {
            layoutY = y + offset;
            if (!FloatOps.isPositiveInfinity(height)) {
               layoutHeight = height - offset;
            } else {
               layoutHeight = height;
            }

            layoutX = x;
            layoutWidth = width;
         } else {
            if (stringFormat.isRightToLeft() && stringFormat.getLineAlignment() == 2) {
               layoutX = x;
            } else {
               layoutX = x + offset;
            }

            if (!FloatOps.isPositiveInfinity(width)) {
               layoutWidth = width - offset;
            } else {
               layoutWidth = width;
            }

            layoutY = y;
            layoutHeight = height;
         }
      } else {
         layoutX = x;
         layoutY = y;
         layoutHeight = height;
         layoutWidth = width;
      }

      Paint savePaint = this.getGraphics2D().getPaint();
      AffineTransform saveTransform = this.getGraphics2D().getTransform();

      try {
         this.getGraphics2D().setPaint(brush);
         this.getGraphics2D().setTransform(this.getCurrentTransform2());
         boolean unbounded = FloatOps.isPositiveInfinity(layoutWidth) || stringFormat != null && stringFormat.isNoClip();
         boolean clipped = !unbounded && layoutWidth != 0.0F && layoutHeight != 0.0F;
         Shape restoreTo = null;
         if (clipped) {
            restoreTo = this.getGraphics2D().getClip();
            this.getGraphics2D().clip(new Rectangle2D.Float(x, y, width, height));
         }

         try {
            FontSpec fontPlain = FontFactory.toDeviceFont(this, fontSpec);
            if (fontPublic != null) {
               publicFont = FontFactory.toDeviceFont(this, fontPublic);
            }

            ParagraphLayout engine = new ParagraphLayout(this, text, fontPlain, publicFont, this.getGraphics2D().getFontRenderContext(), stringFormat, layoutWidth, layoutHeight, false);
            this.getGraphics2D().transform(engine.getRotation());

            for(TextRun line = engine.nextLine(); line != null; line = engine.nextLine()) {
               AffineTransform clusterTransform = this.getGraphics2D().getTransform();
               AffineMatrix clusterPlacement = new AffineMatrix();
               clusterPlacement.concatenate(AffineMatrix.wrap(clusterTransform));
               float italicOffset = 0.0F;
               // synthesize italics by shearing when the font has no italic angle
               if (fontPlain.isItalic() && FontSpec.toAwtFont(fontPlain).getItalicAngle() == 0.0F) {
                  clusterPlacement.getTransform().concatenate(AffineTransform.getShearInstance(-0.17D, 0.0D));
                  this.getGraphics2D().setTransform(clusterPlacement.getTransform());
                  GlyphPath glyphPath = new GlyphPath();
                  FloatSize measuredObstacle = this.measureTextLayout(text, fontPlain, new FloatPoint(layoutX, layoutY), stringFormat).copy();
                  glyphPath.addRectangle(layoutX, layoutY, measuredObstacle.getWidth(), measuredObstacle.getHeight());
                  glyphPath.transform(AffineMatrix.wrap(AffineTransform.getShearInstance(-0.17D, 0.0D)));
                  FontMetrics metrics = this.getGraphics2D().getFontMetrics(FontSpec.toAwtFont(fontPlain));
                  if (glyphPath.getPointCount() > 0) {
                     italicOffset = layoutX - (glyphPath.getPoints()[0].getX() + (glyphPath.getCurrentPoint().getX() - glyphPath.getPoints()[0].getX()) * metrics.getAscent() / metrics.getHeight());
                  }
               }

               if (brush instanceof TextureBrush) {
                  ((TextureBrush)brush).restoreState(this);

                  try {
                     line.draw(this, layoutX + italicOffset, layoutY);
                  } catch (Throwable e) {
                     ((TextureBrush)brush).saveState(this);
                     throw e;
                  }

                  ((TextureBrush)brush).saveState(this);
               } else {
                  line.draw(this, layoutX + italicOffset, layoutY);
               }

               this.getGraphics2D().setTransform(clusterTransform);
            }
         } finally {
            if (clipped) {
               this.getGraphics2D().setTransform(this.getCurrentTransform2());
               this.getGraphics2D().setClip(restoreTo);
            }

         }

      } finally {
         this.getGraphics2D().setTransform(saveTransform);
         this.getGraphics2D().setPaint(savePaint);
      }
   }

   private static void findNumbers(String phrase, Holder<List<String>> numbers, Holder<List<Integer>> pos) {
      Pattern pattern = Pattern.compile("((-|\\+:?)?[0-9]+((,|\\.:?)[0-9]+:?)?)", 235);
      Matcher matcher = pattern.matcher(phrase);

      for(matcher.reset(); matcher.find(); pos.value.add(matcher.start(1))) {
         numbers.value.add(matcher.group(1));
      }

   }

   private static FontSpec substituteFont(FontSpec fontAdjustable) {
      if (FontFactory.needsSubstitution(fontAdjustable)) {
         return new FontSpec("Times New Roman", fontAdjustable.getSize(), fontAdjustable.getStyle(), fontAdjustable.getUnit(), fontAdjustable.getGdiCharSet(), fontAdjustable.isGdiVertical());
      } else {
         return fontAdjustable;
      }
   }

   private static String removeNulls(String text) {
      return text.replaceAll("\u0000", "");
   }

   private static AffineTransform copyTransform(AffineMatrix matrix) {
      AffineMatrix copyMatrix = matrix.copy();
      copyMatrix.invert();
      return copyMatrix.getTransform();
   }

   @Override
   public final void strokeGlyphs(Pen outlineDescriptions, FloatPoint[] glyphControlPoints) {
      GlyphPath glyphOutlinePath = new GlyphPath();
      glyphOutlinePath.addBezier(glyphControlPoints);
      this.drawPath(outlineDescriptions, glyphOutlinePath);
   }

   @Override
   public final void drawImageUnscaledAndClipped(ImageEncoder texture, IntRect bounds) {
      this.drawImageUnscaled(texture, bounds.getX(), bounds.getY());
   }

   final int getAntialiasMode() {
      return this.antialiasMode;
   }

   @Override
   public final void drawCurve(Pen outlineDescriptions, FloatPoint[] glyphControlPoints, float variationFactor) {
      if (glyphControlPoints == null) {
         throw new NullArgumentException("Value 'points' cannot be null");
      } else {
         this.drawCurve(outlineDescriptions, glyphControlPoints, 0, glyphControlPoints.length - 1, variationFactor);
      }
   }

   @Override
   public final void setTransform(AffineMatrix value) {
      Objects.requireNonNull(value, "Value of 'value' cannot be null");
      if (!value.isInvertible()) {
         throw new ArgumentException("Value of 'value' is invalid");
      } else {
         value.copyTransformTo(this.transformStack);
         this.baseTransform = copyTransform(this.getTransform());
      }
   }

   final AffineMatrix prepareTransform() {
      AffineMatrix ctm = this.getTransform();
      float hintedScale = ImageUnits.convertLength(2, this.getPageUnit(), this.getDpiY());
      if (Math.abs(hintedScale - 1.0F) > 0.001 && !ImageUnits.isPixelUnit(this.getPageUnit())) {
         float strokeWidth = ImageUnits.convertLength(2, this.getPageUnit(), this.getDpiX());
         float strokeHeight = ImageUnits.convertLength(2, this.getPageUnit(), this.getDpiY());
         AffineMatrix postHintMatrix = new AffineMatrix(strokeWidth, 0.0F, 0.0F, strokeHeight, 0.0F, 0.0F);
         this.multiplyTransform(postHintMatrix, 1);
      }

      return ctm;
   }

   @Override
   public final void drawClosedCurve(Pen outlineDescriptions, FloatPoint[] glyphControlPoints, float variationFactor, int offset) {
      GlyphPath glyphOutlinePath = new GlyphPath(offset);
      glyphOutlinePath.addClosedSpline(glyphControlPoints, variationFactor);
      this.drawPath(outlineDescriptions, glyphOutlinePath);
   }

   @Override
   public final int getTextContrast() {
      return this.dashMode;
   }

   @Override
   public final void drawCurve(Pen outlineDescriptions, FloatPoint[] glyphControlPoints, int startIndex, int count, float variationFactor) {
      GlyphPath glyphOutlinePath = new GlyphPath();
      glyphOutlinePath.addSplineSegments(glyphControlPoints, startIndex, count, variationFactor);
      this.drawPath(outlineDescriptions, glyphOutlinePath);
   }

   @Override
   public final int getTextRenderingHint() {
      return this.textHints;
   }

   final AffineTransform getCurrentTransform2() {
      return ImageUnits.applyUnitScale(this.getTransform().getTransform(), this.getPageUnit(), this.getPageScale());
   }

   @Override
   public final AffineMatrix getTransform() {
      return this.transformStack.copy();
   }

   @Override
   public final void drawImage(ImageEncoder image, float posX, float posZ) {
      this.imageDrawer.drawNatural(image, posX, posZ);
   }

   @Override
   public final Graphics2D getGraphics2D() {
      return this.graphics2D;
   }

   @Override
   public final void drawImage(ImageEncoder image, int posX, int posZ) {
      this.imageDrawer.drawAt(image, posX, posZ);
   }

   @Override
   public final void setCompositingQuality(int value) {
      this.textState.setAlpha(value);
      RenderingHints renderHints = this.getGraphics2D().getRenderingHints();
      switch(value) {
      case 0:
      case 1:
         renderHints.put(RenderingHints.KEY_ALPHA_INTERPOLATION, RenderingHints.VALUE_ALPHA_INTERPOLATION_SPEED);
         break;
      case 2:
      case 3:
         renderHints.put(RenderingHints.KEY_ALPHA_INTERPOLATION, RenderingHints.VALUE_ALPHA_INTERPOLATION_QUALITY);
         break;
      case 4:
         renderHints.put(RenderingHints.KEY_ALPHA_INTERPOLATION, RenderingHints.VALUE_ALPHA_INTERPOLATION_SPEED);
      }

      this.getGraphics2D().setRenderingHints(renderHints);
   }

   @Override
   public final void drawImage(ImageEncoder image, int posX, int posZ, int width, int height) {
      this.imageDrawer.drawScaled(image, posX, posZ, width, height);
   }

   @Override
   public final void setClip(BoundsSource value) {
      this.setClip(value, 0);
   }

   @Override
   public final void drawImage(ImageEncoder image, IntRect bounds, int originX, int originZ, int width, int height, int compositeMode, app.pdf.graphics.GraphicsState drawTask) {
      this.imageDrawer.drawRegion(image, bounds, originX, originZ, width, height, compositeMode, drawTask);
   }

   @Override
   public final void drawRectangle(Pen outlineDescriptions, int posX, int posZ, int width, int height) {
      this.fillRectangle(outlineDescriptions, posX, posZ, width, height);
   }

   @Override
   public final void drawImage(ImageEncoder image, IntRect bounds, IntRect mask, int combineMode) {
      this.imageDrawer.drawBetween(image, bounds, mask, combineMode);
   }

   @Override
   public final void drawImage(ImageEncoder image, IntRect bounds) {
      if (image == null) {
         throw new NullArgumentException("Value of 'image' cannot be null");
      } else {
         int boundsWidth = Math.min(bounds.getWidth(), image.getWidth());
         int boundsHeight = Math.min(bounds.getHeight(), image.getHeight());
         Shape resActual = this.getGraphics2D().getClip();
         this.fillRegion(bounds, 1);
         this.drawImagePart(image, bounds, 0, 0, boundsWidth, boundsHeight, 2);
         this.getGraphics2D().setClip(resActual);
      }
   }

   @Override
   public final void drawImage(ImageEncoder image, FloatRect destinationRectangle, FloatRect sourceRectangle, int unit) {
      this.imageDrawer.drawRectTo(image, destinationRectangle, sourceRectangle, unit);
   }

   @Override
   public final void translateTransform(float dx, float dy) {
      this.translateTransform(dx, dy, 0);
   }

   @Override
   public final void drawImage(ImageEncoder image, IntPoint posCorner) {
      this.imageDrawer.drawAt(image, posCorner.getX(), posCorner.getY());
   }

   @Override
   public final void setInterpolationMode(int value) {
      RenderingHints path = this.getGraphics2D().getRenderingHints();
      switch(value) {
      case 1:
         this.interpolationType = value;
         this.interpolationHint = 3;
         path.put(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
         break;
      case 2:
         this.interpolationType = 2;
         this.interpolationHint = 7;
         path.put(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
         break;
      case 3:
      case 6:
         this.interpolationType = value;
         this.interpolationHint = value;
         path.put(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
         break;
      case 4:
      case 7:
         this.interpolationType = value;
         this.interpolationHint = value;
         path.put(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
         break;
      case 5:
         this.interpolationType = value;
         this.interpolationHint = value;
         path.put(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR);
         break;
      case 0:
         this.interpolationType = value;
         this.interpolationHint = 3;
         path.put(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
         break;
      default:
         throw new ArgumentException();
      }

      this.getGraphics2D().setRenderingHints(path);
   }

   @Override
   public final void drawImage(ImageEncoder image, FloatPoint position) {
      this.imageDrawer.drawNatural(image, position.getX(), position.getY());
   }

   @Override
   public final void drawLines(Pen outlineDescriptions, FloatPoint[] glyphControlPoints) {
      GlyphPath glyphOutlinePath = new GlyphPath();
      glyphOutlinePath.addPolyline(glyphControlPoints);
      this.pathDrawer.draw2(outlineDescriptions, glyphOutlinePath);
   }

   @Override
   public final void drawImage(ImageEncoder image, AffineMatrix matrix) {
      this.imageDrawer.drawWithTransform(image, matrix, false);
   }

   @Override
   public final void drawImage(ImageEncoder image, FloatPoint[] vertices, FloatRect textureBounds, int clipMode) {
      this.imageDrawer.drawPoints(image, vertices, textureBounds, clipMode);
   }

   @Override
   public final void resetTransform() {
      this.transformStack.reset();
      this.baseTransform = new AffineTransform();
   }

   @Override
   public final void drawImage(ImageEncoder image, FloatPoint[] vertices, FloatRect textureBounds, int clipMode, app.pdf.graphics.GraphicsState drawTask) {
      this.imageDrawer.drawPointsWithEffects(image, vertices, textureBounds, clipMode, drawTask);
   }

   @Override
   public final void setPageUnit(int value) {
      if (value == 0) {
         throw new ArgumentException("Bad argument", "value");
      } else {
         this.pageUnit = value;
      }
   }

   @Override
   public final void multiplyTransform(AffineMatrix value) {
      this.multiplyTransform(value, 0);
   }

   @Override
   public final void drawPolygon(Pen outlineDescriptions, FloatPoint[] glyphControlPoints) {
      GlyphPath glyphOutlinePath = new GlyphPath();
      glyphOutlinePath.addPolygon(glyphControlPoints);
      this.drawPath(outlineDescriptions, glyphOutlinePath);
   }

   @Override
   public final void multiplyTransform(AffineMatrix matrix, int order) {
      if (matrix == null) {
         throw new NullArgumentException("Value of 'matrix' cannot be null");
      } else if (!matrix.isInvertible()) {
         throw new ArgumentException("Value of 'matrix' is invalid");
      } else {
         this.concatTransform(matrix.getTransform(), order);
         this.baseTransform = copyTransform(this.getTransform());
      }
   }

   @Override
   public final BoundsSource getClip() {
      Shape resObsolete = this.getGraphics2D().getClip();
      if (resObsolete == null) {
         return new BoundsSource();
      } else {
         Area area = new Area(resObsolete);
         if (area.isEmpty()) {
            BoundsSource path = new BoundsSource();
            path.makeEmpty();
            return path;
         } else {
            Area resUpdated = area.createTransformedArea(inverseTransform(this)).createTransformedArea(this.baseTransform);
            if (resUpdated == null) {
               return null;
            } else {
               GlyphPath path = GlyphPath.fromShape(resUpdated);
               return new BoundsSource(path);
            }
         }
      }
   }

   @Override
   public final void endContainer(ValueHolder container) {
      if (container == null) {
         throw new NullArgumentException("Value of 'container' cannot be null");
      } else {
         this.restore(container.getState());
      }
   }

   @Override
   public final void setPixelOffsetMode(int antialiased) {
      this.compositeMode = antialiased;
   }

   @Override
   public final void setClip(GlyphPath path, int combineMode) {
      if (path == null) {
         throw new NullArgumentException("path");
      } else {
         this.combineClip(new Area(PathUtil.toShape(path.getPath())), combineMode);
      }
   }

   @Override
   public final void setSmoothingMode(int antialiasPreference) {
      this.antialiasMode = antialiasPreference;
      RenderingHints hints = this.getGraphics2D().getRenderingHints();
      switch(antialiasPreference) {
      case 0:
      case 1:
         hints.put(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_SPEED);
         hints.put(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
         break;
      case 2:
         hints.put(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
         hints.put(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
         break;
      case 3:
         hints.put(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_SPEED);
         hints.put(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
         break;
      case 4:
         hints.put(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
         hints.put(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
         break;
      default:
         throw new ArgumentException("Invalid parameter used.");
      }

      this.getGraphics2D().setRenderingHints(hints);
   }

   @Override
   public final void restore(GraphicsState delimiter) {
      boolean restore = false;
      GraphicsState clip = this.clipStack;

      while(clip != null) {
         if (clip == delimiter) {
            restore = true;
            break;
         }

         clip = clip.getParent();
         if (clip == null) {
            restore = false;
            break;
         }
      }

      if (restore) {
         // pop states down to and including the delimiter
         while(this.popClip() != delimiter) {
         }

         delimiter.restore(this);
      }

   }

   @Override
   public final int getCompositingMode() {
      return this.textState.getRule();
   }

   @Override
   public final void setTextContrast(int quality) {
      if (quality < 0 || quality > 12) {
         throw new ArgumentException();
      } else {
         this.dashMode = quality;
      }
   }

   @Override
   public final void drawString(String text, FontSpec font, AbstractPaint brush, FloatRect origin) {
      this.drawText(text, font, brush, origin.getX(), origin.getY(), origin.getWidth(), origin.getHeight(), (StringFormat)null);
   }

   @Override
   public final int getCompositingQuality() {
      return this.textState.getAlpha();
   }

   @Override
   public final void drawString(String text, FontSpec font, AbstractPaint brush, FloatRect layoutRectangle, StringFormat format) {
      this.drawText(text, font, brush, layoutRectangle.getX(), layoutRectangle.getY(), layoutRectangle.getWidth(), layoutRectangle.getHeight(), format);
   }

   @Override
   public final void setTextRenderingHint(int textFlags) {
      this.textHints = textFlags;
      RenderingHints hints = this.getGraphics2D().getRenderingHints();
      switch(textFlags) {
      case 0:
         hints.put(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
         hints.put(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_OFF);
         break;
      case 1:
         hints.put(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
         hints.put(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_OFF);
         break;
      case 2:
         hints.put(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
         hints.put(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
         break;
      case 3:
         hints.put(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_GASP);
         hints.put(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_OFF);
         break;
      case 4:
      case 5:
         hints.put(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
         hints.put(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
      }

      this.getGraphics2D().setRenderingHints(hints);
   }

   @Override
   public final void drawString(String text, FontSpec font, AbstractPaint brush, FloatPoint position) {
      this.drawText(text, font, brush, position.getX(), position.getY(), Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY, (StringFormat)null);
   }

   @Override
   public final FloatSize measureString(String text, FontSpec font) {
      return this.measureStringInternal(text, font, (StringFormat)null, Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY, (int[])null);
   }

   @Override
   public final void drawString(String text, FontSpec font, AbstractPaint brush, FloatPoint position, StringFormat stringFormat) {
      this.drawText(text, font, brush, position.getX(), position.getY(), Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY, stringFormat);
   }

   public final FloatSize measureTextLayout(String text, FontSpec font, FloatPoint position, StringFormat stringFormat) {
      return this.measureStringInternal(text, font, stringFormat, Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY, (int[])null);
   }

   @Override
   public final FloatSize measureString(String text, FontSpec font, FloatSize layoutArea, StringFormat stringFormat) {
      return this.measureStringInternal(text, font, stringFormat, layoutArea.getWidth(), layoutArea.getHeight(), (int[])null);
   }

   @Override
   public final float getDpiX() {
      return this.pageWidth;
   }

   @Override
   public final void reset() {
      this.baseTransform = new AffineTransform();
      this.applyClip((Shape)null);
   }

   @Override
   public final float getDpiY() {
      return this.pageHeight;
   }

   @Override
   public final void dispose() {
      this.getGraphics2D().dispose();
   }

   @Override
   public final int getInterpolationMode() {
      RenderingHints hint = this.getGraphics2D().getRenderingHints();
      if (hint.containsKey(RenderingHints.KEY_INTERPOLATION)) {
         Object hintInterpolation = hint.get(RenderingHints.KEY_INTERPOLATION);
         if (hintInterpolation == RenderingHints.VALUE_INTERPOLATION_BILINEAR) {
            this.interpolationHint = this.interpolationHint != 3 && this.interpolationHint != 6 && this.interpolationHint != 2 ? 3 : this.interpolationHint;
         } else if (hintInterpolation == RenderingHints.VALUE_INTERPOLATION_BICUBIC) {
            this.interpolationHint = this.interpolationHint != 4 && this.interpolationHint != 7 && this.interpolationHint != 1 ? 4 : this.interpolationHint;
         } else if (hintInterpolation == RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR) {
            this.interpolationHint = 5;
         } else {
            this.interpolationHint = 0;
         }
      } else {
         this.interpolationHint = 0;
      }

      return this.interpolationHint;
   }

   @Override
   public final boolean equals(Object obj) {
      if (this == obj) {
         return true;
      } else if (obj == null) {
         return false;
      } else if (!(obj instanceof Java2DGraphics)) {
         return false;
      } else {
         Java2DGraphics other = (Java2DGraphics)obj;
         if (this.getGraphics2D().getClip() == null) {
            if (other.getGraphics2D().getClip() != null) {
               return false;
            }
         } else if (!this.getGraphics2D().getClip().equals(other.getGraphics2D().getClip())) {
            GlyphPath path = GlyphPath.fromShape(this.getGraphics2D().getClip());
            GlyphPath otherPath = GlyphPath.fromShape(other.getGraphics2D().getClip());
            if (!Arrays.equals(path.getPoints(), otherPath.getPoints())) {
               return false;
            }
         }

         if (this.getCompositingQuality() != other.getCompositingQuality()) {
            return false;
         } else {
            if (this.interpolationHint == null) {
               if (other.interpolationHint != null) {
                  return false;
               }
            } else if (!this.interpolationHint.equals(other.interpolationHint)) {
               return false;
            }

            if (this.interpolationType == null) {
               if (other.interpolationType != null) {
                  return false;
               }
            } else if (!this.interpolationType.equals(other.interpolationType)) {
               return false;
            }

            if (this.graphics2D == null) {
               if (other.graphics2D != null) {
                  return false;
               }
            } else if (!this.graphics2D.equals(other.graphics2D)) {
               return false;
            }

            if (this.clipStack == null) {
               if (other.clipStack != null) {
                  return false;
               }
            } else if (!this.clipStack.equals(other.clipStack)) {
               return false;
            }

            if (Float.floatToIntBits(this.pageScale) != Float.floatToIntBits(other.pageScale)) {
               return false;
            } else if (this.pageUnit != other.pageUnit) {
               return false;
            } else if (this.compositeMode != other.compositeMode) {
               return false;
            } else {
               if (this.pageOffset == null) {
                  if (other.pageOffset != null) {
                     return false;
                  }
               } else if (!this.pageOffset.equals(other.pageOffset)) {
                  return false;
               }

               if (this.dashMode != other.dashMode) {
                  return false;
               } else if (this.textHints != other.textHints) {
                  return false;
               } else {
                  if (this.transformStack == null) {
                     if (other.transformStack != null) {
                        return false;
                     }
                  } else if (!this.transformStack.equals(other.transformStack)) {
                     return false;
                  }

                  if (this.clipBounds == null) {
                     if (other.clipBounds != null) {
                        return false;
                     }
                  } else if (!this.clipBounds.equals(other.clipBounds)) {
                     return false;
                  }

                  return true;
               }
            }
         }
      }
   }

   @Override
   public final ValueHolder beginContainer() {
      return new ValueHolder(this.pushClip(AffineMatrix.IDENTITY, true));
   }

   @Override
   public final float getPageScale() {
      return this.pageScale;
   }

   public final void drawEllipse(AbstractPaint brush, float x, float y, float width, float height) {
      this.shapeDrawer.drawShape(brush, new Ellipse2D.Float(x, y, width, height));
   }

   @Override
   public final ValueHolder beginContainer(FloatRect destRect, FloatRect srcRect, int unit) {
      AffineMatrix txMatrix = new AffineMatrix(srcRect.copy(), new FloatPoint[]{new FloatPoint(destRect.getX(), destRect.getY()), new FloatPoint(destRect.getX() + destRect.getWidth(), destRect.getY()), new FloatPoint(destRect.getX(), destRect.getY() + destRect.getHeight())});
      float resp = (float)ImageUnits.convertUnits(2, unit, ImageUnits.convertUnits(this.getPageUnit(), 2, 1.0D));
      txMatrix.scale(resp, resp);
      return new ValueHolder(this.pushClip(txMatrix, true));
   }

   @Override
   public final int getPageUnit() {
      return this.pageUnit;
   }

   public final void fillRegion(IntRect bounds, int combineMode) {
      this.setClip(FloatRect.fromIntRect(bounds), combineMode);
   }

   @Override
   public final void scaleTransform(float scaleX, float scaleY, int order) {
      if (scaleX != 0.0F && scaleY != 0.0F) {
         this.concatTransform(AffineTransform.getScaleInstance((double)scaleX, (double)scaleY), order);
         this.baseTransform = copyTransform(this.getTransform());
      } else {
         throw new ArgumentException("Value of 'sx' or 'sy' is invalid");
      }
   }

   @Override
   public final int getPixelOffsetMode() {
      return this.compositeMode;
   }

   public final void drawRectOutline(Pen outlineDescriptions, float posX, float posZ, float width, float height) {
      GlyphPath glyphOutlinePath = new GlyphPath();
      glyphOutlinePath.addEllipse(posX, posZ, width, height);
      this.pathDrawer.draw2(outlineDescriptions, glyphOutlinePath);
   }

   @Override
   public final void rotateTransform(float angle, int order) {
      AffineTransform worldSpace = AffineTransform.getRotateInstance(Math.toRadians((double)angle));
      this.concatTransform(worldSpace, order);
      this.baseTransform = copyTransform(this.getTransform());
   }

   @Override
   public final IntPoint getRenderingOrigin() {
      return this.pageOffset;
   }

   public final void drawArcBounds(Pen outlineDescriptions, float xStart, float yStart, float width, float height, float startAngle, float sweepAngle) {
      GlyphPath glyphOutlinePath = new GlyphPath();
      glyphOutlinePath.addArc(xStart, yStart, width, height, startAngle, sweepAngle);
      this.drawPath(outlineDescriptions, glyphOutlinePath);
   }

   @Override
   public final void fillPie(AbstractPaint brush, float x1, float y1, float x2, float y2, float x3, float y3) {
      GlyphPath glyphOutlinePath = new GlyphPath();
      glyphOutlinePath.addPie(x1, y1, x2, y2, x3, y3);
      this.fillPath(brush, glyphOutlinePath);
   }

   @Override
   public final int getSmoothingMode() {
      RenderingHints hints = this.getGraphics2D().getRenderingHints();
      if (hints.containsKey(RenderingHints.KEY_ANTIALIASING)) {
         Object hintValue = hints.get(RenderingHints.KEY_ANTIALIASING);
         if (hintValue == RenderingHints.VALUE_ANTIALIAS_ON) {
            if (hints.containsKey(RenderingHints.KEY_RENDERING)) {
               hintValue = hints.get(RenderingHints.KEY_RENDERING);
               if (hintValue == RenderingHints.VALUE_RENDER_QUALITY) {
                  return 4;
               }

               if (hintValue == RenderingHints.VALUE_RENDER_SPEED) {
                  return 3;
               }
            }

            return 4;
         }

         if (hintValue == RenderingHints.VALUE_ANTIALIAS_DEFAULT) {
         }
      }

      return 3;
   }

   public final void drawBezierPath(Pen outlineDescriptions, float startX, float startY, float firstX, float firstY, float secondX, float secondY, float endX, float endY) {
      GlyphPath glyphOutlinePath = new GlyphPath();
      glyphOutlinePath.addCubicCurve(startX, startY, firstX, firstY, secondX, secondY, endX, endY);
      this.pathDrawer.draw2(outlineDescriptions, glyphOutlinePath);
   }

   @Override
   public final void fillPie(AbstractPaint brush, IntRect bounds, float startX, float startY) {
      this.fillPie(brush, bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight(), startX, startY);
   }

   public final void drawImagePart(ImageEncoder image, IntRect bounds, int startX, int startY, int width, int height, int effect) {
      this.imageDrawer.drawBetween(image, bounds.copy(), new IntRect(startX, startY, width, height), effect);
   }

   @Override
   public final void fillEllipse(AbstractPaint brush, FloatRect vector) {
      this.drawEllipse(brush, vector.getX(), vector.getY(), vector.getWidth(), vector.getHeight());
   }

   @Override
   public final GraphicsState save() {
      return this.pushClip(AffineMatrix.IDENTITY, false);
   }

   public final void addPathOutline(GlyphPath outlinePath) {
      this.setClip(outlinePath, 0);
   }

   @Override
   public final void fillRegion(AbstractPaint brush, BoundsSource path) {
      this.shapeDrawer.drawShape(brush, path.getShape());
   }

   @Override
   public final void setStrokeWidth(float value) {
      if (value <= 0.0F) {
         throw new ArgumentException("PageScale property's value can not be less or equal to zero");
      } else {
         this.pageScale = value;
      }
   }

   public final void drawPageImage(MetafileImage image, FloatPoint[] destPoints, FloatRect sourceRectangle, int sourceUnits, GraphicsContext.DrawFilter drawTask) {
      FloatRect sourceRectInPixels = ImageUnits.convertVector(sourceUnits, 2, sourceRectangle);
      AffineMatrix pageToImageTransform = new AffineMatrix(sourceRectInPixels, destPoints);
      if (pageToImageTransform.isInvertible() && !Double.isNaN(pageToImageTransform.getTransform().getDeterminant())) {
         AffineTransform worldSpace = pageToImageTransform.getTransform();
         AffineTransform imageScaleToPage;
         if (sourceUnits != 2) {
            imageScaleToPage = AffineTransform.getScaleInstance(this.getDpiX() / image.getHorizontalResolution(), this.getDpiY() / image.getVerticalResolution());
         } else {
            imageScaleToPage = null;
         }

         if (imageScaleToPage != null) {
            worldSpace.concatenate(imageScaleToPage);
         }

         BoundsSource savePath = this.getClip();
         FloatPoint secondPoint = new FloatPoint((destPoints[1].getX() + destPoints[2].getX()) / 2.0F, (destPoints[1].getY() + destPoints[2].getY()) / 2.0F);
         FloatPoint[] controlPoints = new FloatPoint[]{destPoints[0], destPoints[1], new FloatPoint(secondPoint.getX() * 2.0F - destPoints[0].getX(), secondPoint.getY() * 2.0F - destPoints[0].getY()), destPoints[2]};
         byte[] pointTypes = new byte[]{0, 1, 1, 1};
         GlyphPath imagePlane = new GlyphPath(controlPoints, pointTypes);
         this.addPathOutline(imagePlane);
         AffineTransform savePlaceTransform = this.getGraphics2D().getTransform();
         float savePageWidth = this.pageWidth;
         float savePageHeight = this.pageHeight;

         try {
            worldSpace.preConcatenate(this.transformStack.getTransform());
            if (savePlaceTransform != null) {
               worldSpace.preConcatenate(savePlaceTransform);
            }

            this.getGraphics2D().setTransform(worldSpace);
            Metafile metaFile = image.getMetafile();
            int metaType = metaFile.getType();
            if (metaType == 4 || metaType == 5) {
               EmfMetafile emf = (EmfMetafile)metaFile;
               this.pageWidth = emf.getDpiX();
               this.pageHeight = emf.getDpiY();
            }

            try {
               Cursor2<MetafileRecord> recordCursor = image.records(this);

               while(recordCursor.hasNext()) {
                  drawTask.accepts(image, recordCursor.next(), this, null);
               }
            } finally {
               image.finish(this);
            }
         } finally {
            this.pageWidth = savePageWidth;
            this.pageHeight = savePageHeight;
            this.getGraphics2D().setTransform(savePlaceTransform);
         }

         this.setClip(savePath);
      }
   }

   @Override
   public final void fillPath(AbstractPaint brush, GlyphPath path) {
      this.shapeDrawer.drawPath(brush, path);
   }

   @Override
   public final void scaleTransform(float scaleX, float scaleY) {
      this.scaleTransform(scaleX, scaleY, 0);
   }

   @Override
   public final void fillRectangles(AbstractPaint brush, FloatRect[] polygons) {
      if (polygons == null) {
         throw new NullArgumentException("Value of 'rects' cannot be null");
      } else if (polygons.length == 0) {
         throw new ArgumentException("Value of 'rects' cannot be empty");
      } else {
         for(FloatRect gdoPolygon : polygons) {
            GlyphPath glyphOutlinePath = new GlyphPath();
            glyphOutlinePath.addRectangleBounds(gdoPolygon);
            this.shapeDrawer.drawShape(brush, glyphOutlinePath.getPath());
         }

      }
   }

   @Override
   public final void translateTransform(float offsetWidth, float offsetHeight, int order) {
      AffineTransform worldSpace = AffineTransform.getTranslateInstance((double)offsetWidth, (double)offsetHeight);
      this.concatTransform(worldSpace, order);
      this.baseTransform = copyTransform(this.getTransform());
   }

   @Override
   public final void fillClosedCurve(AbstractPaint brush, FloatPoint[] glyphControlPoints, int glyphCount, float variationFactor) {
      GlyphPath glyphOutlinePath = new GlyphPath(glyphCount);
      glyphOutlinePath.addClosedSpline(glyphControlPoints, variationFactor);
      this.fillPath(brush, glyphOutlinePath);
   }

   @Override
   public final void setCompositingMode(int textRenderingMode) {
      this.textState.setRule(textRenderingMode);
   }

   @Override
   public final void setClip(FloatRect rect, int combineMode) {
      this.combineClip(new Area(rect.getRectangle()), combineMode);
   }

   @Override
   public final void fillRectangle(AbstractPaint brush, float x, float y, float width, float height) {
      if (brush instanceof TextureBrush) {
         TextureBrush texture = (TextureBrush)brush;
         if (texture.getWrapMode() == 4) {
            AffineMatrix startState = texture.getTransform();

            try {
               this.shapeDrawer.drawShape(brush, new Rectangle2D.Float(x, y, width, height));
            } finally {
               texture.multiply(startState);
            }

            return;
         }
      }

      this.shapeDrawer.drawShape(brush, new Rectangle2D.Float(x, y, width, height));
   }

   @Override
   public final void setClip(BoundsSource region, int combineMode) {
      if (region == null) {
         throw new NullArgumentException("region");
      } else {
         boolean infinite = region.isInfinite(this);
         Area regionPath = (Area)region.getArea().clone();
         if (infinite) {
            boolean isEmpty = this.getClip().isInfinite(this);
            switch(combineMode) {
            case 0:
               this.applyClip((Shape)null);
               return;
            case 1:
               if (isEmpty) {
                  this.applyClip((Shape)null);
               } else {
                  this.combineClip(regionPath, combineMode);
               }
               break;
            case 2:
               this.applyClip((Shape)null);
               break;
            case 3:
            case 4:
            case 5:
               this.combineClip(regionPath, combineMode);
               break;
            default:
               throw new ArgumentException();
            }
         } else {
            this.combineClip(regionPath, combineMode);
         }

      }
   }

   @Override
   public final void fillRectangle(AbstractPaint brush, int x, int y, int width, int height) {
      this.fillRectangle(brush, (float)x, (float)y, (float)width, (float)height);
   }

   @Override
   public final void clear(ColorValue color) {
      int savedBlend = this.getCompositingMode();

      try {
         if (ImageEncoder.isPremultipliedFormat(this.rasterImage.getPixelFormat()) && (color.getA() & 255) < 255) {
            int alpha = color.getA() & 255;
            double scale = 255.0D / (double)alpha;
            int red = (int)(Math.round((double)(color.getR() & 255) / scale) * scale);
            int green = (int)(Math.round((double)(color.getG() & 255) / scale) * scale);
            int blue = (int)(Math.round((double)(color.getB() & 255) / scale) * scale);
            color = ColorValue.fromArgb(alpha, red, green, blue);
            this.setCompositingMode(1);
         }

         Shape resActual = this.getGraphics2D().getClip();
         this.getGraphics2D().setClip((Shape)null);
         Area targetArea = new Area(resActual == null ? (new BoundsSource()).getArea() : resActual);
         Paint savePaint = this.getGraphics2D().getPaint();

         try {
            this.getGraphics2D().setPaint(color.toAwtColor());
            this.getGraphics2D().fill(targetArea);
         } finally {
            this.getGraphics2D().setPaint(savePaint);
            this.getGraphics2D().setClip(resActual);
         }
      } finally {
         this.setCompositingMode(savedBlend);
      }

   }

   @Override
   public final void fillRectangle(AbstractPaint brush, IntRect bounds) {
      this.fillRectangle(brush, bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight());
   }

   @Override
   public final void drawEllipse(Pen outlineDescriptions, FloatRect target) {
      this.drawRectOutline(outlineDescriptions, target.getX(), target.getY(), target.getWidth(), target.getHeight());
   }

   @Override
   public final void fillRectangle(AbstractPaint brush, FloatRect rectangle) {
      this.fillRectangle(brush, rectangle.getX(), rectangle.getY(), rectangle.getWidth(), rectangle.getHeight());
   }

   @Override
   public final void strokeLineBetween(Pen outlineDescriptions, FloatRect vector, float startAngle, float sweepAngle) {
      this.drawArcBounds(outlineDescriptions, vector.getX(), vector.getY(), vector.getWidth(), vector.getHeight(), startAngle, sweepAngle);
   }

   @Override
   public final void fillPolygon(AbstractPaint brush, FloatPoint[] glyphControlPoints) {
      this.fillPolygon(brush, glyphControlPoints, 0);
   }

   @Override
   public final void drawLine(Pen outlineDescriptions, FloatPoint start, FloatPoint end) {
      this.drawLineSegment(outlineDescriptions, start.getX(), start.getY(), end.getX(), end.getY());
   }

   @Override
   public final void fillPolygon(AbstractPaint brush, FloatPoint[] glyphControlPoints, int offset) {
      GlyphPath glyphOutlinePath = new GlyphPath(offset);
      glyphOutlinePath.addPolyline(glyphControlPoints);
      glyphOutlinePath.closePath();
      this.fillPath(brush, glyphOutlinePath);
   }

   public final void drawLineSegment(Pen outlineDescriptions, float dx, float x2, float x1, float y2) {
      if (dx != x1 || x2 != y2) {
         GlyphPath glyphOutlinePath = new GlyphPath();
         glyphOutlinePath.addLine(dx, x2, x1, y2);
         this.drawPath(outlineDescriptions, glyphOutlinePath);
      }
   }

   @Override
   public final void drawBezier(Pen outlineDescriptions, FloatPoint start, FloatPoint first, FloatPoint second, FloatPoint end) {
      this.drawBezierPath(outlineDescriptions, start.getX(), start.getY(), first.getX(), first.getY(), second.getX(), second.getY(), end.getX(), end.getY());
   }

   @Override
   public final void drawRectangle(Pen outlineDescriptions, IntRect rectangle) {
      this.drawRectangle(outlineDescriptions, rectangle.getLeft(), rectangle.getTop(), rectangle.getWidth(), rectangle.getHeight());
   }

   public final void drawArcShape(Pen outlineDescriptions, float dx, float x2, float x1, float y2, float startX, float startY) {
      GlyphPath glyphOutlinePath = new GlyphPath();
      glyphOutlinePath.addPie(dx, x2, x1, y2, startX, startY);
      this.drawPath(outlineDescriptions, glyphOutlinePath);
   }

   @Override
   public final void strokePointOffset(Pen outlineDescriptions, FloatRect shape, float startX, float startY) {
      this.drawArcShape(outlineDescriptions, shape.getX(), shape.getY(), shape.getWidth(), shape.getHeight(), startX, startY);
   }

   final boolean isTextLegible() {
      return this.getPixelOffsetMode() != 4 && this.getPixelOffsetMode() != 2;
   }

   @Override
   public final void drawPath(Pen outlineDescriptions, GlyphPath outlinePath) {
      this.pathDrawer.draw2(outlineDescriptions, outlinePath);
   }

   @Override
   public final void setRenderingOrigin(IntPoint origin) {
      if (origin == null) {
         throw new NullArgumentException("Argument cannot be null");
      } else {
         this.pageOffset = origin;
      }
   }

   @Override
   public final void drawRectangles(Pen outlineDescriptions, FloatRect[] polygons) {
      for(FloatRect gdoPolygon : polygons) {
         this.fillRectangle(outlineDescriptions, gdoPolygon.getLeft(), gdoPolygon.getTop(), gdoPolygon.getWidth(), gdoPolygon.getHeight());
      }

   }

   @Override
   public final void drawImageUnscaled(ImageEncoder image, int posX, int posZ) {
      if (image == null) {
         throw new NullArgumentException("Value of 'image' cannot be null");
      } else {
         this.drawImage(image, posX, posZ, image.getWidth(), image.getHeight());
      }
   }

   public final void fillRectangle(Pen outlineDescriptions, float posX, float posZ, float width, float height) {
      GlyphPath glyphOutlinePath = new GlyphPath();
      glyphOutlinePath.addRectangle(posX, posZ, width, height);
      this.pathDrawer.draw2(outlineDescriptions, glyphOutlinePath);
   }

   // GraphicsContext's operations under the names this surface gives them.

   @Override public final void drawArc(Pen pen, FloatRect rect, float startAngle, float sweepAngle) { this.strokeLineBetween(pen, rect, startAngle, sweepAngle); }
   @Override public final void drawPie(Pen pen, FloatRect rect, float startAngle, float sweepAngle) { this.strokePointOffset(pen, rect, startAngle, sweepAngle); }
   @Override public final void drawCurve(Pen pen, FloatPoint[] points) { this.drawCurve(pen, points, 0.5f); }
   @Override public final void rotateTransform(float angle) { this.rotateTransform(angle, 0); }
   /** Drawing goes straight to the wrapped Graphics2D, so nothing is pending. */
   @Override public final void flush() { }
}
