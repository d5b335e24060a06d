/*
 * Moves a create-palette record between its typed form and the stream. process writes the index,
 * the palette's kind and its values. read builds an ObjectRecordA holding a new TableInfo in the
 * same field order and puts it back in the first slot of the array.
 */
package imaging.library.core.graphics.impl.shared.operators;

import a.a.a.x5.b.a.convert.ValueConverter;
import app.io.BinaryReader;
import app.io.BinaryWriter;
import app.pdf.stream2.StreamUtil;
import app.protocol.handlers.PacketHandler;
import app.protocol.packets.BaseRecord;
import app.protocol.packets.ObjectRecordA;
import image.region.Cursor2;
import image.region.TileCache;
import xmp.model.TableInfo;

/**
 * Type 49 (create palette): the object index, then the palette: version (16 bits), entry count
 * (16 bits) and the entries (one 32-bit value each).
 */
public class OperatorHandler29 extends PacketHandler {
    @Override
    public void process(BaseRecord record, BinaryWriter writer, Cursor2 cursor) {
        ObjectRecordA r = ValueConverter.coerce(record, ObjectRecordA.class);
        // The index goes first, before the palette, on both sides.
        writer.writeInt32(r.getIndex());
        int[] entries = r.getValue().getValues();
        writer.writeInt16(r.getValue().getKind());
        // The count is taken from the array itself, so it always matches the number of entries
        // written after it.
        writer.writeInt16(entries.length);
        for (int entry : entries) {
            writer.writeInt32(entry);
        }
    }

    @Override
    public boolean read(BaseRecord[] records, BinaryReader reader, TileCache cache) {
        ObjectRecordA r = new ObjectRecordA(records[0]);
        r.setIndex(reader.readInt32());
        TableInfo palette = new TableInfo();
        palette.setKind(reader.readInt16());
        // The count is read unsigned, so values up to 65535 stay positive.
        int count = reader.readUInt16();
        palette.setValues(StreamUtil.readInts(count, reader));
        r.setValue(palette);
        // Writing the typed record into the first slot is how read returns its result; true
        // reports that the read succeeded.
        records[0] = r;
        return true;
    }
}
