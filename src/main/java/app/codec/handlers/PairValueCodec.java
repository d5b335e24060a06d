/*
 * Serializes a RadiusRecord as two floats, radius X then radius Y, mirrored field for field by
 * read.
 */
package app.codec.handlers;

import app.lib.core.engine.formats.shared.belvatra.BaseRecordHandler;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.fax.records.RadiusRecord;
import app.fax.records.RecordBase;
import app.io.BinaryReader;
import app.io.BinaryWriter;
import image.region.Cursor2;
import image.region.TileCache;

// Codec that writes and reads a two-float radius record.
public class PairValueCodec extends BaseRecordHandler {
    @Override
    public void write(RecordBase record, BinaryWriter writer, Cursor2 cursor) {
        RadiusRecord radius = ValueConverter.coerce(record, RadiusRecord.class);
        // Writing the two radii in the opposite order to read would swap the axes silently, since
        // both are plain floats.
        writer.writeFloat(radius.getRadiusX());
        writer.writeFloat(radius.getRadiusY());
    }

    @Override
    public boolean read(RecordBase[] recordList, BinaryReader reader, TileCache tileCache) {
        RecordBase record = new RadiusRecord(recordList[0]);
        ((RadiusRecord) record).setRadiusX(reader.readFloat());
        ((RadiusRecord) record).setRadiusY(reader.readFloat());
        recordList[0] = record;
        return true;
    }
}
