/*
 * Encodes a ScaleState as a fixed 12 bytes: int steps, float start scale, float end scale. Reading
 * and writing use the same order, so each field lands back where it came from.
 */
package app.emf.plus.codec;

import a.a.a.x5.model.ScaleState;
import app.io.BinaryReader;
import app.io.BinaryWriter;

public final class SizeCodec {

    public static ScaleState readSize(BinaryReader reader) {
        ScaleState result = new ScaleState();
        result.setSteps(reader.readInt32());
        result.setStartScale(reader.readFloat());
        result.setEndScale(reader.readFloat());
        return result;
    }

    public static void writeSize(ScaleState data, BinaryWriter writer) {
        writer.writeInt32(data.getSteps());
        writer.writeFloat(data.getStartScale());
        writer.writeFloat(data.getEndScale());
    }

    private SizeCodec() {
    }
}
