/*
 * Writes and reads the device-independent-bitmap pattern brush record. The row count carries the
 * object index and the column count carries the colour usage. They are followed by the bitmap
 * header and bits offsets and sizes, then the bitmap itself. process computes the layout before
 * writing the offsets. read passes the stored offsets to BitmapRecord, which locates the bitmap
 * relative to the record start.
 */
package imaging.library.core.graphics.impl.shared.operators;

import a.a.a.x5.b.a.convert.ValueConverter;
import app.io.BinaryReader;
import app.io.BinaryWriter;
import app.pdf.stream2.BitmapRecord;
import app.protocol.handlers.PacketHandler;
import app.protocol.packets.BaseRecord;
import app.protocol.packets.TableNode;
import image.region.Cursor2;
import image.region.TileCache;

/**
 * Type 94 (pattern brush from device-independent bitmap): the object index, the color usage, the header and bits offsets and sizes,
 * then the bitmap they point to.
 */
public class OperatorHandler27 extends PacketHandler {
    @Override
    public void process(BaseRecord record, BinaryWriter writer, Cursor2 cursor) {
        TableNode r = ValueConverter.coerce(record, TableNode.class);
        // Row count carries the object index, and column count carries the colour usage.
        writer.writeInt32(r.getRowCount());
        writer.writeInt32(r.getColumnCount());
        // The bitmap follows the four offset and size fields still to be written (16 bytes), plus
        // the 8-byte record header.
        int position = (int) writer.getBaseStream().getPosition() + 8 + 16;
        int[] headerOffset = {0};
        int[] headerSize = {0};
        int[] dataOffset = {0};
        int[] dataSize = {0};
        // computeLayout fills the one-element arrays with the offsets and sizes for a bitmap
        // placed at that position.
        BitmapRecord.computeLayout(position, r.getCells(), headerOffset, headerSize, dataOffset, dataSize);
        writer.writeInt32(headerOffset[0]);
        writer.writeInt32(headerSize[0]);
        writer.writeInt32(dataOffset[0]);
        writer.writeInt32(dataSize[0]);
        // The bitmap is written with the same offsets that were just stored, so the header fields
        // point at it.
        BitmapRecord.writeBitmap(writer, r.getCells(), headerOffset[0], dataOffset[0]);
    }

    @Override
    public boolean read(BaseRecord[] records, BinaryReader reader, TileCache cache) {
        // read is entered just past the 8-byte record header, so the record starts 8 bytes before
        // the current position.
        long recordStart = reader.getBaseStream().getPosition() - 8L;
        TableNode r = new TableNode(records[0]);
        r.setRowCount(reader.readInt32());
        r.setColumnCount(reader.readInt32());
        int headerOffset = reader.readInt32();
        int headerSize = reader.readInt32();
        int dataOffset = reader.readInt32();
        int dataSize = reader.readInt32();
        // BitmapRecord gets the record start, the total size, the four stored offsets and sizes,
        // and the column count as colour usage.
        r.setCells(new BitmapRecord(recordStart, r.getSize(), headerOffset, headerSize, dataOffset, dataSize, r.getColumnCount()).read(reader));
        records[0] = r;
        return true;
    }
}
