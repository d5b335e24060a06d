/*
 * Writes and reads the monochrome pattern brush record. The max value carries the object index and
 * the value carries the colour usage. They are followed by the bitmap header and bits offsets and
 * sizes, then the bitmap itself. process computes the layout before writing the offsets. read
 * passes the stored offsets to BitmapRecord, which locates the bitmap relative to the record
 * start.
 */
package imaging.library.core.graphics.impl.shared.operators;

import a.a.a.x5.b.a.convert.ValueConverter;
import app.io.BinaryReader;
import app.io.BinaryWriter;
import app.pdf.stream2.BitmapRecord;
import app.protocol.handlers.PacketHandler;
import app.protocol.packets.BaseRecord;
import app.protocol.packets.ProgressNode;
import image.region.Cursor2;
import image.region.TileCache;

/**
 * Type 93 (monochrome pattern brush): the object index, the color usage, the header and bits offsets and sizes,
 * then the bitmap they point to.
 */
public class OperatorHandler28 extends PacketHandler {
    @Override
    public void process(BaseRecord record, BinaryWriter writer, Cursor2 cursor) {
        ProgressNode r = ValueConverter.coerce(record, ProgressNode.class);
        // Max value carries the object index, and value carries the colour usage.
        writer.writeInt32(r.getMaxValue());
        writer.writeInt32(r.getValue());
        // The bitmap follows the four offset and size fields still to be written (16 bytes), plus
        // the 8-byte record header.
        int position = (int) writer.getBaseStream().getPosition() + 8 + 16;
        int[] headerOffset = {0};
        int[] headerSize = {0};
        int[] dataOffset = {0};
        int[] dataSize = {0};
        // computeLayout fills the one-element arrays with the offsets and sizes for a bitmap
        // placed at that position.
        BitmapRecord.computeLayout(position, r.getIndicator(), headerOffset, headerSize, dataOffset, dataSize);
        writer.writeInt32(headerOffset[0]);
        writer.writeInt32(headerSize[0]);
        writer.writeInt32(dataOffset[0]);
        writer.writeInt32(dataSize[0]);
        // The bitmap is written with the same offsets that were just stored, so the header fields
        // point at it.
        BitmapRecord.writeBitmap(writer, r.getIndicator(), headerOffset[0], dataOffset[0]);
    }

    @Override
    public boolean read(BaseRecord[] records, BinaryReader reader, TileCache cache) {
        // read is entered just past the 8-byte record header, so the record starts 8 bytes before
        // the current position.
        long recordStart = reader.getBaseStream().getPosition() - 8L;
        ProgressNode r = new ProgressNode(records[0]);
        r.setMaxValue(reader.readInt32());
        r.setValue(reader.readInt32());
        int headerOffset = reader.readInt32();
        int headerSize = reader.readInt32();
        int dataOffset = reader.readInt32();
        int dataSize = reader.readInt32();
        // BitmapRecord gets the record start, the total size, the four stored offsets and sizes,
        // and the value field as colour usage.
        r.setIndicator(new BitmapRecord(recordStart, r.getSize(), headerOffset, headerSize, dataOffset, dataSize, r.getValue()).read(reader));
        records[0] = r;
        return true;
    }
}
