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
	  // Only the fourth-row, fourth-column element is replaced.
	  o[3][3] = v;
	  // Every field is reloaded from the array, so all entries other than [3][3] keep their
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
