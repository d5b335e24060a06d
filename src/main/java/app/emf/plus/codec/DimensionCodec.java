package app.emf.plus.codec;

import app.io.BinaryReader;
import app.io.BinaryWriter;
import app.imaging.core.drawing.geometry.Matrix;

public final class DimensionCodec {
	
	public static Matrix read(BinaryReader sr) {
		Matrix m = new Matrix(sr.readFloat(),
			sr.readFloat(),
			sr.readFloat(),
			sr.readFloat(),
			sr.readFloat(),
			sr.readFloat());
		
		return m;
	}
	
	public static void write(Matrix matrix, BinaryWriter sw) {
		sw.writeFloat(matrix.getScaleX());
		sw.writeFloat(matrix.getShearY());
		sw.writeFloat(matrix.getShearX());
		sw.writeFloat(matrix.getScaleY());
		sw.writeFloat(matrix.getTranslateX());
		sw.writeFloat(matrix.getTranslateY());
	}

}
