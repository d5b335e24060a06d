/*
 * Serializes a TableRecord2 as an int32 row count field, the int32 length of the FloatRect array
 * and then the rectangles. Flag 14 selects RoundedRectCodec over RectCodec. read mirrors write and
 * replaces recordList[0] with the typed record.
 */
package app.codec.handlers;

import app.lib.core.engine.formats.shared.belvatra.BaseRecordHandler;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.emf.plus.codec.RectCodec;
import app.emf.plus.codec.RoundedRectCodec;
import app.error.ColorException;
import app.fax.records.RecordBase;
import app.fax.records.TableRecord2;
import app.imaging.FloatRect;
import app.io.BinaryReader;
import app.io.BinaryWriter;
import image.region.Cursor2;
import image.region.TileCache;

// Codec that writes and reads a table record followed by a count-prefixed rectangle array.
public class ArrayRefCodec extends BaseRecordHandler {
    @Override
    public void write(RecordBase record, BinaryWriter writer, Cursor2 cursor) {
        TableRecord2 table = ValueConverter.coerce(record, TableRecord2.class);
        // getRowCount is written as its own field, separate from the array length written next;
        // read restores each one independently.
        writer.writeInt32(table.getRowCount());
        writer.writeInt32(table.getRows().length);
        boolean useRounded = table.hasFlag(14);
        FloatRect[] rectArray = table.getRows();
        if (useRounded) {
            RoundedRectCodec.writeArray(rectArray, writer);
        } else {
            RectCodec.writeArray(rectArray, writer);
        }
    }

    @Override
    public boolean read(RecordBase[] recordList, BinaryReader reader, TileCache tileCache) {
        TableRecord2 record = new TableRecord2(recordList[0]);
        record.setRowCount(reader.readInt32());
        int arrayLength = reader.readInt32();
        // The same bound as the point codec applies: a length below zero or above getOffset throws
        // before RectCodec or RoundedRectCodec reads anything.
        if (arrayLength < 0 || arrayLength > record.getOffset()) {
            throw new ColorException("Rectangle count is out of record bounds.");
        }
        // The flag is read from the header copied out of recordList[0], so it must match the flag
        // that write saw.
        if (record.hasFlag(14)) {
            record.setRows(RoundedRectCodec.readArray(arrayLength, reader));
        } else {
            record.setRows(RectCodec.readArray(arrayLength, reader));
        }
        recordList[0] = record;
        return true;
    }
}
