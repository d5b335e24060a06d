/*
 * Reads 25 floats, 100 bytes, row by row, so the entry in row r and column c sits at index r*5+c;
 * row 1, column 2 is index 7.
 */
package app.emf.plus.codec;

import a.a.a.x5.model.FloatArrayState;
import app.io.BinaryReader;

/**
 * Reads the parameters of the color matrix effect: a 5x5 matrix of floats, row by row.
 */
public final class MatrixDataCodec {

    public static FloatArrayState read(BinaryReader reader) {
        float[] values = new float[25];
        for (int i = 0; i < values.length; i++) {
            values[i] = reader.readFloat();
        }
        FloatArrayState result = new FloatArrayState();
        result.setValues(values);
        return result;
    }

    private MatrixDataCodec() {
    }
}
