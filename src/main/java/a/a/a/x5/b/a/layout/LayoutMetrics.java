package a.a.a.x5.b.a.layout;

import a.a.a.x5.collections.GrowableList;
import app.imaging.FloatPoint;
import app.imaging.IntRect;
import a.a.a.x5.b.a.array.CharHelper2;
import a.a.a.x5.b.a.array.MathOps;
import a.a.a.x5.b.a.array.StringUtils2;
import app.raster.io.DualPassFilter;
import app.raster.io.PixelBuffer;
import app.pdf.token.StyleSheet;
import app.geometry.util.Interlace;

public class LayoutMetrics {
   public static char[] specialChars = new char[]{'\r', '\u0003'};
   private float ratioX1 = 0.583F;
   private float ratioY1 = 0.333F;
   private float ratioX2 = 0.583F;
   private float ratioY2 = 0.333F;
   private float scale = 0.7F;

   public static float resolutionScale(LayoutStyle style) {
      float result = 1.0F;
      if(style.getFont().isItalic()) {
         result = 1.3F;
         if(style.getFont().isBold()) {
            result = 1.3649999F;
         }
      }

      return result;
   }

   public static float matrixScale(double[] matrix) {
      if(matrix == null) {
         return 1.0F;
      } else {
         double m11 = matrix[0];
         double m12 = matrix[1];
         double m21 = matrix[2];
         double m22 = matrix[3];
         double determinant = m11 * m22 - m12 * m21;
         FloatPoint scalePoint = new FloatPoint();
         if(MathOps.absDouble(m11) > 1.0E-4D || MathOps.absDouble(m12) > 1.0E-4D) {
            double length = MathOps.sqrt(m11 * m11 + m12 * m12);
            scalePoint.setX((float)length);
            scalePoint.setY((float)(determinant / length));
         } else if(MathOps.absDouble(m21) > 1.0E-4D || MathOps.absDouble(m22) > 1.0E-4D) {
            double length = MathOps.sqrt(m21 * m21 + m22 * m22);
            scalePoint.setX((float)(determinant / length));
            scalePoint.setY((float)length);
         }

         return MathOps.absFloat((new FloatPoint(MathOps.absFloat(scalePoint.getX()), MathOps.absFloat(scalePoint.getY()))).getY());
      }
   }

   public static int mapIndex(int value) {
      switch(value) {
      case 1:
         return 2;
      case 2:
         return 1;
      default:
         return 0;
      }
   }

   public static IntRect computeBounds(PixelBuffer buffer) {
      DualPassFilter filter = new DualPassFilter(buffer, 0);
      Interlace.processRectangle(buffer.getBounds(), filter);
      int verticalSize = filter.isComplete()?filter.getVerticalSize():0;
      int horizontalSize = filter.isComplete()?filter.getHorizontalSize():0;
      int horizontalOffset = filter.isComplete()?filter.getHorizontalOffset():buffer.getBounds().bottom();
      int verticalOffset = filter.isComplete()?filter.getVerticalOffset():buffer.getBounds().right();
      return new IntRect(horizontalSize, verticalSize, verticalOffset + 1, horizontalOffset + 1);
   }

   public static char[] getSpecialChars() {
      return specialChars;
   }

   public final void setRatioX1(float value) {
      this.ratioX1 = value;
   }

   public final float getRatioX1() {
      return this.ratioX1;
   }

   public final void setRatioY1(float value) {
      this.ratioY1 = value;
   }

   public final float getRatioY1() {
      return this.ratioY1;
   }

   public final void setRatioX2(float value) {
      this.ratioX2 = value;
   }

   public final float getRatioX2() {
      return this.ratioX2;
   }

   public final void setRatioY2(float value) {
      this.ratioY2 = value;
   }

   public final float getRatioY2() {
      return this.ratioY2;
   }

   public final void setScale(float value) {
      this.scale = value;
   }

   // Splits breakable runs by character case; scaled pieces are uppercased and narrowed by the scale factor.
   public final void splitRuns(GrowableList<StyleSheet> tokens, GrowableList<Integer> lengths, String[] text) {
      int count = tokens.size();
      int position = 0;

      for(int index = 0; index < count; ++index) {
         int runLength = lengths.getAt(index).intValue();
         StyleSheet token = tokens.getAt(index);
         String run = StringUtils2.substringRange(text[0], position, runLength);
         if(token.isBreakable() && !StringUtils2.isNullOrEmpty(StringUtils2.trimChars(run, getSpecialChars()))) {
            if(StringUtils2.equalsNullSafe(StringUtils2.toLowerInvariant(run), run)) {
               token.setWidth(MathOps.rint(token.getWidth() * this.scale));
               text[0] = StringUtils2.removeRange(text[0], position, runLength);
               text[0] = StringUtils2.insertAt(text[0], position, StringUtils2.toUpperInvariant(run));
            } else if(!StringUtils2.equalsNullSafe(StringUtils2.toUpperInvariant(run), run)) {
               lengths.removeAt(index);
               tokens.removeAt(index);

               String piece;
               int charIndex = 0;
               while(charIndex < runLength) {
                  for(piece = StringUtils2.EMPTY; charIndex < runLength && CharHelper2.isUpperCase(run.charAt(charIndex)); ++charIndex) {
                     piece = StringUtils2.appendChar(piece, run.charAt(charIndex));
                  }

                  if(piece.length() > 0) {
                     lengths.add(index, Integer.valueOf(piece.length()));
                     StyleSheet plainToken = new StyleSheet(token);
                     plainToken.setBreakable(false);
                     tokens.add(index, plainToken);
                     ++count;
                     ++index;
                  }

                  for(piece = StringUtils2.EMPTY; charIndex < runLength && !CharHelper2.isUpperCase(run.charAt(charIndex)); ++charIndex) {
                     piece = StringUtils2.appendChar(piece, run.charAt(charIndex));
                  }

                  if(piece.length() > 0) {
                     lengths.add(index, Integer.valueOf(piece.length()));
                     StyleSheet scaledToken = new StyleSheet(token);
                     scaledToken.setBreakable(false);
                     scaledToken.setWidth(MathOps.rint(token.getWidth() * this.scale));
                     tokens.add(index, scaledToken);
                     ++count;
                     text[0] = StringUtils2.removeRange(text[0], position + charIndex - piece.length(), piece.length());
                     text[0] = StringUtils2.insertAt(text[0], position + charIndex - piece.length(), StringUtils2.toUpperInvariant(piece));
                     ++index;
                  }
               }

               --index;
               --count;
            }
         }

         position += runLength;
      }

   }
}
