/*
 * Reads and writes a Transform2D as six floats. write emits scaleX, shearY, shearX, scaleY,
 * translateX, translateY, and read hands the six values in stream order straight to the
 * Transform2D constructor, so the two orders must stay matched.
 */
package app.emf.plus.codec;

import app.io.BinaryReader;
import app.io.BinaryWriter;
import app.imaging.Transform2D;

public final class DimensionCodec {
	
	public static Transform2D read(BinaryReader sr) {
		Transform2D m = new Transform2D(sr.readFloat(),
			sr.readFloat(),
			sr.readFloat(),
			sr.readFloat(),
			sr.readFloat(),
			sr.readFloat());
		
		return m;
	}
	
	public static void write(Transform2D matrix, BinaryWriter sw) {
		sw.writeFloat(matrix.getScaleX());
		sw.writeFloat(matrix.getShearY());
		sw.writeFloat(matrix.getShearX());
		sw.writeFloat(matrix.getScaleY());
		sw.writeFloat(matrix.getTranslateX());
		sw.writeFloat(matrix.getTranslateY());
	}

}
