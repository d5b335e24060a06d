/*
 * Reads the 32-bit parameter fields used by MetafileTarget.readPath on top of BinaryReader: int32
 * points, sizes and rectangles, counted arrays and arrays of point lists, float transforms, UTF-16
 * strings and four-byte colors. Methods that allocate from a count read out of the stream pass it
 * through checkCount first, so a corrupt count fails with InvalidStateException before any array
 * is allocated.
 */
package graphics.metafile;

import app.io.files.Stream;
import app.io.BinaryReader;
import a.a.a.x5.b.a.paint.FloatPoint;
import a.a.a.x5.b.a.paint.FloatRect;
import a.a.a.x5.b.a.paint.FloatSize;
import app.draw.style.Color2;
import app.draw.style.Transform;
import app.text.buffer.Encoding;
import app.convert.InvalidStateException;

final class OpReaderBase extends BinaryReader {
    OpReaderBase(Stream stream) {
        super(stream);
    }

    /**
     * Rejects negative counts and counts whose byte size exceeds what is left in the stream. The
     * product is computed as a long so it cannot overflow: 1000 points of 8 bytes need 8000 bytes,
     * which fails when only 100 remain.
     */
    private void checkCount(int count, int elementSize) {
        long remaining = getBaseStream().getLength() - getBaseStream().getPosition();
        if (count < 0 || (long) count * elementSize > remaining) {
            throw new InvalidStateException("Invalid element count.");
        }
    }

    private int[] readIntArray(int count) {
        checkCount(count, 4);
        int[] values = new int[count];

        for (int i = 0; i < count; i++)
            values[i] = super.readInt32();

        return values;
    }

    /**
     * The count comes from the stream itself, so checkCount in readIntArray guards it before
     * allocation.
     */
    final int[] readCountedIntArray() {
        int count = super.readInt32();
        return readIntArray(count);
    }

    final FloatRect readRect() {
        int x = readInt32();
        int y = readInt32();
        int width = readInt32();
        int height = readInt32();
        return FloatRect.fromCorners(x, y, width, height);
    }

    /**
     * Each 16-bit value is masked to 0..65535, so a stored -1 becomes 65535.
     */
    final int[] readUnsignedIntArray(int count) {
        checkCount(count, 2);
        int[] values = new int[count];

        for (int i = 0; i < count; i++)
            values[i] = super.readInt16() & 0xFFFF;

        return values;
    }

    /**
     * Consumes six floats: the four matrix terms followed by the two translation terms.
     */
    final Transform readTransform() {
        float m11 = readFloat();
        float m12 = readFloat();
        float m21 = readFloat();
        float m22 = readFloat();
        float dx = readFloat();
        float dy = readFloat();
        return new Transform(m11, m12, m21, m22, dx, dy);
    }

    final Color2 readColor() {
        int r = super.readByte() & 255;
        int g = super.readByte() & 255;
        int b = super.readByte() & 255;
        super.readByte();
        return new Color2(r, g, b);
    }

    final FloatPoint[] readPointPairs() {
        int pairCount = super.readInt32();
        return readPointsInt(pairCount);
    }

    final FloatPoint[] readPointsShort() {
        int pointCount = super.readInt32();
        return readPointsShortN(pointCount);
    }

    /**
     * Layout is an array count, an ignored int32, one int32 length per array, then each array's
     * int32 points in turn; every length is checked again when its points are read.
     */
    final FloatPoint[][] readPointPairArrays() {
        int pairCount = super.readInt32();
        super.readInt32();
        checkCount(pairCount, 4);
        FloatPoint[][] items = new FloatPoint[pairCount][];
        int[] lengths = readIntArray(pairCount);

        for (int i = 0; i < pairCount; i++) {
            items[i] = readPointsInt(lengths[i]);
        }

        return items;
    }

    /**
     * Same layout as readPointPairArrays, but the points are pairs of shorts at 4 bytes each.
     */
    final FloatPoint[][] readPointShortArrays() {
        int pairCount = super.readInt32();
        super.readInt32();
        checkCount(pairCount, 4);
        FloatPoint[][] items = new FloatPoint[pairCount][];
        int[] lengths = readIntArray(pairCount);

        for (int i = 0; i < pairCount; i++) {
            items[i] = readPointsShortN(lengths[i]);
        }

        return items;
    }

    /**
     * Consumes all charCount * 2 bytes but decodes only up to the first zero 16-bit unit. Units
     * are tested at even offsets, so a zero low byte paired with a nonzero high byte does not end
     * the string. For 5 chars with the terminator at bytes 4 and 5, 10 bytes are read and 4 are
     * decoded.
     */
    final String readString(int charCount) {
        int byteCount = charCount << 1;
        byte[] data = super.readBytes(byteCount);
        int end;

        byte lowByte;
        // Stop at the first UTF-16 null character
        for (end = 0; end < byteCount; end += 2) {
            lowByte = data[end];
            int lowValue = lowByte & 255;

            if (lowValue == 0) {
                byte highByte = data[end + 1];

                int highValue = highByte & 255;

                if (highValue == 0) {
                    break;
                }
            }
        }

        return Encoding.getUnicode().decodeRange(data, 0, end);
    }

    /**
     * Each byte is masked to 0..255 before it is stored.
     */
    final int[] readByteArray(int count) {
        checkCount(count, 1);
        int[] values = new int[count];

        for (int i = 0; i < count; i++)
            values[i] = super.readByte() & 255;

        return values;
    }

    /**
     * Each point takes two int32s, hence 8 bytes per element in the check.
     */
    final FloatPoint[] readPointsInt(int pairCount) {
        checkCount(pairCount, 8);
        FloatPoint[] points = new FloatPoint[pairCount];

        for (int i = 0; i < pairCount; i++) {
            int x = super.readInt32();
            int y = super.readInt32();
            points[i] = new FloatPoint(x, y);
        }

        return points;
    }

    /**
     * Two signed shorts per point, hence 4 bytes per element in the check.
     */
    final FloatPoint[] readPointsShortN(int pointCount) {
        checkCount(pointCount, 4);
        FloatPoint[] points = new FloatPoint[pointCount];

        for (int i = 0; i < pointCount; i++) {
            int x = super.readInt16();
            int y = super.readInt16();
            points[i] = new FloatPoint(x, y);
        }

        return points;
    }

    final FloatPoint readPointInt() {
        int x = super.readInt32();
        int y = super.readInt32();
        return new FloatPoint(x, y);
    }

    final FloatSize readSize() {
        int width = super.readInt32();
        int height = super.readInt32();
        return new FloatSize(width, height);
    }
}
