/*
 * Stores a record's single code as one 32-bit int. write coerces the entry to CodeRecord and
 * writes getCode, and read builds a CodeRecord from out[0], sets its code from the next int and
 * puts it back in out[0].
 */
package app.codec.handlers;

import app.lib.core.engine.formats.shared.belvatra.BaseRecordHandler;
import image.region.Cursor2;
import image.region.TileCache;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.io.BinaryReader;
import app.io.BinaryWriter;
import app.fax.records.CodeRecord;
import app.fax.records.RecordBase;

public class HandleCodec extends BaseRecordHandler {
    public HandleCodec() {
    }

    @Override
    public void write(RecordBase entry, BinaryWriter writer,
                      Cursor2 cursor) {
        final var code = ValueConverter.coerce(entry, CodeRecord.class);
        writer.writeInt32(code.getCode());
    }

    @Override
    public boolean read(RecordBase[] out, BinaryReader reader,
                        TileCache tileCache) {
        final var codeHolder = new CodeRecord(out[0]);
        // The code is taken as read, with no range check, and read always reports success.
        codeHolder.setCode(reader.readInt32());
        out[0] = codeHolder;
        return true;
    }
}
