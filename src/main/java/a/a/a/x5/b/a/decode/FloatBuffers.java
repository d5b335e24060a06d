/*
 * Owns a 65536-entry float table and a 3-by-4 float matrix, and its getters return those same
 * arrays.
 */
package a.a.a.x5.b.a.decode;

public class FloatBuffers {
	private float[] table;
	private float[][] matrix;

	public FloatBuffers() {
		this.table = new float[65536];
		this.matrix = new float[3][4];
	}

	public float[] getTable() {
		return this.table;
	}

	public float[][] getMatrix() {
		return this.matrix;
	}
}
