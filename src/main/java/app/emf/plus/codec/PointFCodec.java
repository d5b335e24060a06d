/*
 * Encodes points as 8-byte float pairs, x then y, for single points and arrays. The array readers
 * allocate through SystemArray and fill every slot in order. writePointFArray writes no count, so
 * callers must store the count themselves and supply it when reading.
 */
package app.emf.plus.codec;

import a.a.a.x5.b.a.array.SystemArray;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.imaging.FloatPoint;
import app.io.BinaryReader;
import app.io.BinaryWriter;

public final class PointFCodec {

    public static FloatPoint readPointF(BinaryReader reader) {
        float x = reader.readFloat();
        float y = reader.readFloat();
        return new FloatPoint(x, y);
    }

    public static void writePointF(FloatPoint data, BinaryWriter writer) {
        writer.writeFloat(data.getX());
        writer.writeFloat(data.getY());
    }

    public static void writePointFArray(FloatPoint[] data, BinaryWriter writer) {
        for (int i = 0; i < data.length; i++) {
            writer.writeFloat(data[i].getX());
            writer.writeFloat(data[i].getY());
        }
    }

    /**
     * Skips offset points, offset << 3 being offset × 8 bytes, then reads size − offset points;
     * e.g. offset 3 and size 10 skip 24 bytes and read 7 points. Offset must not exceed size, or
     * the array length would be negative.
     */
    public static FloatPoint[] readPointFArrayBounded(int offset, int size, BinaryReader reader) {
        FloatPoint[] result = (FloatPoint[]) SystemArray.unwrap(SystemArray.newArray(ValueConverter.typeOf(FloatPoint.class), size - offset));
        if (offset > 0) reader.getBaseStream().seek(offset << 3, 1);
        for (int i = 0; i < result.length; i++) {
            float x = reader.readFloat();
            float y = reader.readFloat();
            result[i] = new FloatPoint(x, y);
        }
        return result;
    }

    /**
     * Consumes 8 × size bytes; a size of zero reads nothing and returns an empty array.
     */
    public static FloatPoint[] readPointFArray(int size, BinaryReader reader) {
        FloatPoint[] result = (FloatPoint[]) SystemArray.unwrap(SystemArray.newArray(ValueConverter.typeOf(FloatPoint.class), size));
        for (int i = 0; i < result.length; i++) {
            float x = reader.readFloat();
            float y = reader.readFloat();
            result[i] = new FloatPoint(x, y);
        }
        return result;
    }

    private PointFCodec() {
    }

}
