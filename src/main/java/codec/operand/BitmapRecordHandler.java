/*
 * Writes and reads a record that pairs a count and a handle with one embedded bitmap. process
 * writes the fixed fields, works out where the bitmap header and data will land, writes those four
 * layout words, then the handle, then the bitmap bytes. read takes the same fields in the same
 * order and hands the layout words to BitmapRecord, which pulls the bitmap back in. Both methods
 * must keep this field order so that each can read what the other writes.
 */
package codec.operand;

import app.codec.HandleCodec;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.io.BinaryReader;
import app.io.BinaryWriter;
import app.pdf.stream2.BitmapRecord;
import app.protocol.handlers.PacketHandler;
import app.protocol.packets.BaseRecord;
import app.protocol.packets.TableRecordB;
import image.region.Cursor2;
import image.region.TileCache;

public class BitmapRecordHandler extends PacketHandler {
    @Override
    public void process(BaseRecord record, BinaryWriter writer, Cursor2 cursor) {
        TableRecordB t = ValueConverter.coerce(record, TableRecordB.class);
        writer.writeInt32(t.getCount());

        // The handle's encoded size feeds the layout arithmetic below, so it must match exactly
        // what HandleCodec.write emits.
        int handleSize = HandleCodec.size(t.getHandle());
        // Adds 8, the same amount read subtracts to reach the record start, and 16 for the four
        // layout words written next, plus the handle; so position points just past this record's
        // fixed part.
        int position = (int)writer.getBaseStream().getPosition() + 8 + 16 + handleSize;
        // One-element arrays serve as out parameters that computeLayout fills in.
        int[] headerOffset = {0};
        int[] headerSize = {0};
        int[] dataOffset = {0};
        int[] dataSize = {0};
        BitmapRecord.computeLayout(position, t.getLink(), headerOffset, headerSize, dataOffset, dataSize);
        writer.writeInt32(headerOffset[0]);
        writer.writeInt32(headerSize[0]);
        writer.writeInt32(dataOffset[0]);
        writer.writeInt32(dataSize[0]);
        HandleCodec.write(writer, t.getHandle());

        // The bitmap goes out last, after the handle, which is where position predicted it would
        // start.
        BitmapRecord.writeBitmap(writer, t.getLink(), headerOffset[0], dataOffset[0]);
    }

    @Override
    public boolean read(BaseRecord[] records, BinaryReader reader, TileCache cache) {
        // Offsets in the record are taken from 8 bytes before the current position, matching the 8
        // that process adds.
        long recordStart = reader.getBaseStream().getPosition() - 8L;

        TableRecordB t = new TableRecordB(records[0]);

        t.setCount(reader.readInt32());
        int headerOffset = reader.readInt32();
        int headerSize = reader.readInt32();
        int dataOffset = reader.readInt32();
        int dataSize = reader.readInt32();

        t.setHandle(HandleCodec.read(reader));
        // The layout words must be read before this call, since BitmapRecord needs them; the last
        // argument is always 0 here.
        t.setLink(new BitmapRecord(recordStart, t.getSize(), headerOffset, headerSize, dataOffset, dataSize, 0).read(reader));

        records[0] = t;
        return true;
    }
}
