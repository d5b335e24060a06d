/*
 * Reads the 16-bit parameter fields of metafile records on top of BinaryReader: signed shorts
 * become points, sizes and rectangles, counted point lists and lists of polygons, alongside
 * four-byte colors and fixed 32-byte strings. RecordInterpreter and MetafileTarget.readRegion call
 * these methods in the exact order the fields appear, so each call advances the stream by a fixed
 * or counted number of bytes and a call out of order shifts every later field.
 */
package graphics.metafile;

import app.io.files.Stream;
import a.a.a.x5.b.a.array.SystemArray;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.io.BinaryReader;
import a.a.a.x5.b.a.paint.FloatPoint;
import a.a.a.x5.b.a.paint.FloatRect;
import a.a.a.x5.b.a.paint.FloatSize;
import app.draw.style.Color2;
import app.text.buffer.Encoding;

final class OpReader extends BinaryReader {
    OpReader(Stream stream) {
        super(stream);
    }

    private FloatPoint[] readPointsTyped(int pointCount) {
        FloatPoint[] points = (FloatPoint[]) SystemArray.unwrap(SystemArray.newArray(ValueConverter.typeOf(FloatPoint.class), pointCount));

        for (int i = 0; i < pointCount; i++) {
            short xRaw = super.readInt16();
            short yRaw = super.readInt16();
            int x = xRaw;
            int y = yRaw;
            points[i] = new FloatPoint(x, y);
        }

        return points;
    }

    final String readFixedString(int length, Encoding encoding) {
        // Always consumes 32 bytes and decodes only up to the first zero byte: if byte 2 is the
        // first zero, end stops at 2 and bytes 0 and 1 are decoded, and with no zero all 32 are.
        byte[] sb = super.readBytes(32);
        int end;

        for (end = 0; end < 32 && sb[end] != 0; end++) {
        }

        return encoding.decodeRange(sb, 0, end);
    }

    final int[] readIntArrayShort(int count) {
        int[] values = new int[count];

        for (int i = 0; i < count; i++)
            values[i] = super.readInt16();

        return values;
    }

    /**
     * The four shorts arrive in reverse order, so the last one read is passed first to
     * fromCorners.
     */
    final FloatRect readRectangle() {
        int[] values = readIntArrayShort(4);
        return FloatRect.fromCorners(values[3], values[2], values[1], values[0]);
    }

    /**
     * Uses the same reversed order as readRectangle but passes the values to the constructor that
     * MetafileTarget uses as x, y, width and height.
     */
    final FloatRect readRectangleDirect() {
        int[] values = readIntArrayShort(4);
        return new FloatRect(values[3], values[2], values[1], values[0]);
    }

    /**
     * The y coordinate precedes x in the stream.
     */
    final FloatPoint readPointShort() {
        int rawY = super.readInt16();
        int rawX = super.readInt16();
        int x = rawX;
        int y = rawY;
        return new FloatPoint(x, y);
    }

    /**
     * Layout is a polygon count, then one short per polygon giving its point count, then all
     * points back to back; a count of 2 with lengths 3 and 4 consumes 2 + 4 + 28 bytes.
     */
    final FloatPoint[][] readPointArrays() {
        int rawCount = super.readUInt16();
        int pairCount = rawCount & 65535;
        FloatPoint[][] polygons = new FloatPoint[pairCount][];
        int[] seen = readIntArrayShort(pairCount & 65535);

        for (int i = 0; i < pairCount; i++) {
            int oPolygon = seen[i];
            FloatPoint[] polygon = readPointsTyped(oPolygon);
            polygons[i] = polygon;
        }

        return polygons;
    }

    /**
     * Consumes four bytes; the fourth is read and discarded so the next field starts after the
     * whole color.
     */
    final Color2 readColorRgb() {
        int r = super.readByte() & 255;
        int g = super.readByte() & 255;
        int b = super.readByte() & 255;
        super.readByte();
        return new Color2(r, g, b);
    }

    final FloatPoint[] readPointsCount() {
        int rawCount = super.readUInt16();
        int pointCount = rawCount & 65535;
        return this.readPointsTyped(pointCount);
    }

    /**
     * Height precedes width in the stream.
     */
    final FloatSize readSizeShort() {
        int rawHeight = super.readInt16();
        int rawWidth = super.readInt16();
        int width = rawWidth;
        int height = rawHeight;
        return new FloatSize(width, height);
    }
}
