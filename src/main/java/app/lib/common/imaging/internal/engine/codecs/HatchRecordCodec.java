/*
 * Reads and writes the object table index of a delete-object record on a HatchRecord. Reading also
 * hands the index back to the reader through releaseId, so the reader can reuse it while it goes
 * on parsing. Writing only emits the index.
 */
package app.lib.common.imaging.internal.engine.codecs;

import a.a.a.x5.b.a.array.ArrayUtil;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.codec.wmf.RecordCodec;
import app.convert.ArgumentException;
import app.pdf.stream2.BinaryReader;
import app.pdf.stream2.RecordWriter;
import app.lib.common.imaging.records.HatchRecord;
import app.protocol.records.TimestampRecord;
import app.protocol.records.WmfRecord;

/**
 * META_DELETEOBJECT (0x01F0): the object table index, one unsigned 16-bit word; reading gives the index back to the reader's pool for the next created object.
 */
public class HatchRecordCodec extends RecordCodec {
    @Override
    public void read(WmfRecord baseObject, BinaryReader reader, TimestampRecord stream) {
        HatchRecord delete = ValueConverter.coerce(baseObject, HatchRecord.class);
        // Not a HatchRecord: the exception is raised before the index is read or released.
        if (delete == null) {
            throw new ArgumentException(StringUtils2.concatStrings(ArrayUtil.describe(this).getName(), " don't read object ", ArrayUtil.describe(baseObject).getName()));
        }
        delete.setIndex(reader.readUShort());
        // The index is stored first and then released, because releaseId is given the value just
        // set. Without this call the reader would not get the index back when the object is
        // deleted.
        reader.releaseId(delete.getIndex());
    }

    @Override
    public void write(WmfRecord baseObject, RecordWriter recordWriter) {
        HatchRecord delete = ValueConverter.coerce(baseObject, HatchRecord.class);
        if (delete == null) {
            throw new ArgumentException(StringUtils2.concatStrings(ArrayUtil.describe(this).getName(), " don't write object ", ArrayUtil.describe(baseObject).getName()));
        }
        // Writing has no pool to update; the index goes out as one word.
        recordWriter.writeShort(delete.getIndex());
    }
}
