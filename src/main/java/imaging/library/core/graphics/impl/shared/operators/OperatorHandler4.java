/*
 * Converts a select-clip-region record whose region is serialized by HandlerSerializer. process
 * first serializes the region into memory, so its byte count is known before the count field goes
 * out. read then uses that count to bound how much HandlerSerializer reads.
 */
package imaging.library.core.graphics.impl.shared.operators;

import image.region.Cursor2;
import image.region.TileCache;
import app.protocol.handlers.PacketHandler;
import app.io.BinaryReader;
import app.io.BinaryWriter;
import a.a.a.x5.b.a.qh.HandlerSerializer;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.protocol.packets.BaseRecord;
import app.protocol.packets.TableRecordE;
import app.io.files.ByteArraySource;

/**
 * Type 75 (select clip region): the region byte count, the mode and the region. The region is measured again when written.
 */
public class OperatorHandler4 extends PacketHandler {
    @Override
    public void process(BaseRecord record, BinaryWriter writer, Cursor2 cursor) {
        TableRecordE node = ValueConverter.coerce(record, TableRecordE.class);
        byte[] bytes;
        // The region must be measured before anything reaches the real writer, because its byte
        // count comes first.
        ByteArraySource byteArraySource = new ByteArraySource();
        try {
            BinaryWriter innerWriter = new BinaryWriter(byteArraySource);
            try {
                HandlerSerializer.write(innerWriter, node.getLink());
                // Flushing before taking the bytes ensures nothing still held by innerWriter is
                // left out of the count.
                innerWriter.flush();
                bytes = byteArraySource.toByteArray();
            } finally {
                // The nested finally blocks release the writer and the sink even when serializing
                // throws.
                innerWriter.dispose();
            }
        } finally {
            byteArraySource.dispose();
        }
        // The stored count is overwritten with the measured length, so a stale value never reaches
        // the stream: a region that serializes to 32 bytes writes 32.
        node.setFirst(bytes.length);
        writer.writeInt32(node.getFirst());
        writer.writeInt32(node.getSecond());
        // Only the measured bytes follow the two header fields.
        writer.writeBuffer(bytes, 0, bytes.length);
    }

    @Override
    public boolean read(BaseRecord[] records, BinaryReader reader, TileCache cache) {
        TableRecordE node = new TableRecordE(records[0]);
        node.setFirst(reader.readInt32());
        node.setSecond(reader.readInt32());
        // The first field, read just above, tells HandlerSerializer how many bytes belong to the
        // region.
        node.setLink(HandlerSerializer.read(reader, node.getFirst()));
        records[0] = node;
        return true;
    }
}
