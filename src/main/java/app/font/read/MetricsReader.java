/*
 * Reads an AffineMatrix from six consecutive 32-bit floats, passed to the constructor in stream
 * order.
 */
package app.font.read;

import app.io.BinaryReader;
import a.a.a.x5.b.a.paint2.AffineMatrix;

public class MetricsReader {
    public static AffineMatrix read(BinaryReader reader) {
        return new AffineMatrix(reader.readFloat(), reader.readFloat(), reader.readFloat(), reader.readFloat(), reader.readFloat(), reader.readFloat());
    }
}
