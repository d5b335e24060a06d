/*
 * Writes records with the same 12-byte header layout that BaseRecordHandler.writeHeader reads:
 * type, flags, size, offset. The handler for each record is looked up by type, and the actual
 * writing goes through the inherited writeRecord, which calls back into setRecordSize and
 * writeHeader.
 */
package app.lib.core.engine.formats.shared.belvatra;

import app.io.BinaryWriter;
import image.region.Cursor2;
import image.region.Sized;
import imaging.sdk.lib.core.internal.impl.recordio.AbstractRecordWriter;
import app.fax.records.RecordBase;

public class RecordWriter extends AbstractRecordWriter {

    public RecordWriter(BinaryWriter headerWriter, Cursor2 done) {
        super(headerWriter, done);
    }

    @Override
    protected final void setRecordSize(Sized data, int dataSize) {
        RecordBase record = (RecordBase) data;
        record.setSize(getHeaderSize() + dataSize);
        record.setOffset(dataSize);
    }

    @Override
    protected final void writeHeader(BinaryWriter writer, Sized data) {
        RecordBase record = (RecordBase) data;
        writer.writeShort(record.getType());
        writer.writeShort(record.getFlags());
        writer.writeInt32(record.getSize());
        writer.writeInt32(record.getOffset());
    }

    public void writeRecords(RecordBase[] records) {
        for (RecordBase record : records) {
            BaseRecordHandler info = RecordRegistry.forType(record.getType());
            this.writeRecord(info, record);
        }
    }

    @Override
    public int getHeaderSize() {
        return 12;
    }
}
