/*
 * The shared read step of records that create a graphics object. When the record converts to a
 * LengthHolder, its length field receives the next object-table index from the reader. Other
 * records are left unchanged and take no index.
 */
package app.codec.wmf;

import a.a.a.x5.b.a.convert.ValueConverter;
import app.pdf.stream2.BinaryReader;
import app.protocol.records.LengthHolder;
import app.protocol.records.TimestampRecord;
import app.protocol.records.WmfRecord;

/**
 * Base of the codecs of records that create a graphics object (pens, brushes, fonts, palettes,
 * regions). A created object takes the lowest free index of the object table, so reading such a
 * record hands its record that index from the reader's pool; a delete record gives it back.
 */
public abstract class HeaderRecordCodec extends RecordCodec {
    @Override
    public void read(WmfRecord baseObject, BinaryReader reader, TimestampRecord stream) {
        // A null result means no index is taken, so the reader's pool stays unchanged.
        LengthHolder created = ValueConverter.coerce(baseObject, LengthHolder.class);
        if (created != null) {
            created.setLength(reader.allocateId());
        }
    }
}
