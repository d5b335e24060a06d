/*
 * Decodes font-table values from big-endian data, turning raw integers and doubles into floats
 * according to three settings: precisionType, unitType and scale. Precision 1 marks 2-byte values
 * in thousandths, and other nonzero types mark 4-byte values routed through scaleToUnits. The
 * setters must run before any scaled read: scale starts at 0, so an unset scale turns every 4-byte
 * value into 0. The angle, rectangle, transform and glyph-name readers all read in sequence from
 * the same stream position.
 */
package font.codec;

import app.fax.tasks.BitFlags;
import app.imaging.FloatRect;
import app.imaging.Transform2D;
import app.io.files.Stream;
import app.text.buffer.Encoding;
import app.convert.UnsupportedFormatException;
import a.a.a.x5.b.a.array.StringUtils;
import a.a.a.x5.b.a.convert.ValueConverter;
import io.synced.SyncedStream;
import pdf.colors.MeasureUnit;

public class FontTableReader extends BigEndianReader {
    private int unitType;
    private int precisionType;
    private float scale;

    public FontTableReader(Stream stream) {
        // Wraps the stream in a SyncedStream unless it already is one, so the base reader works on
        // a SyncedStream.
        super(!ValueConverter.isInstanceOfType(stream, SyncedStream.class) ? new SyncedStream(stream) : stream);
    }

    /**
     * Converts a raw 4-byte value by unitType: 0 multiplies by scale, and 1 also divides by
     * 0.0254. For example, scale 2 and raw 254 give 508 or 20000. Other unit types throw, naming
     * the unit through MeasureUnit flags.
     */
    private float scaleToUnits(float f) {
        switch (unitType) {
            case 0:
                return f * (scale);
            case 1:
                return f * scale / 0.0254f;
            default:
                throw new UnsupportedFormatException(StringUtils.formatMessage("Units '{0}' is not supported", BitFlags.formatFlags(MeasureUnit.class, unitType)));
        }
    }

    public final float applyPrecision(float f, int type) {
        switch (type) {
            case 0: // unknown
                throw new UnsupportedFormatException("Unknown type of precision");
            case 1: // 2-byte
                return f / 1000;
            default: // 4-byte
                return scaleToUnits(f);
        }
    }

    public final void setScale(float f) {
        scale = f;
    }

    public final void setPrecisionType(int value) {
        precisionType = value;
    }

    // Angle in tenths of a degree (2-byte) or millionths of a degree (4-byte), returned in radians
    public final float readAngle() {
        switch (precisionType) {
            case 0: // unknown
                throw new UnsupportedFormatException("Unknown type of precision");
            case 1: // 2-byte
                // Example: raw 900 gives 900·π/1800 = π/2, and in the 4-byte branch raw 90000000
                // gives the same angle.
                return ((float) readInt16()) * 3.1415927f / 1800f;
            default: // 4-byte
                return ((float) readInt32()) * 3.1415927f / 180000000.0f;
        }
    }

    /**
     * Reads four scaled values in stream order (x, y, right, bottom), each converted by
     * readScaledValue.
     */
    public final FloatRect readRectangle() {
        FloatRect rect = new FloatRect();
        rect.setX(readScaledValue());
        rect.setY(readScaledValue());
        rect.setRight(readScaledValue());
        rect.setBottom(readScaledValue());
        return rect;
    }

    public final float readScaledValue() {
        switch (precisionType) {
            case 0: // unknown
                throw new UnsupportedFormatException("Unknown type of precision");
            case 1: // 2-byte
                return ((float) readInt16()) / 1000;
            default: // 4-byte
                return scaleToUnits(readInt32());
        }
    }

    public final Transform2D readTransform() {
        // A leading 16-bit value of 1 or less means no matrix follows, and the default Transform2D
        // is returned after consuming only those two bytes.
        if ((readUInt16() & 0xffff) <= (0x1))
            return new Transform2D();
        float m = (float) readDouble();
        float b = (float) readDouble();
        float h = (float) readDouble();
        float v = (float) readDouble();
        float f = (float) readDouble();
        float f2 = (float) readDouble();
        // Only the two translation terms are unit-converted, and the four linear terms are used as
        // stored. Any precision other than 1 or 2, including 0, returns the default Transform2D
        // after all six doubles have already been consumed.
        switch (precisionType) {
            case 1: // 2-byte
                f /= 1000;
                f2 /= 1000;
                break;
            case 2: // 4-byte
                f = scaleToUnits(f);
                f2 = scaleToUnits(f2);
                break;
            default: // unknown
                return new Transform2D();
        }
        return new Transform2D(m, b, h, v, f, f2);
    }

    public final String readGlyphName() {
        // Names are stored as a 16-bit unsigned byte count followed by that many bytes.
        return lookupGlyphName(readUInt16() & 0xffff);
    }

    public final void setUnitType(int value) {
        unitType = value;
    }

    public final String lookupGlyphName(int i) {
        // Reads exactly i bytes, decodes them with the default Encoding and trims '\0' characters,
        // so NUL-padded fixed-width names come back without padding.
        byte[] buffer = readBytes(i);
        return StringUtils.trimChars(Encoding.getInstance().decode(buffer), '\0');
    }

    public final int getPrecisionType() {
        return precisionType;
    }

    // The names the CMX readers use.
    public final Stream getStream() {
        return getBaseStream();
    }

    /** 1 for files of 2-byte values (single records), 2 for 4-byte values (tagged records). */
    public final int getVersion() {
        return precisionType;
    }

    /** The file's record form: 2 when index entries and records carry a length (32-bit files). */
    public final int peekTag() {
        return getVersion();
    }

    public final Transform2D readMatrix() {
        return readTransform();
    }

    /** A raw value converted by the given precision type (see applyPrecision). */
    public final float readFixed(int value, int type) {
        return applyPrecision(value, type);
    }

    /** The 32-bit length that follows a negative (extended) chunk length. */
    public final int readExtendedLength() {
        return readInt32();
    }
}
