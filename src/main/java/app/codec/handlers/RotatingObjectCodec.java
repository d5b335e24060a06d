/*
 * Serializes an ExtentRecord as an int32 mode, a minimum float, a maximum float and then an origin
 * FloatRect whose encoding depends on flag 14. write emits the stored minimum as it is, while read
 * folds it into the range described below before storing it.
 */
package app.codec.handlers;

import app.lib.core.engine.formats.shared.belvatra.BaseRecordHandler;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.emf.plus.codec.RectCodec;
import app.emf.plus.codec.RoundedRectCodec;
import app.fax.records.ExtentRecord;
import app.fax.records.RecordBase;
import app.imaging.FloatRect;
import app.io.BinaryReader;
import app.io.BinaryWriter;
import image.region.Cursor2;
import image.region.TileCache;

// Codec that writes and reads a record of a mode, two angles and a rectangle
// whose encoding is selected by flag 14. On read the first angle is normalized
// to the range [0, 360).
public class RotatingObjectCodec extends BaseRecordHandler {
    @Override
    public void write(RecordBase record, BinaryWriter writer, Cursor2 cursor) {
        ExtentRecord arc = ValueConverter.coerce(record, ExtentRecord.class);
        writer.writeInt32(arc.getMode());
        // The minimum is written without normalization, so a stored value of -30 is emitted as
        // -30.
        writer.writeFloat(arc.getMinimum());
        writer.writeFloat(arc.getMaximum());
        boolean useRounded = arc.hasFlag(14);
        FloatRect origin = arc.getOrigin();
        if (useRounded) {
            RoundedRectCodec.write(origin, writer);
        } else {
            RectCodec.write(origin, writer);
        }
    }

    @Override
    public boolean read(RecordBase[] recordList, BinaryReader reader, TileCache tileCache) {
        RecordBase record = new ExtentRecord(recordList[0]);
        ((ExtentRecord) record).setMode(reader.readInt32());
        // The minimum is kept in a local because it precedes the maximum in the stream but is
        // normalized before it is stored.
        float minAngle = reader.readFloat();
        ((ExtentRecord) record).setMaximum(reader.readFloat());
        // Java's float remainder keeps the sign of the dividend, so 725 % 360 is 5 while -30 % 360
        // stays -30.
        float normalizedMin = minAngle % 360.0f;
        if (normalizedMin < 0.0f) {
            // A negative remainder is lifted into range, so -30 becomes 330; the maximum gets no
            // such adjustment.
            normalizedMin += 360.0f;
        }
        ((ExtentRecord) record).setMinimum(normalizedMin);
        ((ExtentRecord) record).copyOriginTo(record.hasFlag(14) ? RoundedRectCodec.read(reader) : RectCodec.read(reader));
        recordList[0] = record;
        return true;
    }
}
