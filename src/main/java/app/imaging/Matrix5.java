package app.imaging;

/**
 *  Represents 5x5 matrix.
 *   
 */
public final class Matrix5 {
  /**
   *  First row, first element
   *       
   */
  private float m00 = 1F;
  /**
   *  First row, second column
   *       
   */
  private float m01;
  /**
   *  First row, third column
   *       
   */
  private float m02;
  /**
   *  First row, fourth column
   *       
   */
  private float m03;
  /**
   *  First row, fifth column
   *       
   */
  private float m04;
  /**
   *  Second row, first column
   *       
   */
  private float m10;
  /**
   *  Second row, second column
   *       
   */
  private float m11 = 1F;
  /**
   *  Second row, third column
   *       
   */
  private float m12;
  /**
   *  Second row, fourth column
   *       
   */
  private float m13;
  /**
   *  Second row, fifth column
   *       
   */
  private float m14;
  /**
   *  Third row, first column
   *       
   */
  private float m20;
  /**
   *  Third row, second column
   *       
   */
  private float m21;
  /**
   *  Third row, third column
   *       
   */
  private float m22 = 1F;
  /**
   *  Third row, fourth column
   *       
   */
  private float m23;
  /**
   *  Third row, fifth column
   *       
   */
  private float m24;
  /**
   *  Fourth row, first column
   *       
   */
  private float m30;
  /**
   *  Fourth row, second column
   *       
   */
  private float m31;
  /**
   *  Fourth row, third column
   *       
   */
  private float m32;
  /**
   *  Fourth row, fourth column
   *       
   */
  private float m33 = 1F;
  /**
   *  Fourth row, fifth column
   *       
   */
  private float m34;
  /**
   *  Fifth row, first column
   *       
   */
  private float m40;
  /**
   *  Fifth row, second column
   *       
   */
  private float m41;
  /**
   *  Fifth row, third column
   *       
   */
  private float m42;
  /**
   *  Fifth row, fourth column
   *       
   */
  private float m43;
  /**
   *  Fifth row, fifth column
   *       
   */
  private float m44 = 1F;

  public Matrix5() {
  }

  /**
   * The matrix with the given elements, indexed [row][column] as toArray gives them.
   */
  public Matrix5(float[][] values) {
    this.m00 = values[0][0];
    this.m01 = values[0][1];
    this.m02 = values[0][2];
    this.m03 = values[0][3];
    this.m04 = values[0][4];
    this.m10 = values[1][0];
    this.m11 = values[1][1];
    this.m12 = values[1][2];
    this.m13 = values[1][3];
    this.m14 = values[1][4];
    this.m20 = values[2][0];
    this.m21 = values[2][1];
    this.m22 = values[2][2];
    this.m23 = values[2][3];
    this.m24 = values[2][4];
    this.m30 = values[3][0];
    this.m31 = values[3][1];
    this.m32 = values[3][2];
    this.m33 = values[3][3];
    this.m34 = values[3][4];
    this.m40 = values[4][0];
    this.m41 = values[4][1];
    this.m42 = values[4][2];
    this.m43 = values[4][3];
    this.m44 = values[4][4];
  }

  public final float m00() {
    return this.m00;
  }

  public final float m01() {
    return this.m01;
  }

  public final float m02() {
    return this.m02;
  }

  public final float m03() {
    return this.m03;
  }

  public final float m04() {
    return this.m04;
  }

  public final float m10() {
    return this.m10;
  }

  public final float m11() {
    return this.m11;
  }

  public final float m12() {
    return this.m12;
  }

  public final float m13() {
    return this.m13;
  }

  public final float m14() {
    return this.m14;
  }

  public final float m20() {
    return this.m20;
  }

  public final float m21() {
    return this.m21;
  }

  public final float m22() {
    return this.m22;
  }

  public final float m23() {
    return this.m23;
  }

  public final float m24() {
    return this.m24;
  }

  public final float m30() {
    return this.m30;
  }

  public final float m31() {
    return this.m31;
  }

  public final float m32() {
    return this.m32;
  }

  public final float m33() {
    return this.m33;
  }

  public final float m34() {
    return this.m34;
  }

  public final float m40() {
    return this.m40;
  }

  public final float m41() {
    return this.m41;
  }

  public final float m42() {
    return this.m42;
  }

  public final float m43() {
    return this.m43;
  }

  public final float m44() {
    return this.m44;
  }

  /** The colour-matrix reading of the elements: scales on the diagonal, offsets in row 4. */
  public final float getRedScale() {
    return m00();
  }

  public final float getGreenScale() {
    return m11();
  }

  public final float getBlueScale() {
    return m22();
  }

  public final float getAlphaScale() {
    return m33();
  }

  public final float getRedOffset() {
    return m40();
  }

  public final float getGreenOffset() {
    return m41();
  }

  public final float getBlueOffset() {
    return m42();
  }

  public final float getAlphaOffset() {
    return m43();
  }

  /**
   *  A multi-dimensional array of type Float that represents the elements 
   *    of the Matrix.
   *     
   *  @return Array of matrix elements.
   *   
   */
  public final float[][] toArray() {
    // Each call builds a new 5x5 array indexed [row][column], so writing to it does not change the
    // matrix. A new Matrix5 has 1 on the diagonal and 0 elsewhere.
    float[][] o = new float[5][];
    for (int i = 0; i < 5; i++) {
      o[i] = new float[5];
    }
    o[0][0] = this.m00;
    o[0][1] = this.m01;
    o[0][2] = this.m02;
    o[0][3] = this.m03;
    o[0][4] = this.m04;
    o[1][0] = this.m10;
    o[1][1] = this.m11;
    o[1][2] = this.m12;
    o[1][3] = this.m13;
    o[1][4] = this.m14;
    o[2][0] = this.m20;
    o[2][1] = this.m21;
    o[2][2] = this.m22;
    o[2][3] = this.m23;
    o[2][4] = this.m24;
    o[3][0] = this.m30;
    o[3][1] = this.m31;
    o[3][2] = this.m32;
    o[3][3] = this.m33;
    o[3][4] = this.m34;
    o[4][0] = this.m40;
    o[4][1] = this.m41;
    o[4][2] = this.m42;
    o[4][3] = this.m43;
    o[4][4] = this.m44;
    return o;
  }
  
  public final void set(int row, int column, float v) {
	  // The work is done on a fresh copy, so the fields change only through the assignments below.
	  float[][]o = this.toArray();
	  // Only the element at the given row and column is replaced.
	  o[row][column] = v;
	  // Every field is reloaded from the array, so all entries other than [row][column] keep their
	  // previous values.
	  this.m00 = o[0][0];
	    this.m01 = o[0][1];
	    this.m02 = o[0][2];
	    this.m03 = o[0][3];
	    this.m04 = o[0][4];
	    this.m10 = o[1][0];
	    this.m11 = o[1][1];
	    this.m12 = o[1][2];
	    this.m13 = o[1][3];
	    this.m14 = o[1][4];
	    this.m20 = o[2][0];
	    this.m21 = o[2][1];
	    this.m22 = o[2][2];
	    this.m23 = o[2][3];
	    this.m24 = o[2][4];
	    this.m30 = o[3][0];
	    this.m31 = o[3][1];
	    this.m32 = o[3][2];
	    this.m33 = o[3][3];
	    this.m34 = o[3][4];
	    this.m40 = o[4][0];
	    this.m41 = o[4][1];
	    this.m42 = o[4][2];
	    this.m43 = o[4][3];
	    this.m44 = o[4][4];
  }

}
