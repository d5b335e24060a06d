package app.font.read;

import app.io.BinaryReader;
import app.geometry.Matrix;

public class MetricsReader {
    public static Matrix read(BinaryReader reader) {
        return new Matrix(reader.readFloat(), reader.readFloat(), reader.readFloat(), reader.readFloat(), reader.readFloat(), reader.readFloat());
    }
}
