/*
 * Holds a 2D affine transform as six doubles and applies it to points, to offsets without
 * translation, and in reverse. concatenate builds a new matrix from two, and getValue2 returns an
 * independent copy through toArray. The array constructor keeps the caller's array, so setters on
 * that matrix write into the caller's array.
 */
package font.table;

import app.convert.ArgumentException;
import app.convert.ValueSupplier;

public class AffineMatrix2 implements ValueSupplier {
   /** A copy with its own values. */
   public Object getValue2() {
      return new AffineMatrix2(toArray());
   }

   /**
    * Layout is scaleX, shearY, shearX, scaleY, translateX, translateY, so x' = values[0]*x +
    * values[2]*y + values[4] and y' = values[1]*x + values[3]*y + values[5].
    */
   private double[] values;

   public AffineMatrix2() {
      this.values = new double[]{1.0, 0.0, 0.0, 1.0, 0.0, 0.0};
   }

   public AffineMatrix2(double[] arrayValue) {
      if(arrayValue.length != 6) {
         throw new ArgumentException();
      } else {
         this.values = arrayValue;
      }
   }

   public double getScaleX() {
      return this.values[0];
   }

   public double getShearY() {
      return this.values[1];
   }

   public double getShearX() {
      return this.values[2];
   }

   public double getScaleY() {
      return this.values[3];
   }

   public double getTranslateX() {
      return this.values[4];
   }

   public double getTranslateY() {
      return this.values[5];
   }

   /**
    * The result maps a point through this matrix first and then through other; for example this =
    * scale 2 and other = translate (5, 0) give scaleX 2 and translateX 5, sending (1, 0) to (7,
    * 0).
    */
   public AffineMatrix2 concatenate(AffineMatrix2 other) {
      AffineMatrix2 result = new AffineMatrix2();
      result.setScaleX(this.getScaleX() * other.getScaleX() + this.getShearY() * other.getShearX());
      result.setShearY(this.getScaleX() * other.getShearY() + this.getShearY() * other.getScaleY());
      result.setShearX(this.getShearX() * other.getScaleX() + this.getScaleY() * other.getShearX());
      result.setScaleY(this.getShearX() * other.getShearY() + this.getScaleY() * other.getScaleY());
      result.setTranslateX(this.getTranslateX() * other.getScaleX() + this.getTranslateY() * other.getShearX() + other.getTranslateX());
      result.setTranslateY(this.getTranslateX() * other.getShearY() + this.getTranslateY() * other.getScaleY() + other.getTranslateY());
      return result;
   }

   /**
    * Same as transformPoint but without the translation terms; results go into element 0 of each
    * output array.
    */
   public void deltaTransform(double x, double y, double[] outX, double[] outY) {
      outX[0] = this.getScaleX() * x + this.getShearX() * y;
      outY[0] = this.getShearY() * x + this.getScaleY() * y;
   }

   public void setScaleX(double value) {
      this.values[0] = value;
   }

   public void setShearY(double value) {
      this.values[1] = value;
   }

   public void setShearX(double value) {
      this.values[2] = value;
   }

   public void setScaleY(double value) {
      this.values[3] = value;
   }

   public void setTranslateX(double value) {
      this.values[4] = value;
   }

   public void setTranslateY(double value) {
      this.values[5] = value;
   }

   public double[] toArray() {
      return this.values.clone();
   }

   public void transformPoint(double x, double y, double[] outX, double[] outY) {
      outX[0] = this.getScaleX() * x + this.getShearX() * y + this.getTranslateX();
      outY[0] = this.getShearY() * x + this.getScaleY() * y + this.getTranslateY();
   }

   /**
    * Inverts only the linear part, dividing by the determinant scaleX*scaleY - shearX*shearY and
    * ignoring translation; with scale 2, (4, 6) maps back to (2, 3), and a zero determinant yields
    * infinite or NaN results.
    */
   public void inverseTransformPoint(double x, double y, double[] outX, double[] outY) {
      outX[0] = (this.getScaleY() * x - this.getShearX() * y) / (this.getScaleX() * this.getScaleY() - this.getShearX() * this.getShearY());
      outY[0] = (this.getScaleX() * y - this.getShearY() * x) / (this.getScaleX() * this.getScaleY() - this.getShearX() * this.getShearY());
   }
}
