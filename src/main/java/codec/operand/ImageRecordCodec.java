/*
 * Writes and reads a ToggleNode as a rectangle transform, four 32-bit fields and a serialized
 * handler. On write, the handler is serialized to memory first, and the first field is overwritten
 * with the byte length of that data. On read, the first field tells HandlerSerializer how many
 * bytes to consume.
 */
package codec.operand;

import app.io.BinaryReader;
import app.io.BinaryWriter;
import app.io.files.ByteArraySource;
import app.pdf.stream2.RectCodec;
import app.protocol.handlers.PacketHandler;
import app.protocol.packets.BaseRecord;
import app.protocol.packets.ToggleNode;
import a.a.a.x5.b.a.qh.HandlerSerializer;
import image.region.Cursor2;
import image.region.TileCache;

public class ImageRecordCodec extends PacketHandler {

    @Override
    public void process(BaseRecord record, BinaryWriter writer, Cursor2 cursor) {
        // A separate ToggleNode is filled from the incoming record, so setFirst below is applied
        // to node rather than to action.
        final ToggleNode node = new ToggleNode(record);
        ToggleNode action = (ToggleNode) record;
        node.copyTransformTo(action.getTransform());
        node.setFirst(action.getFirst());
        node.setSecond(action.getSecond());
        node.setThird(action.getThird());
        node.setFourth(action.getFourth());

        node.setHandler(action.getHandler());
        
        // serialize the handler data first so that its length can be written ahead of it
        final ByteArraySource arraySource = new ByteArraySource();
        byte[] data;
        try {
            final BinaryWriter binaryWriter2 = new BinaryWriter(arraySource);
            try {
                HandlerSerializer.write(binaryWriter2, node.getHandler());
                // Flushing before toByteArray puts any buffered bytes into the array. The nested
                // finally blocks dispose the writer and then the source, even if serialization
                // throws.
                binaryWriter2.flush();
                data = arraySource.toByteArray();
            } finally {
                binaryWriter2.dispose();
            }
        } finally {
            arraySource.dispose();
        }
        // Example: a handler that serializes to 40 bytes makes the first field 40, whatever it
        // held before.
        node.setFirst(data.length);

        RectCodec.writeRect(writer, node.getTransform());
        writer.writeInt32(node.getFirst());
        writer.writeInt32(node.getSecond());
        writer.writeInt32(node.getThird());
        writer.writeInt32(node.getFourth());
        writer.writeBuffer(data, 0, data.length);
    }

    @Override
    public boolean read(BaseRecord[] records, BinaryReader reader, TileCache cache) {
        ToggleNode iter = new ToggleNode(records[0]);
        iter.copyTransformTo(RectCodec.readRect(reader));
        iter.setFirst(reader.readInt32());
        iter.setSecond(reader.readInt32());
        iter.setThird(reader.readInt32());
        iter.setFourth(reader.readInt32());

        // The first field, written by process as the handler byte length, limits how much handler
        // data is read.
        iter.setHandler(HandlerSerializer.read(reader, iter.getFirst()));

        records[0] = iter;
        return true;
    }
}
