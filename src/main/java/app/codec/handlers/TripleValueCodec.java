/*
 * Serializes a ModeRecord as a style value through PngBasicInfoCodec, followed by three int32
 * fields: mode, kind A and kind B. read consumes them in the same order into a new ModeRecord.
 */
package app.codec.handlers;

import app.lib.core.engine.formats.shared.belvatra.BaseRecordHandler;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.emf.plus.codec.PngBasicInfoCodec;
import app.fax.records.ModeRecord;
import app.fax.records.RecordBase;
import app.io.BinaryReader;
import app.io.BinaryWriter;
import image.region.Cursor2;
import image.region.TileCache;

// Codec that writes and reads a style record carrying three int32 fields.
public final class TripleValueCodec extends BaseRecordHandler {
    @Override
    public final void write(RecordBase record, BinaryWriter writer, Cursor2 cursor) {
        ModeRecord mode = ValueConverter.coerce(record, ModeRecord.class);
        // The style comes first, so its encoded length decides where the three int32 fields begin.
        PngBasicInfoCodec.write(mode.getStyle(), writer);
        writer.writeInt32(mode.getMode());
        writer.writeInt32(mode.getKindA());
        writer.writeInt32(mode.getKindB());
        // After the fields are written, the shared cursor's offset is reset to zero; this is the
        // only handler here that changes the cursor.
        cursor.offset = 0;
    }

    @Override public final boolean read(RecordBase[] recordList, BinaryReader reader, TileCache tileCache) {
        ModeRecord record = new ModeRecord(recordList[0]);
        // Reading the style first mirrors write, because the int32 fields follow its
        // variable-length encoding.
        record.setStyle(PngBasicInfoCodec.read(reader));
        record.setMode(reader.readInt32());
        record.setKindA(reader.readInt32());
        record.setKindB(reader.readInt32());
        recordList[0] = record;
        return true;
    }
}
