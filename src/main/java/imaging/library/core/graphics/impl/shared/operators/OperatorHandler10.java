/*
 * Writes and reads the paint-region record: a rectangle, the region's byte count, then the region
 * bytes produced by HandlerSerializer. process serializes the region into a memory buffer first,
 * because its length must be written ahead of it. read hands that stored length to
 * HandlerSerializer.read.
 */
package imaging.library.core.graphics.impl.shared.operators;

import image.region.Cursor2;
import image.region.TileCache;
import app.protocol.handlers.PacketHandler;
import app.pdf.stream2.RectCodec;
import app.io.BinaryReader;
import app.io.BinaryWriter;
import a.a.a.x5.b.a.qh.HandlerSerializer;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.protocol.packets.BaseRecord;
import app.protocol.packets.LightNode;
import app.io.files.ByteArraySource;

/**
 * Type 74 (paint region): the bounds, the region byte count and the region. The region is measured again when written.
 */
public class OperatorHandler10 extends PacketHandler {
    @Override
    public void process(BaseRecord record, BinaryWriter writer, Cursor2 cursor) {
        LightNode node = ValueConverter.coerce(record, LightNode.class);
        byte[] bytes;
        // Disposed in a finally block after the inner writer, so both are released even when
        // serializing throws.
        ByteArraySource byteArraySource = new ByteArraySource();
        try {
            BinaryWriter innerWriter = new BinaryWriter(byteArraySource);
            try {
                HandlerSerializer.write(innerWriter, node.getMaterial());
                // Flush before taking the bytes so nothing still held in the writer is left out.
                innerWriter.flush();
                bytes = byteArraySource.toByteArray();
            } finally {
                innerWriter.dispose();
            }
        } finally {
            byteArraySource.dispose();
        }
        // The stored count is replaced by the measured length, so whatever value the record held
        // before is never written.
        node.setLayer(bytes.length);
        RectCodec.writeRect(writer, node.getTransform());
        writer.writeInt32(node.getLayer());
        writer.writeBuffer(bytes, 0, bytes.length);
    }

    @Override
    public boolean read(BaseRecord[] records, BinaryReader reader, TileCache cache) {
        LightNode node = new LightNode(records[0]);
        node.copyTransformTo(RectCodec.readRect(reader));
        node.setLayer(reader.readInt32());
        // The byte count read just before tells HandlerSerializer how much region data follows.
        node.setMaterial(HandlerSerializer.read(reader, node.getLayer()));
        records[0] = node;
        return true;
    }
}
